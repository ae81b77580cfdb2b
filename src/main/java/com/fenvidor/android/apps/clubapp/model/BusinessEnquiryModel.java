/*
 * Carries a business picked for an enquiry together with its owner and a message, all set in one
 * step by the constructor. Only the business id, business name and receiver id have getters.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A business chosen to receive an enquiry, with the member who owns it.
 */
public class BusinessEnquiryModel {
    private String businessId;
    private String businessName;
    private String receiverId;
    private String receiverName;
    private String message;
    private String datetime;

    /**
     * Stores all six arguments exactly as given, with no checks, so null or empty strings are kept
     * as they are.
     */
    public BusinessEnquiryModel(String businessId, String businessName, String receiverId,
                                String receiverName, String message, String datetime) {
        this.businessId = businessId;
        this.businessName = businessName;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.message = message;
        this.datetime = datetime;
    }

    public String getBusinessId() { return businessId; }
    public String getBusinessName() { return businessName; }
    public String getReceiverId() { return receiverId; }
}
