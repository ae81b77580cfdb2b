package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The advertisements of the club: full-page ads and banner ads.
 */
public class Advertisement {
    private List<AdvertisementDetails> ad_fullpage;
    private List<AdvertisementDetails> ad_details;

    public List<AdvertisementDetails> getAd_fullpage() { return ad_fullpage; }
    public List<AdvertisementDetails> getAd_details() { return ad_details; }
}
