package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the update_job_enquiry request; no screen reads its fields.
 */
public class EditEnquiryModel {
}
