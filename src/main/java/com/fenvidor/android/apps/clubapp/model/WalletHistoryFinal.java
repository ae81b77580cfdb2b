/*
 * Mutable holder for one wallet history row: description, type, amount and date are all kept as
 * strings, so the code that fills or reads a row does any parsing or formatting of the amount and
 * date.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One row of the merged wallet history list.
 */
public class WalletHistoryFinal {
    private String description;
    private String type;
    private String amount;
    private String date;

    public String getDescription() { return description; }
    public String getType() { return type; }
    public String getAmount() { return amount; }
    public String getDate() { return date; }
    public void setDescription(String description) { this.description = description; }
    public void setType(String type) { this.type = type; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setDate(String date) { this.date = date; }
}
