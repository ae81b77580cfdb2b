/*
 * Fetches the committee data from the bod endpoint, with a BodDao as offline fallback: offline,
 * list() reads all stored rows and get() searches them.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.dao.BodDao;
import com.fenvidor.android.apps.clubapp.model.BodCommitteeModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BodCommitteeRequest extends BaseRequest<BodCommitteeModel>{

    private BodDao dao;

    public BodCommitteeRequest(Context context) {
        super(new BodDao(context));
    }


    @Override
    protected Type getTypeToken() {
        // An ArrayList type, so list() parses the reply as a collection of BodCommitteeModel.
        return new TypeToken<ArrayList<BodCommitteeModel>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/bod", getBaseUrl());
    }
}
