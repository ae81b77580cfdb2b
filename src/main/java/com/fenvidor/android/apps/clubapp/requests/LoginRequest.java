/*
 * Logs a member in by sending a username and password through the inherited get and mapping the
 * reply to LoginResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Logs in with mobile number and password. The URL contains "login", so no club_code is added.
 */
public class LoginRequest extends BaseRequest<LoginResponse> {

    public LoginRequest(Context context) {
        super(null);
    }

    public void login(String username, String password, final BaseCallBack<LoginResponse> callBack) {
        // Both values go into one ImmutableMap, so a null username or password throws a
        // NullPointerException before any request is made; the copy into a HashMap makes the map
        // mutable.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("username", username)
                .put("password", password).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<LoginResponse>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/login", getBaseUrl());
    }
}
