package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.model.RsvpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Sends an RSVP with the caller's params. The URL contains "rsvp", so no club_code is added.
 */
public class RsvpRequest extends BaseRequest<RsvpResponse> {

    public RsvpRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<RsvpResponse>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/rsvp", getBaseUrl());
    }
}
