/*
 * Request for the advertisement data at /api/advertisement, parsed into one Advertisement object
 * through the inherited request methods.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.model.Advertisement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Fetched through get(callBack), whose query carries only club_code=1.
 */
public class AdvertisementRequest extends BaseRequest<Advertisement> {

    public AdvertisementRequest(Context context) {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        // The token names a single object, not a list, so the reply has to be a JSON object rather
        // than an array.
        return new TypeToken<Advertisement>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/advertisement", getBaseUrl());
    }
}
