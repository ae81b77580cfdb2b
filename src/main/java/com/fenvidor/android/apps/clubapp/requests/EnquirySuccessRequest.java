package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Closes an enquiry as a success (mid, eid, enquiryclosed, reason, amount) and returns the raw reply.
 */
public class EnquirySuccessRequest extends BaseRequest<String> {

    public EnquirySuccessRequest(Context context) {
        super(null);
    }

    public void Request(HashMap<String, String> params, BaseCallBack<String> callBack) {
        update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/enquiry_success", getBaseUrl());
    }
}
