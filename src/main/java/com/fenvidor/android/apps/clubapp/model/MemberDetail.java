package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A member's profile: the member, the spouse, the children and the businesses.
 */
public class MemberDetail {
    private Member member;
    private Spouse spouse;
    private List<Children> children;
    private List<BusinessDetails> business_details;

    public Member getMember() { return member; }
    public Spouse getSpouse() { return spouse; }
    public List<Children> getChildren() { return children; }
    public List<BusinessDetails> getBusiness_details() { return business_details; }
}
