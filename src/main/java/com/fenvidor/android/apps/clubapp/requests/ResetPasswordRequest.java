/*
 * Sets a new password by sending the mobile number and password through the inherited update, with
 * the reply typed as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Posts the new password for a mobile number and returns the raw reply.
 */
public class ResetPasswordRequest extends BaseRequest<String> {

    public ResetPasswordRequest(Context context) {
        super(null);
    }

    public void resetPassword(String mobile, String password, BaseCallBack<String> callBack) {
        // The map is built inside the method, so callers cannot add fields. A null mobile or
        // password makes ImmutableMap.Builder throw before the request starts.
        update(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("mobile", mobile)
                .put("password", password).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/reset_password", getBaseUrl());
    }
}
