/*
 * Sends a feedback mail by passing the caller's map and the feedback URL to the inherited update,
 * with the reply typed as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Posts a feedback mail (to, subject, message) and returns the raw reply.
 */
public class FeedbackRequest extends BaseRequest<String> {

    public FeedbackRequest(Context context) {
        super(null);
    }

    /**
     * The map is forwarded unchanged; nothing here checks that the needed keys are present.
     */
    public void Feedback(HashMap<String, String> params, BaseCallBack<String> callBack) {
        update(getUrl(), callBack, params);
    }

    @Override
    protected Type getTypeToken() {
        // A String token, so the reply is not mapped onto a model class.
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/feedback", getBaseUrl());
    }
}
