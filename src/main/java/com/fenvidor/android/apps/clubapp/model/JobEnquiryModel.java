/*
 * Wraps a list of job enquiries. Each entry is a nested JobEnquiryDetail that holds its poster,
 * title, location, description and end date as strings. The list is null until filled and has no
 * setter.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The job enquiries posted by members.
 */
public class JobEnquiryModel {
    private List<JobEnquiryDetail> jobs;

    public List<JobEnquiryDetail> getJobs() { return jobs; }

    /**
     * One job enquiry.
     */
    public static class JobEnquiryDetail {
        /**
         * Three ids sit side by side: id, mid and enquiry_id. Each is a separate string with its
         * own getter, and the class never relates them.
         */
        private String id;
        private String mid;
        private String enquiry_id;
        private String name;
        private String _member_image;
        private String job_title;
        private String location;
        private String description;
        private String end_date;

        public String getId() { return id; }
        public String getMid() { return mid; }
        public String getEnquiry_id() { return enquiry_id; }
        public String getName() { return name; }
        public String get_member_image() { return _member_image; }
        public String getJob_title() { return job_title; }
        public String getLocation() { return location; }
        public String getDescription() { return description; }
        public String getEnd_date() { return end_date; }
    }
}
