/*
 * Lists deals from the deal_list endpoint: its List<DealModel> token lets the inherited list()
 * parse the whole reply at once, and offline it only shows the alert.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.DealModel;

import java.lang.reflect.Type;
import java.util.List;

public class DealRequest extends BaseRequest<DealModel> {
    public DealRequest(){
        super(null);
    }


    @Override
    protected Type getTypeToken() {
        return new TypeToken<List<DealModel>>(){}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/deal_list", getBaseUrl());
    }
}
