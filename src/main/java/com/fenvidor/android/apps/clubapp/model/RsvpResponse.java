package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of an RSVP.
 */
public class RsvpResponse {
    private String message;

    public String getMessage() { return message; }
}
