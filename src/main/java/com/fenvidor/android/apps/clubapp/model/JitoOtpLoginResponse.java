package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the OTP login request: status "1" or "0", the OTP and a message.
 */
public class JitoOtpLoginResponse {
    private String status;
    private String otp;
    private String response;

    public String getStatus() { return status; }
    public String getOtp() { return otp; }
    public String getResponse() { return response; }
}
