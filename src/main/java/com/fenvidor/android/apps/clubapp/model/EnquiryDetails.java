/*
 * Holds one message of an enquiry thread: the enquiry it belongs to, the sender's id, name and
 * image, the text, and its date-time as a string. Ordering messages by time needs datetime parsed
 * first.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One message of an enquiry conversation.
 */
public class EnquiryDetails {
    private String enquiry_id;
    private String sender_id;
    private String name;
    private String image;
    private String message;
    private String datetime;

    public String getEnquiry_id() { return enquiry_id; }
    public String getSender_id() { return sender_id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getMessage() { return message; }
    public String getDatetime() { return datetime; }
}
