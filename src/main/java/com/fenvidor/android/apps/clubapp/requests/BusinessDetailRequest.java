/*
 * Fetches one business's details by id from the business_detail endpoint as a GET and hands a
 * BusinessDetails to the callback; there is no offline fallback.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;

import java.lang.reflect.Type;

public class BusinessDetailRequest extends BaseRequest<BusinessDetails> {

    public BusinessDetailRequest() {
        super(null);
    }

    public void business_detail(String id,final BaseCallBack<BusinessDetails> callBack) {
        // The ImmutableMap is copied into a HashMap because club_code is added to it later; a null
        // id throws, as ImmutableMap rejects null values.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("id", id).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<BusinessDetails>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/business_detail", getBaseUrl());
    }
}
