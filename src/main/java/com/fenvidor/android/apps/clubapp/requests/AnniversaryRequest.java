/*
 * Points the inherited get() and list() at the anniversary endpoint and parses replies as
 * AnniversaryModel; with no DAO, an offline call just shows the alert.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;

import java.lang.reflect.Type;

public class AnniversaryRequest extends BaseRequest<AnniversaryModel>{

    public AnniversaryRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<AnniversaryModel>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/anniversary", getBaseUrl());
    }
}
