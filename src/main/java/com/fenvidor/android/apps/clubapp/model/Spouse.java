/*
 * Holds a spouse's name, image, email, mobile, birth date, blood group and business as strings. It
 * is a separate type from Member, which LoginResponse uses for its spouse instead, and it spells
 * the blood group field bloodgroup.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * The spouse of a member, as the member profile holds it.
 */
public class Spouse {
    private String name;
    private String image;
    private String email;
    private String mobile;
    private String dob;
    private String bloodgroup;
    private String business;

    public String getName() { return name; }
    public String getImage() { return image; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
    public String getDob() { return dob; }
    public String getBloodgroup() { return bloodgroup; }
    public String getBusiness() { return business; }
}
