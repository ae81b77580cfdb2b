/*
 * Names the job_enquiry_list endpoint for the inherited get(), which parses the reply as
 * JobEnquiryModel; offline, with no DAO, only the alert is shown.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.JobEnquiryModel;

import java.lang.reflect.Type;

public class JobEnquiryListRequest extends BaseRequest<JobEnquiryModel> {

    public JobEnquiryListRequest(){
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JobEnquiryModel>(){}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/job_enquiry_list", getBaseUrl());
    }
}
