/*
 * Holds one deal as four strings, id, name, image and description, each readable only through its
 * getter.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A deal offered to the members.
 */
public class DealModel {
    private String id;
    private String name;
    private String image;
    private String description;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getDescription() { return description; }
}
