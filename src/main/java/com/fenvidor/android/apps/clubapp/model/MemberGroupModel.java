package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The member groups with their member counts.
 */
public class MemberGroupModel {
    private List<MemberGroup> group;

    public List<MemberGroup> getGroup() { return group; }

    /**
     * A member group: its pin and its member count.
     */
    public static class MemberGroup {
        private String bbm_pin;
        private String count;

        public String getBbm_pin() { return bbm_pin; }
        public String getCount() { return count; }
    }
}
