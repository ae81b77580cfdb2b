/*
 * Fetches a business list keyed by mid from the business_list endpoint and parses it as a
 * BusinessListModel; offline, only the alert is shown.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.BusinessListModel;

import java.lang.reflect.Type;

public class BusinessListRequest  extends BaseRequest<BusinessListModel> {

    public BusinessListRequest() {
        super(null);
    }

    public void business_list(String mid,final BaseCallBack<BusinessListModel> callBack) {
        // The query carries mid plus club_code=1, in hash order; mid must be non-null for the
        // ImmutableMap builder.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("mid", mid).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<BusinessListModel>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/business_list", getBaseUrl());
    }
}
