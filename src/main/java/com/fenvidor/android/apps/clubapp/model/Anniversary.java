/*
 * Holds one anniversary entry as plain strings: the member's name, mobile and photo, the spouse's
 * name, mobile and photo, and the date in dom. Each field is private and has only a getter, so
 * nothing can change it after it is filled.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A member couple whose wedding anniversary falls in the period shown.
 */
public class Anniversary {
    private String mem_name;
    private String mem_mobile;
    private String photo;
    private String sp_photo;
    private String sp_name;
    private String sp_mobile;
    private String dom;

    public String getMem_name() { return mem_name; }
    public String getMem_mobile() { return mem_mobile; }
    public String getPhoto() { return photo; }
    public String getSp_photo() { return sp_photo; }
    public String getSp_name() { return sp_name; }
    public String getSp_mobile() { return sp_mobile; }
    public String getDom() { return dom; }
}
