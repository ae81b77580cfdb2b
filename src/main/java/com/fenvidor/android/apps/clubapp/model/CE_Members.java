package com.fenvidor.android.apps.clubapp.model;

/**
 * A committee member shown with a name and a picture.
 */
public class CE_Members {
    private String name;
    private String image;

    public String getName() { return name; }
    public String getImage() { return image; }
}
