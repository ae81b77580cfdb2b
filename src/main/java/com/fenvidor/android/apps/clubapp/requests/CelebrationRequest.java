/*
 * Fetches a CelebrationModel from the bday_aniv endpoint for a given month and type, sending both
 * as query parameters of a GET.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.CelebrationModel;

import java.lang.reflect.Type;

public class CelebrationRequest extends BaseRequest<CelebrationModel>{

    public CelebrationRequest() {
        super(null);
    }

    public void celebration_detail(String month, String type,
                                   final BaseCallBack<CelebrationModel> callBack) {
        // Both values go through URLEncoder, so month and type may hold any text, but neither may
        // be null, which the ImmutableMap builder rejects; club_code=1 is added as well.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("type", type).put("month",month).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<CelebrationModel>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/bday_aniv", getBaseUrl());
    }
}
