/*
 * Submits registration form fields as a POST to the jito_register endpoint via update() and passes
 * the raw string reply to the callback.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class JitoRegistrationRequest extends BaseRequest<String> {

    public JitoRegistrationRequest(){
        super(null);
    }

    /**
     * POST bodies skip createGetWithParams, so no club_code is added here.
     */
    public void register(HashMap<String, String> params, BaseCallBack<String> callBack){
        update(getUrl(), callBack,params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>(){}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/jito_register", getBaseUrl());
    }
}
