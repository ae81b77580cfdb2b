package com.fenvidor.android.apps.clubapp;

/**
 * A board member's profile from the "member_info" extra: the MemberDetailActivity page, which
 * also shows the member's post.
 */
public class BodDetailActivity extends MemberDetailActivity {
}
