package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The businesses of one member.
 */
public class BusinessListModel {
    private List<BusinessDetails> business;

    public List<BusinessDetails> getBusiness() { return business; }
}
