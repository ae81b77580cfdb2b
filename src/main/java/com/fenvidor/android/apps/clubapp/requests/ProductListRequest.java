/*
 * Lists the products of one business and parses the reply as an ArrayList of ProductDetails. The
 * business id given at construction stays fixed for the object and is appended to the product_list
 * URL.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProductListRequest extends BaseRequest<ProductDetails> {
    String businessId;
    public ProductListRequest(Context context, String businessId) {
        super(null);
        this.businessId = businessId;
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<ProductDetails>>() { }.getType();
    }

@Override
    public String getUrl() {
        return String.format("%s/api/product_list?id="+businessId,getBaseUrl());
    }
}
