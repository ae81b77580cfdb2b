/*
 * Fetches the enquiry list for a mid and type from the enquiry_list endpoint, parsed as
 * EnquiryModel, with a progress dialog while it loads.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;

import java.lang.reflect.Type;

public class EnquiryListRequest extends BaseRequest<EnquiryModel>{

    public EnquiryListRequest() {
        super(null);
    }

    public void getEnquiryList(String mid, String type, final BaseCallBack<EnquiryModel> callBack) {
        // mid and type must be non-null; the copied map then also gets club_code=1 before the
        // query is built.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("mid", mid).put("type",type).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<EnquiryModel>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/enquiry_list", getBaseUrl());
    }
}
