/*
 * Saves an edited profile by passing the caller's map and the update_profile URL to the inherited
 * update, with the reply typed as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Posts the edited profile (image and update_details as JSON text) and returns the raw reply.
 */
public class UpdateProfileRequest extends BaseRequest<String> {

    public UpdateProfileRequest(Context context) {
        super(null);
    }

    public void updateProfile(HashMap<String, String> params, BaseCallBack<String> callBack) {
        // The map is sent as given, so the image and the JSON text must already be strings inside
        // it.
        update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        // A String token, so the reply is not mapped onto a model.
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/update_profile", getBaseUrl());
    }
}
