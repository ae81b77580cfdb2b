package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The notices of the info corner, fetched with list(). There is no offline copy.
 */
public class NotificationRequest extends BaseRequest<NotificationBO> {

    public NotificationRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<List<NotificationBO>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/notification_list", getBaseUrl());
    }
}
