/*
 * Sends business fields to the update_business endpoint through the base class's update call, with
 * the caller's map and callback. The reply is read as a plain String, and the Context argument is
 * not kept.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdateBusinessRequest extends BaseRequest<String>
{

    public UpdateBusinessRequest(Context context){super(null);
    }

    public void updateBusinessProfile(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params); }

    @Override
    protected Type getTypeToken() { return (new TypeToken<String>(){}).getType(); }

    @Override
    protected String getUrl() {
        return String.format("%s/api/update_business",getBaseUrl());
    }
}
