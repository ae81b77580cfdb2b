/*
 * Pays for an event booking from the wallet by sending the head count, total, member id, event id
 * and event name through the inherited get, and maps the reply to EventWalletResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EventWalletResponse;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Pays for an event RSVP from the member's wallet.
 */
public class EventWalletRequest extends BaseRequest<EventWalletResponse> {

    public EventWalletRequest() {
        super(null);
    }

    public void sendRsvp(String noOfPeople, String totalAmount, String memberId, String eventId,
                         String eventName, final BaseCallBack<EventWalletResponse> callBack) {
        // ImmutableMap.Builder throws a NullPointerException on any null value, so every argument
        // must be non-null; the built map is then copied into a mutable HashMap before it is
        // handed on.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("no_of_people", noOfPeople)
                .put("total_amount", totalAmount)
                .put("mid", memberId)
                .put("event_id", eventId)
                .put("event_name", eventName).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<EventWalletResponse>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/event_wallet", getBaseUrl());
    }
}
