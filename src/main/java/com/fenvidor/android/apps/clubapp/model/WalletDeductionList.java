/*
 * Holds one wallet deduction: its reason, the amount and when it happened, each as a string with
 * only a getter.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * An amount taken from the wallet.
 */
public class WalletDeductionList {
    private String reason;
    private String deductionamount;
    private String deductiondatetime;

    public String getReason() { return reason; }
    public String getDeductionamount() { return deductionamount; }
    public String getDeductiondatetime() { return deductiondatetime; }
}
