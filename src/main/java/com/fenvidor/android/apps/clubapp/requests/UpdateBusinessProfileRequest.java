/*
 * Posts business profile fields to the add_business endpoint through the base class's update call.
 * It passes the URL from getUrl together with the caller's parameter map and callback, and reads
 * the reply as a plain String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdateBusinessProfileRequest extends BaseRequest<String>{

    public UpdateBusinessProfileRequest(Context context){super(null);
    }

    public void updateBusinessProfile(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params); }

    @Override
    protected Type getTypeToken() { return (new TypeToken<String>(){}).getType(); }

    @Override
    protected String getUrl() {
        return String.format("%s/api/add_business",getBaseUrl());
    }
}
