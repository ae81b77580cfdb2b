package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of a profile update: status "1" on success.
 */
public class UpdateProfileResponse {
    private String status;

    public String getStatus() { return status; }
}
