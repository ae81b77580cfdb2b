/*
 * Sends an enquiry reply by passing the caller's map and the enquiry_update URL to the inherited
 * update, with the reply typed as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Posts a reply to an enquiry (update_enquiry_details as JSON text) and returns the raw reply.
 */
public class EnquiryUpdateRequest extends BaseRequest<String> {

    public EnquiryUpdateRequest(Context context) {
        super(null);
    }

    /**
     * The map is forwarded unchanged, so the caller has to build every field; nothing here checks
     * for missing keys.
     */
    public void updateEnquiry(Map<String, String> params, BaseCallBack<String> callBack) {
        update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        // A String token, so the reply is not mapped onto a model class.
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/enquiry_update", getBaseUrl());
    }
}
