package com.fenvidor.android.apps.clubapp.model;

/**
 * A catalog product: a name and a picture.
 */
public class Product {
    private String name;
    private String image;

    public String getName() { return name; }
    public String getImage() { return image; }

    /**
     * Builds a Product from its name and picture.
     */
    public static class Builder {
        private final Product product = new Product();

        public Builder withName(String name) {
            product.name = name;
            return this;
        }

        public Builder withImage(String image) {
            product.image = image;
            return this;
        }

        public Product build() { return product; }
    }
}
