package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of adding a business: status 1 on success.
 */
public class UpdateBusinessProfileResponse {
    private int status;

    public int getStatus() { return status; }
}
