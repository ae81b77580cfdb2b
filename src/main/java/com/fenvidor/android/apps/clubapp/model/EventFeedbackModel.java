/*
 * Holds a past event for feedback: name, date, location, group type, summary, Facebook and video
 * links, and invitation, all as strings. Unlike Event it has no id field, so an entry here carries
 * no key of its own to link back to an event.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A past event on which members can give feedback.
 */
public class EventFeedbackModel {
    private String name;
    private String eventdate;
    private String location;
    private String event_group_type;
    private String summary;
    private String facebook;
    private String videolink;
    private String invitation;

    public String getName() { return name; }
    public String getEventdate() { return eventdate; }
    public String getLocation() { return location; }
    public String getEvent_group_type() { return event_group_type; }
    public String getSummary() { return summary; }
    public String getFacebook() { return facebook; }
    public String getVideolink() { return videolink; }
    public String getInvitation() { return invitation; }
}
