package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * An event with the points of its teams.
 */
public class TeamModel {
    private String event_name;
    private List<TeamListModel> teams;

    public String getEvent_name() { return event_name; }
    public List<TeamListModel> getTeams() { return teams; }
}
