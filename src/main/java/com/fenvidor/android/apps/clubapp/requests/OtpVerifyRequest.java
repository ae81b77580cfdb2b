/*
 * Sends a mobile number to the verify_otp endpoint through the base class's get call and parses
 * the reply as a LoginResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;

import java.lang.reflect.Type;

public class OtpVerifyRequest extends BaseRequest<LoginResponse> {
    public OtpVerifyRequest() {
        super(null);
    }

    public void verify(String mobile,BaseCallBack<LoginResponse>callBack){
        System.out.println("Recieved a request");



        // The number is the only parameter. A null mobile throws in the Guava builder, and the
        // built map is copied into a mutable HashMap for the base call.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder()
                .put("mobile", mobile)
                .build()));

    }
    @Override
    protected Type getTypeToken() {
        return new TypeToken<LoginResponse>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/verify_otp",getBaseUrl());
    }
}
