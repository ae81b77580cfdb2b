package com.fenvidor.android.apps.clubapp.model;

/**
 * One advertisement: the screen it belongs to and its picture.
 */
public class AdvertisementDetails {
    private String ad_screen;
    private String image;
    private String blobImage;

    public String getAd_screen() { return ad_screen; }
    public String getImage() { return image; }
    public String getBlobImage() { return blobImage; }
}
