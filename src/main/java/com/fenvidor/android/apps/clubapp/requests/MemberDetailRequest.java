/*
 * Fetches one member's details by id from the member_detail endpoint as a MemberDetail, falling
 * back to a MemberDetailDao search when the device is offline.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.dao.MemberDetailDao;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;

import java.lang.reflect.Type;

public class MemberDetailRequest extends BaseRequest<MemberDetail>{

    private MemberDetailDao dao;

    public MemberDetailRequest(Context context) {
        super(new MemberDetailDao(context));
    }

    public void memberDetailRequest(String id, final BaseCallBack<MemberDetail> callBack) {
        // Offline, the DAO gets this {id} map without club_code, which only the online path adds;
        // online the query is ?id=<id>&club_code=1 in hash order.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("id", id).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<MemberDetail>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/member_detail", getBaseUrl());
    }
}
