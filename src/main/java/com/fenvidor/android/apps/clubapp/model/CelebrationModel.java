package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * Birthdays or anniversaries of one month, grouped by date.
 */
public class CelebrationModel {
    private List<CelebrationDetail> celebration;

    public List<CelebrationDetail> getCelebration() { return celebration; }

    /**
     * A month of the month picker: its number ("1" to "12") and its name.
     */
    public static class CelebrationMonth {
        private String monthPos;
        private String monthName;

        public CelebrationMonth(String monthPos, String monthName) {
            this.monthPos = monthPos;
            this.monthName = monthName;
        }

        public String getMonthPos() { return monthPos; }
        public String getMonthName() { return monthName; }
    }

    /**
     * One date and the members who celebrate on it.
     */
    public static class CelebrationDetail {
        private String date;
        private List<CelebrationMember> members;

        public String getDate() { return date; }
        public List<CelebrationMember> getMembers() { return members; }
    }

    /**
     * A member who celebrates, with the kind of celebration shown under the name.
     */
    public static class CelebrationMember {
        private String mem_name;
        private String mem_mobile;
        private String image;
        private String _type;

        public String getMem_name() { return mem_name; }
        public String getMem_mobile() { return mem_mobile; }
        public String getImage() { return image; }
        public String get_type() { return _type; }
    }
}
