/*
 * Describes one member or spouse: identity, contact details, dates, blood group, business, and
 * home and office addresses, all as strings, plus a list of businesses. BodModel extends it, and
 * LoginResponse, MemberDetail and Search hold it, so renaming or removing a field here affects all
 * of those types too.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A club member (or spouse) as the backend sends it.
 */
public class Member {
    private String id;
    private String mid;
    private String unique_id;
    /**
     * name and memberName are two separate fields, and the class does not tie one to the other, so
     * each must be read on its own.
     */
    private String name;
    private String memberName;
    private String image;
    private String blobImage;
    private String email;
    private String mobile;
    /**
     * show_mobile and show_email are strings, not booleans, so deciding whether to show the mobile
     * or email means comparing their text.
     */
    private String show_mobile;
    private String show_email;
    private String dob;
    private String dom;
    private String bloodGroup;
    private String business;
    private String bus_category;
    private String bbmPin;
    private String post;
    private String extra_column1;
    /**
     * The residence address comes as three lines plus city, zip and phone. The office block below
     * mirrors that layout field for field.
     */
    private String res_add1;
    private String res_add2;
    private String res_add3;
    private String res_city;
    private String res_zip;
    private String res_phone;
    private String off_add1;
    private String off_add2;
    private String off_add3;
    private String off_city;
    private String off_zip;
    private String off_phone;
    private String facebook;
    private String twitter;
    private String website;
    /**
     * MemberDetail also keeps a business list next to its member, so a profile can carry
     * businesses both here and beside the member.
     */
    private List<BusinessDetails> business_details;

    public String getId() { return id; }
    public String getMid() { return mid; }
    public String getUnique_id() { return unique_id; }
    public String getName() { return name; }
    public String getMemberName() { return memberName; }
    public String getImage() { return image; }
    public String getBlobImage() { return blobImage; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
    public String getShow_mobile() { return show_mobile; }
    public String getShow_email() { return show_email; }
    public String getDob() { return dob; }
    public String getDom() { return dom; }
    public String getBloodGroup() { return bloodGroup; }
    public String getBusiness() { return business; }
    public String getBus_category() { return bus_category; }
    public String getBbmPin() { return bbmPin; }
    public String getPost() { return post; }
    public String getExtra_column1() { return extra_column1; }
    public String getRes_add1() { return res_add1; }
    public String getRes_add2() { return res_add2; }
    public String getRes_add3() { return res_add3; }
    public String getRes_city() { return res_city; }
    public String getRes_zip() { return res_zip; }
    public String getRes_phone() { return res_phone; }
    public String getOff_add1() { return off_add1; }
    public String getOff_add2() { return off_add2; }
    public String getOff_add3() { return off_add3; }
    public String getOff_city() { return off_city; }
    public String getOff_zip() { return off_zip; }
    public String getOff_phone() { return off_phone; }
    public String getFacebook() { return facebook; }
    public String getTwitter() { return twitter; }
    public String getWebsite() { return website; }
    public List<BusinessDetails> getBusiness_details() { return business_details; }
}
