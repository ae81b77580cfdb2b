package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the spouse enquiry: status, a message and the mobile the OTP went to.
 */
public class SpouseEnquiryResponse {
    private int status;
    private String message;
    private String mobile;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
    public String getMobile() { return mobile; }
}
