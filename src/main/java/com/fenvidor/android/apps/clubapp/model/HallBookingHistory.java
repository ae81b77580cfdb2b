/*
 * Holds one hall booking paid from the wallet: hall name, rate, start and end date-times, number
 * of hours and number of people. Every value is a string, so any total built from them needs
 * parsing first.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A hall booking paid from the wallet.
 */
public class HallBookingHistory {
    private String hallname;
    private String rate;
    private String startdatetime;
    private String enddatetime;
    private String noofhours;
    private String noofpeople;

    public String getHallname() { return hallname; }
    public String getRate() { return rate; }
    public String getStartdatetime() { return startdatetime; }
    public String getEnddatetime() { return enddatetime; }
    public String getNoofhours() { return noofhours; }
    public String getNoofpeople() { return noofpeople; }
}
