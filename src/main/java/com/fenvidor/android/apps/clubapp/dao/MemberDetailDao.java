/*
 * Stores each MemberDetail keyed by its member's id, so a search on "id" returns the detail for
 * that member.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.ContentValues;
import android.content.Context;

import com.fenvidor.android.apps.clubapp.model.MemberDetail;

/**
 * Member details kept for offline use, found by the member's id.
 */
public class MemberDetailDao extends GenericEntityDao<MemberDetail> {

    public MemberDetailDao(Context context) {
        super(context, "member_detail", MemberDetail.class, "id");
    }

    @Override
    protected ContentValues values(MemberDetail detail) {
        ContentValues values = new ContentValues();
        // The detail must carry its member. Saving another detail with the same member id replaces
        // the earlier row.
        values.put("id", detail.getMember().getId());
        return values;
    }
}
