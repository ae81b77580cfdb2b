package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Posts a spouse entry (spousedata as JSON text); the reply asks for the OTP sent to the spouse.
 */
public class SpouseEnquiryRequest extends BaseRequest<String> {

    public SpouseEnquiryRequest(Context context) {
        super(null);
    }

    public void spouseEnquiry(Map<String, String> params, BaseCallBack<String> callBack) {
        update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/spouse_enquiry", getBaseUrl());
    }
}
