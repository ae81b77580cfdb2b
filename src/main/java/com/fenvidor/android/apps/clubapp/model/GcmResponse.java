package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the device registration.
 */
public class GcmResponse {
    private int status;

    public int getStatus() { return status; }
}
