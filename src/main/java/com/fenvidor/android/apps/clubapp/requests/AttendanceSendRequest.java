package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Records an attendance with the caller's params; the reply is read as a JsonObject.
 */
public class AttendanceSendRequest extends BaseRequest<JsonObject> {

    public AttendanceSendRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JsonObject>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/attendance", getBaseUrl());
    }
}
