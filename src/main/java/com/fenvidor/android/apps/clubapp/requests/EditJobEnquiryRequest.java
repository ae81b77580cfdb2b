/*
 * Sends an enquiry id with end_date and active values as GET query parameters to the
 * update_job_enquiry endpoint and parses the reply as EditEnquiryModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EditEnquiryModel;

import java.lang.reflect.Type;

public class EditJobEnquiryRequest extends BaseRequest<EditEnquiryModel>{

    public EditJobEnquiryRequest(){
        super(null);
    }

    /**
     * All three strings must be non-null for the ImmutableMap builder; the URL holds none of the
     * excluded words, so club_code=1 is added too.
     */
    public void edit_job_enquiry(String end_date,String active,String id,final BaseCallBack<EditEnquiryModel> callBack){
        System.out.println("Recieved a request");
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String,String>().put("end_date",end_date).put("active",active).put("id",id).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<EditEnquiryModel>(){}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/update_job_enquiry", getBaseUrl());
    }
}
