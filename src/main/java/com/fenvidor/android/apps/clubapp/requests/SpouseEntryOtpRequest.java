/*
 * Checks a spouse's OTP by sending the mobile and the OTP through the inherited get and mapping
 * the reply to SpouseOtpResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.SpouseOtpResponse;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Checks the OTP sent to the spouse's mobile.
 */
public class SpouseEntryOtpRequest extends BaseRequest<SpouseOtpResponse> {

    public SpouseEntryOtpRequest(Context context) {
        super(null);
    }

    public void login(String mobile, String otp, final BaseCallBack<SpouseOtpResponse> callBack) {
        // Both values go into one ImmutableMap, so a null mobile or OTP throws a
        // NullPointerException before anything is sent. The map is then copied into a mutable
        // HashMap for the inherited get.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("mobile", mobile)
                .put("otp", otp).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<SpouseOtpResponse>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/spouse_entry_otp", getBaseUrl());
    }
}
