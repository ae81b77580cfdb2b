/*
 * Points the inherited get() and list() at the birth_day endpoint, parsing replies as
 * BirthdayModel; with no DAO, an offline call only shows the alert.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;

import java.lang.reflect.Type;

public class BirthdayRequest extends BaseRequest<BirthdayModel>{

    public BirthdayRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<BirthdayModel>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/birth_day", getBaseUrl());
    }
}
