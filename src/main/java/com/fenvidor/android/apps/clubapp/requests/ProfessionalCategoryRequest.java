/*
 * Request for the professional categories at /api/professional_category, parsed as an ArrayList of
 * ProfessionalCategory.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.model.ProfessionalCategory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists the professional categories and their sub categories through list().
 */
public class ProfessionalCategoryRequest extends BaseRequest<ProfessionalCategory> {

    public ProfessionalCategoryRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        // The token is a list while the class parameter is the element type, so the reply has to
        // be a JSON array.
        return new TypeToken<ArrayList<ProfessionalCategory>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/professional_category", getBaseUrl());
    }
}
