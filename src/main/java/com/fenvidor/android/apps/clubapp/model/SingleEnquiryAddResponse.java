package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of sending an enquiry: status "1" on success and a message.
 */
public class SingleEnquiryAddResponse {
    private String status;
    private String message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
