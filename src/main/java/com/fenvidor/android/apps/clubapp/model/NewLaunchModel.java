/*
 * Wraps the list of new launches or promotions. Each entry is a nested NewLaunchDetail that holds,
 * as strings, the member's name, mobile and image, the business name, category and logo, and a
 * description, website and end date.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The new launches or promotions of the members' businesses.
 */
public class NewLaunchModel {
    /**
     * The list starts null and has no setter, so only reflective filling can set it.
     */
    private List<NewLaunchDetail> new_lauches;

    public List<NewLaunchDetail> getNew_lauches() { return new_lauches; }

    /**
     * One launch or promotion.
     */
    public static class NewLaunchDetail {
        private String name;
        private String mobile;
        private String _member_image;
        private String business;
        private String business_category;
        private String _logo;
        private String description;
        private String website;
        private String end_date;

        public String getName() { return name; }
        public String getMobile() { return mobile; }
        public String get_member_image() { return _member_image; }
        public String getBusiness() { return business; }
        public String getBusiness_category() { return business_category; }
        public String get_logo() { return _logo; }
        public String getDescription() { return description; }
        public String getWebsite() { return website; }
        public String getEnd_date() { return end_date; }
    }
}
