package com.fenvidor.android.apps.clubapp.dao;

import android.content.ContentValues;
import android.content.Context;

import com.fenvidor.android.apps.clubapp.model.BodCommitteeModel;

/**
 * The board and committee list kept for offline use, in the order it was downloaded.
 */
public class BodDao extends GenericEntityDao<BodCommitteeModel> {

    public BodDao(Context context) {
        super(context, "bod", BodCommitteeModel.class);
    }

    @Override
    protected ContentValues values(BodCommitteeModel item) {
        return new ContentValues();
    }
}
