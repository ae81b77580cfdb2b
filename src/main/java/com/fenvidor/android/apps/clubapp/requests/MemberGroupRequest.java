/*
 * Fetches the member groups from the member_group endpoint and parses the reply as
 * MemberGroupModel; offline, only the alert is shown.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.MemberGroupModel;

import java.lang.reflect.Type;

public class MemberGroupRequest extends BaseRequest<MemberGroupModel>{

    public MemberGroupRequest() {
        super(null);
    }

    public void member_group(final BaseCallBack<MemberGroupModel> callBack) {
        // The empty builder yields an empty mutable map, so the query is just club_code=1, e.g.
        // .../api/member_group?club_code=1.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<MemberGroupModel>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/member_group", getBaseUrl());
    }
}
