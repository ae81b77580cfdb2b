package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A committee of the club with its members.
 */
public class BodCommitteeModel {
    private String name;
    private List<BodModel> members;

    public String getName() { return name; }
    public List<BodModel> getMembers() { return members; }
}
