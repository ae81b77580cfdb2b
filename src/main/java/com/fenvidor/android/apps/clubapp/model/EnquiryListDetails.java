/*
 * Bundles an enquiry's message list with its opening message and business name, plus its closing
 * status and amount.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * An enquiry with its conversation and whether it was closed.
 */
public class EnquiryListDetails {
    private List<EnquiryDetails> enquiries;
    private String enquiryMessage;
    private String business_name;
    /**
     * enquiryclosed and closedamount are strings, so any flag test or number check must parse or
     * compare their text.
     */
    private String enquiryclosed;
    private String closedamount;

    public List<EnquiryDetails> getEnquiries() { return enquiries; }
    public String getEnquiryMessage() { return enquiryMessage; }
    public String getBusiness_name() { return business_name; }
    public String getEnquiryclosed() { return enquiryclosed; }
    public String getClosedamount() { return closedamount; }
}
