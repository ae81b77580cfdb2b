/*
 * Gathers a member's wallet history in four lists: recharges, deductions, hall bookings and hotel
 * bookings. The deductions list is declared as ArrayList and the other three as List, and each one
 * is null until filled.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's wallet history: recharges, deductions and bookings.
 */
public class WalletHistory {
    private List<WalletRechargeList> recharge;
    private ArrayList<WalletDeductionList> deduction;
    private List<HallBookingHistory> hall_booking;
    private List<HotelBookingHistory> hotel_booking;

    public List<WalletRechargeList> getRecharge() { return recharge; }
    public ArrayList<WalletDeductionList> getDeduction() { return deduction; }
    public List<HallBookingHistory> getHall_booking() { return hall_booking; }
    public List<HotelBookingHistory> getHotel_booking() { return hotel_booking; }
}
