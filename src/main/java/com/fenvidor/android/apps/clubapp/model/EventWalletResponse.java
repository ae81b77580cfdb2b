package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the event ticket payment from the wallet.
 */
public class EventWalletResponse {
    private int status;
    private String message;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
}
