/*
 * Holds one hotel booking paid from the wallet: hotel name and group, rate, check-in and
 * check-out, and counts of days, rooms, adults and children. The counts and the rate are strings,
 * so a caller must parse them before summing. For example, noofadults "2" and noofchild "1" add up
 * to 3 guests only after conversion.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A hotel booking paid from the wallet.
 */
public class HotelBookingHistory {
    private String hotelname;
    private String hotel_group;
    private String rate;
    private String checkin;
    private String checkout;
    private String noofdays;
    private String noofrooms;
    private String noofadults;
    private String noofchild;

    public String getHotelname() { return hotelname; }
    public String getHotel_group() { return hotel_group; }
    public String getRate() { return rate; }
    public String getCheckin() { return checkin; }
    public String getCheckout() { return checkout; }
    public String getNoofdays() { return noofdays; }
    public String getNoofrooms() { return noofrooms; }
    public String getNoofadults() { return noofadults; }
    public String getNoofchild() { return noofchild; }
}
