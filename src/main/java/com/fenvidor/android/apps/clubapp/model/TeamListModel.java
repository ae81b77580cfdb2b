package com.fenvidor.android.apps.clubapp.model;

/**
 * A team and its points in an event.
 */
public class TeamListModel {
    private String team_name;
    private String points;

    public String getTeam_name() { return team_name; }
    public String getPoints() { return points; }
}
