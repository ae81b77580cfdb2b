/*
 * Sends a phone number as the mobile query parameter to the otp_login endpoint and parses the
 * reply as JitoOtpLoginResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.JitoOtpLoginResponse;

import java.lang.reflect.Type;

public class JitoOtpLoginRequest extends BaseRequest<JitoOtpLoginResponse> {

    public JitoOtpLoginRequest(){
        super(null);
    }

    public void login(String phone, final BaseCallBack<JitoOtpLoginResponse> callBack){
        System.out.println("Recieved a request");
        // The URL contains login, so createGetWithParams adds no club_code: a phone of 98765 gives
        // ...otp_login?mobile=98765. A null phone throws in the ImmutableMap builder.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("mobile", phone).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JitoOtpLoginResponse>(){}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/otp_login", getBaseUrl());
    }
}
