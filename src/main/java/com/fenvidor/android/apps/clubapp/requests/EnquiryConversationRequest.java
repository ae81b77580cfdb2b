/*
 * Fetches one enquiry's conversation by id from the enquiry_conversation endpoint and parses it as
 * EnquiryListDetails, without a progress dialog; offline, only the alert is shown.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EnquiryListDetails;

import java.lang.reflect.Type;

public class EnquiryConversationRequest extends BaseRequest<EnquiryListDetails>{

    public EnquiryConversationRequest() {
        super(null);
    }

    public void getEnquiryList(String id, final BaseCallBack<EnquiryListDetails> callBack) {
        // flag false skips startProgressDialog, but the listeners still call hideProgressDialog
        // when the reply or error arrives.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("id", id).build()), false);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<EnquiryListDetails>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/enquiry_conversation", getBaseUrl());
    }
}
