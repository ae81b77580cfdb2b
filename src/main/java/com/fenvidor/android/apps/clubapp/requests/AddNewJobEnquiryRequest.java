/*
 * Posts a job enquiry's form fields to the add_job_enquiry endpoint through update() and hands the
 * raw string reply to the callback.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AddNewJobEnquiryRequest extends BaseRequest<String> {

    public AddNewJobEnquiryRequest(Context context){
        super(null);
    }

    /**
     * The map goes into the POST body unchanged; update() adds no club_code, unlike the GET path.
     */
    public void add_job_enquiry(HashMap<String, String> params, BaseCallBack<String> callBack){
        update(getUrl(), callBack,params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>(){}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/add_job_enquiry", getBaseUrl());
    }
}
