/*
 * Groups anniversary entries into three lists for the past, present and coming days, and pairs
 * each list with a month label string. The lists and labels are read only through getters. A
 * private field that was never filled defaults to null, so callers should check a list before
 * iterating it.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * Anniversaries of the past, present and coming days, with the month labels.
 */
public class AnniversaryModel {
    private ArrayList<Anniversary> past_aday;
    private ArrayList<Anniversary> present_aday;
    private ArrayList<Anniversary> future_aday;
    private String past_month;
    private String cur_month;
    private String future_month;

    public ArrayList<Anniversary> getPast_aday() { return past_aday; }
    public ArrayList<Anniversary> getPresent_aday() { return present_aday; }
    public ArrayList<Anniversary> getFuture_aday() { return future_aday; }
    public String getPast_month() { return past_month; }
    public String getCur_month() { return cur_month; }
    public String getFuture_month() { return future_month; }
}
