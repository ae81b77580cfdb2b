/*
 * Requests the member list from one of three server endpoints chosen from app configuration,
 * through the base class's list call, and parses the reply as an ArrayList of Member.
 * getMemberList and memberList each store their argument in a field before calling list, and
 * getUrl reads those fields to build the URL.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MemberRequest extends BaseRequest<Member> {
    private MemberDao dao;

    public MemberRequest(Context context) {
        super(new MemberDao(context));
    }

    private String memberGroup;

    private String limit;


    /**
     * Stores the limit so getUrl can append it to the pagination URL. With pagination on, a limit
     * of 20 gives <base>/api/members_limit_list?limit=20.
     */
    public void getMemberList(String limit, BaseCallBack<List<Member>> callBack) {

        System.out.println("Recieved a request");

        this.limit=limit;

        super.list(callBack);
    }

    public void memberList(String memberGroup, BaseCallBack<List<Member>> callBack){

        // The group is read only in getUrl's last branch, so it is ignored while pagination or the
        // hall-of-fame list is switched on.
        this.memberGroup = memberGroup;
        super.list( callBack);
    }

    @Override
    protected Type getTypeToken() { return new TypeToken<ArrayList<Member>>() { }.getType(); }

    @Override
    public String getUrl() {

        // Pagination wins over the hall-of-fame flag. The hall-of-fame list is chosen only when
        // pagination is off, and the group filter only when both are off.
        Boolean pagination_enable = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        Boolean hof_enable = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.HOF_MEMBER_LIST);
        if (pagination_enable){

            return String.format("%s/api/members_limit_list?limit="+limit,getBaseUrl());
        }
        else if(hof_enable){

            return String.format("%s/api/all_hof_list",getBaseUrl());

        }
        else {

            // The group name is a value, encoded so that a "%", space or "&" in it stays in it.
            return String.format("%s/api/all_members_list?type=%s",getBaseUrl(),Uri.encode(memberGroup));
        }

    }
}
