package com.fenvidor.android.apps.clubapp.model;

/**
 * A committee member as the committee list shows it; a seat held by a member or a spouse also
 * carries that person's details, so it can be shown as a Member.
 */
public class BodModel extends Member {
    private String membername;
    private String mem_type;

    public String getMembername() { return membername; }
    public String getMem_type() { return mem_type; }
}
