/*
 * Adds an enquiry for one member by passing the caller's map and the single_enquiry_add URL to the
 * inherited update.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Posts one enquiry to one member (enquiry_details as JSON text).
 */
public class SingleEnquiryAddRequest extends BaseRequest<String> {

    public SingleEnquiryAddRequest(Context context) {
        super(null);
    }

    public void addEnquiry(HashMap<String, String> params, BaseCallBack<String> callBack) {
        // The map is forwarded unchanged; the caller has to supply the JSON text and any other
        // keys.
        update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        // A String token, so the reply is not mapped onto a model.
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/single_enquiry_add", getBaseUrl());
    }
}
