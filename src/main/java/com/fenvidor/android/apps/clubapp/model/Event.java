/*
 * Holds one club event as strings: its identity and date, group and type, place with coordinates,
 * texts and links, a QR code, attendance and payment settings, a ticket count, and flags for whom
 * the RSVP may cover. Every value is text, so dates, amounts and coordinates must be parsed by the
 * caller before use.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A club event with its RSVP, payment and attendance settings.
 */
public class Event {
    private String id;
    private String name;
    private String eventdate;
    private String event_group_type;
    private String event_type;
    private String location;
    /**
     * Latitude and longitude are kept as separate strings named lat and lang. A map position needs
     * both of them parsed to numbers.
     */
    private String lat;
    private String lang;
    private String summary;
    private String invitation;
    private String facebook;
    private String videolink;
    private String qr_code;
    private String evt_attendance;
    private String payment;
    private String amount;
    private String totticket;
    /**
     * showrsvp and the four show fields after it are strings, not booleans, so each check compares
     * text. The class gives them no default, so each one is null until filled.
     */
    private String showrsvp;
    private String showmember;
    private String showspouse;
    private String showchild;
    private String showguest;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getEventdate() { return eventdate; }
    public String getEvent_group_type() { return event_group_type; }
    public String getEvent_type() { return event_type; }
    public String getLocation() { return location; }
    public String getLat() { return lat; }
    public String getLang() { return lang; }
    public String getSummary() { return summary; }
    public String getInvitation() { return invitation; }
    public String getFacebook() { return facebook; }
    public String getVideolink() { return videolink; }
    public String getQr_code() { return qr_code; }
    public String getEvt_attendance() { return evt_attendance; }
    public String getPayment() { return payment; }
    public String getAmount() { return amount; }
    public String getTotticket() { return totticket; }
    public String getShowrsvp() { return showrsvp; }
    public String getShowmember() { return showmember; }
    public String getShowspouse() { return showspouse; }
    public String getShowchild() { return showchild; }
    public String getShowguest() { return showguest; }
}
