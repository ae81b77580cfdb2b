package com.fenvidor.android.apps.clubapp.dao;

import android.content.ContentValues;
import android.content.Context;

import com.fenvidor.android.apps.clubapp.model.Member;

/**
 * Members kept for offline use, searchable by id, name (a part of it) and mobile.
 */
public class MemberDao extends GenericEntityDao<Member> {

    public MemberDao(Context context) {
        super(context, "member", Member.class, "id", "name", "mobile");
    }

    @Override
    protected ContentValues values(Member member) {
        ContentValues values = new ContentValues();
        values.put("id", member.getId());
        values.put("name", member.getName());
        values.put("mobile", member.getMobile());
        return values;
    }
}
