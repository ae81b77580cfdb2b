/*
 * Represents one row of an expandable list, which is either a header or a member with a birth or
 * marriage date and spouse details. The type, names and dates are public fields, while the contact
 * and image details are private.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A row of the expandable birthday/anniversary list: a header (type 0) or a member (type 1).
 */
public class Item {
    /**
     * The constructor stores any int here without checking that it is 0 or 1.
     */
    public int type;
    public String memberName;
    public String memberDOB;
    public String memberDOM;
    /**
     * The constructor does not set this field, so it starts null, and nothing in the class fills
     * it.
     */
    public List<Item> invisibleChildren;
    private String memberMobile;
    private String image;
    private String spouseImage;
    private String spouseName;
    private String spouseMobile;

    public Item(int type, String memberName, String memberMobile, String image, String spouseImage,
                String memberDOB, String spouseName, String spouseMobile, String memberDOM) {
        this.type = type;
        this.memberName = memberName;
        this.memberMobile = memberMobile;
        this.image = image;
        this.spouseImage = spouseImage;
        this.memberDOB = memberDOB;
        this.spouseName = spouseName;
        this.spouseMobile = spouseMobile;
        this.memberDOM = memberDOM;
    }

    public String getMemberMobile() { return memberMobile; }
    public String getImage() { return image; }
}
