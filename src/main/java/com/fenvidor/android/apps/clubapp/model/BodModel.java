package com.fenvidor.android.apps.clubapp.model;

/**
 * A committee member as the committee list shows it.
 */
public class BodModel {
    private String mid;
    private String membername;
    private String post;
    private String image;
    private String mem_type;

    public String getMid() { return mid; }
    public String getMembername() { return membername; }
    public String getPost() { return post; }
    public String getImage() { return image; }
    public String getMem_type() { return mem_type; }
}
