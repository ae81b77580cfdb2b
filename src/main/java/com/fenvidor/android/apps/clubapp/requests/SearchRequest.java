/*
 * Member search at /api/search; the caller passes its filters to the inherited request methods,
 * and the reply is parsed as one Search object.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.fenvidor.android.apps.clubapp.model.Search;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Searches members with the caller's filters (name, phone, blood, business, city, category ...).
 */
public class SearchRequest extends BaseRequest<Search> {

    public SearchRequest(Context context) {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        // One Search object rather than a list, so any list of matches has to sit inside that
        // object.
        return new TypeToken<Search>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/search", getBaseUrl());
    }
}
