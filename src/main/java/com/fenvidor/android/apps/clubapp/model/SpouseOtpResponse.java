package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the spouse OTP check.
 */
public class SpouseOtpResponse {
    private int status;
    private String message;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
}
