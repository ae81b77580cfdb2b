/*
 * Request for the events open for feedback at /api/event_feedback_list, read as a list of
 * EventFeedbackModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.model.EventFeedbackModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists the events open for feedback through list().
 */
public class EventFeedbackRequest extends BaseRequest<EventFeedbackModel> {

    public EventFeedbackRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        // The token names an ArrayList while the class parameter is the element type, so the reply
        // has to be a JSON array of these models.
        return new TypeToken<ArrayList<EventFeedbackModel>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/event_feedback_list", getBaseUrl());
    }
}
