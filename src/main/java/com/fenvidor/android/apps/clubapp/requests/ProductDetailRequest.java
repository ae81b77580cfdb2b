/*
 * Requests one product's details from the product_detail endpoint, passing the product id through
 * the base class's get call. The reply is parsed as a single BusinessProducts object.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;

import java.lang.reflect.Type;

public class ProductDetailRequest extends BaseRequest<BusinessProducts>
{
    public ProductDetailRequest() {
        super(null);
    }

    /**
     * The productId argument is sent under the key "id". A null value fails in ImmutableMap.Builder.
     */
    public void productDetail(String productId,BaseCallBack<BusinessProducts>callBack){

        // The immutable map is copied into a HashMap, so the base call receives a mutable
        // parameter map.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder()
                .put("id", productId)
                .build()));

    }

    @Override
    protected Type getTypeToken() {
        // The anonymous TypeToken subclass keeps the BusinessProducts type at runtime for Gson.
        return new TypeToken<BusinessProducts>() {}.getType();

    }

    @Override
    protected String getUrl() {

        return String.format("%s/api/product_detail",getBaseUrl());
    }




}
