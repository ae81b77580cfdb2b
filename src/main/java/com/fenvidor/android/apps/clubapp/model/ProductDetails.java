/*
 * Holds one product of a business's product list with id, name, image, description and price. Its
 * fields match BusinessProducts one for one, yet the two types stay separate.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A product in a business's product list.
 */
public class ProductDetails {
    private String id;
    private String name;
    private String image;
    private String description;
    private String price;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getDescription() { return description; }
    public String getPrice() { return price; }
}
