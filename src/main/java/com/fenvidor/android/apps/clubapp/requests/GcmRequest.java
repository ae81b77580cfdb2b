/*
 * Registers the device's push token by putting the member name, token, device id and member id
 * into one map, sending it through the inherited get and mapping the reply to GcmResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.GcmResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Registers the device's push token. Null values (e.g. no device id) are left out of the query.
 */
public class GcmRequest extends BaseRequest<GcmResponse> {

    public GcmRequest(Context context) {
        super(null);
    }

    public void register(String memberName, String token, String deviceId, String memberId,
                         final BaseCallBack<GcmResponse> callBack) {
        // A plain HashMap is used here, unlike the ImmutableMap builder in the sibling requests,
        // because it accepts null values such as a missing device id without throwing.
        HashMap<String, String> params = new HashMap<>();
        params.put("member_name", memberName);
        params.put("token", token);
        params.put("device_id", deviceId);
        params.put("mid", memberId);
        super.get(callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<GcmResponse>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/gcm_registration", getBaseUrl());
    }
}
