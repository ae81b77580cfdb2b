/*
 * Starts a password reset by sending a mobile number as the only parameter through the inherited
 * get. The reply is kept as a generic JsonObject, so callers have to read its fields by name.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Asks for a password reset OTP. The URL contains "forgotpassword", so no club_code is added.
 */
public class ForgotPasswordRequest extends BaseRequest<JsonObject> {

    public ForgotPasswordRequest(Context context) {
        super(null);
    }

    public void forgotPassword(String mobile, final BaseCallBack<JsonObject> callBack) {
        // A null mobile makes ImmutableMap.Builder throw a NullPointerException before any request
        // is sent.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("mobile", mobile).build()));
    }

    @Override
    protected Type getTypeToken() {
        // A JsonObject token accepts any JSON object without a model class, but a top-level array
        // would not fit.
        return new TypeToken<JsonObject>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/forgotpassword", getBaseUrl());
    }
}
