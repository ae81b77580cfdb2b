package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;
import android.net.Uri;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the members related to a mobile number. Both values go inside the URL, as list() sends no
 * query; offline, the members come from MemberDao.
 */
public class KhadardhanMemberRequest extends BaseRequest<Member> {

    private String mobile;

    private String extraColumn1;

    public KhadardhanMemberRequest(Context context) {
        super(new MemberDao(context));
    }

    public void getKhadardhanList(String mobile, String extraColumn1, BaseCallBack<List<Member>> callBack) {
        this.mobile = mobile;
        this.extraColumn1 = extraColumn1;
        super.list(callBack);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<Member>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/khmembers", getBaseUrl()) + "?mobile=" + Uri.encode(mobile)
                + "&extra_column1=" + Uri.encode(extraColumn1);
    }
}
