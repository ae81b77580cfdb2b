package com.fenvidor.android.apps.clubapp.model;

/**
 * A professional category to search businesses by.
 */
public class ProfessionalCategory {
    private String id;
    private String prof_name;

    public String getId() { return id; }
    public String getProf_name() { return prof_name; }
}
