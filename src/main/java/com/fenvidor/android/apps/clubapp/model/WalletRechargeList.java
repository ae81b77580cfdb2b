/*
 * Read-only holder of one recharge's amount and date-time as strings; with no setters, its fields
 * can only be set by reflection.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * An amount added to the wallet.
 */
public class WalletRechargeList {
    private String reachargeamount;
    private String rechargedatetime;

    public String getReachargeamount() { return reachargeamount; }
    public String getRechargedatetime() { return rechargedatetime; }
}
