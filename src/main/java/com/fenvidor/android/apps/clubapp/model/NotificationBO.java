/*
 * Holds one info-corner notice: title, date, description and image, plus three live fields for a
 * photo, a URL and a PDF. All are strings, and any of them stays null if it is not filled.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A notice of the info corner.
 */
public class NotificationBO {
    private String title;
    private String date;
    private String description;
    private String image;
    private String live_photo;
    private String live_url;
    private String live_pdf;

    public String getTitle() { return title; }
    public String getDate() { return date; }
    public String getDescription() { return description; }
    public String getImage() { return image; }
    public String getLive_photo() { return live_photo; }
    public String getLive_url() { return live_url; }
    public String getLive_pdf() { return live_pdf; }
}
