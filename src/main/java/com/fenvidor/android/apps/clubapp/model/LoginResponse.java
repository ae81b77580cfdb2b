package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of a login: status 1 on success, the member and the spouse.
 */
public class LoginResponse {
    private int status;
    private String message;
    private Member member;
    private Member spouse;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
    public Member getMember() { return member; }
    public Member getSpouse() { return spouse; }
}
