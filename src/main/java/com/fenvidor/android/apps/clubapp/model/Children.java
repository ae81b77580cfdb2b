/*
 * Holds one child of a member as strings: name, date of birth, marital status, relation and image,
 * each read only through its getter.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A child of a member.
 */
public class Children {
    private String name;
    private String dob;
    private String marital;
    private String relation;
    private String image;

    public String getName() { return name; }
    public String getDob() { return dob; }
    public String getMarital() { return marital; }
    public String getRelation() { return relation; }
    public String getImage() { return image; }
}
