/*
 * Request for every event at /api/events, parsed as an ArrayList of Event.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.model.Event;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists all events through list().
 */
public class EventsRequest extends BaseRequest<Event> {

    public EventsRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        // An array token, so the reply has to be a JSON array, even when it holds a single event.
        return new TypeToken<ArrayList<Event>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/events", getBaseUrl());
    }
}
