/*
 * Sends an enquiry to several members by passing the caller's map and the multiple_enquiry_add URL
 * to the inherited update.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Posts one enquiry to several members (multiple_enquiry_details as JSON text).
 */
public class MultipleEnquiryAddRequest extends BaseRequest<String> {

    public MultipleEnquiryAddRequest() {
        super(null);
    }

    public void addEnquiry(HashMap<String, String> params, BaseCallBack<String> callBack) {
        // The caller's map goes out unchanged; the JSON text inside it has to be built by the
        // caller.
        update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        // A String token, so the reply is not mapped onto a model.
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/multiple_enquiry_add", getBaseUrl());
    }
}
