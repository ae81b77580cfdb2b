package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The enquiries a member sent and received.
 */
public class EnquiryModel {
    private List<EnquiryListDetails> from_me;
    private List<EnquiryListDetails> to_me;

    public List<EnquiryListDetails> getFrom_me() { return from_me; }
    public List<EnquiryListDetails> getTo_me() { return to_me; }
}
