package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the registration request: status and a message.
 */
public class JitoRegistrationModel {
    private String status;
    private String response;

    public String getStatus() { return status; }
    public String getResponse() { return response; }
}
