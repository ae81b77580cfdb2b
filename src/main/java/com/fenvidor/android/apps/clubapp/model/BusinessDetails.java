/*
 * Describes one member business as strings: its ids, name, logo image, visiting card, category and
 * subcategory, one address line, phone, email, website and two social links, plus a list of its
 * products. No setter or constructor writes these fields, so values arrive only through reflective
 * filling and then stay fixed.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A business of a member, with its contact details and pictures.
 */
public class BusinessDetails {
    private String id;
    private String mid;
    private String name;
    private String image;
    private String visiting_card;
    /**
     * Two visiting card fields sit side by side, visiting_card and visitingCardImage. Each has its
     * own getter, and the class does not tie one to the other.
     */
    private String visitingCardImage;
    private String primary_business;
    private String comp_category;
    private String comp_subcategory;
    private String comp_add1;
    private String comp_phone;
    private String comp_email;
    private String comp_website;
    private String comp_facebook;
    private String comp_linkedin;
    /**
     * Despite its name, business_images holds BusinessProducts entries, each with its own id,
     * name, image, description and price, rather than bare image strings. It stays null until
     * filled.
     */
    private List<BusinessProducts> business_images;

    public String getId() { return id; }
    public String getMid() { return mid; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getVisiting_card() { return visiting_card; }
    public String getVisitingCardImage() { return visitingCardImage; }
    public String getPrimary_business() { return primary_business; }
    public String getComp_category() { return comp_category; }
    public String getComp_subcategory() { return comp_subcategory; }
    public String getComp_add1() { return comp_add1; }
    public String getComp_phone() { return comp_phone; }
    public String getComp_email() { return comp_email; }
    public String getComp_website() { return comp_website; }
    public String getComp_facebook() { return comp_facebook; }
    public String getComp_linkedin() { return comp_linkedin; }
    public List<BusinessProducts> getBusiness_images() { return business_images; }
}
