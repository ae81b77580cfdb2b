/*
 * RecyclerView adapter that lists teams with their points. appendTeam adds a batch to the end of
 * the adapter's own list and notifies only the inserted range. Each row inflates team_point_row
 * and shows one team's name and points.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.TeamListModel;

import java.util.List;

/**
 * The teams of one event with their points.
 */
public class TeamPointRVA extends RecyclerView.Adapter<TeamPointRVA.TeamPointViewHolder> {
    private final Context context;
    /**
     * Owned by the adapter: callers add to it only through appendTeam, and nothing here ever
     * removes entries.
     */
    private final List<TeamListModel> teams = Lists.newArrayList();

    public TeamPointRVA(Context context) {
        this.context = context;
    }

    public void appendTeam(List<TeamListModel> teams) {
        int start = this.teams.size();
        this.teams.addAll(teams);
        // start is taken before adding, so the notified range covers exactly the new rows. For
        // example, 3 existing teams plus 2 new ones notifies positions 3 and 4.
        notifyItemRangeInserted(start, teams.size());
    }

    @Override
    public TeamPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamPointViewHolder(LayoutInflater.from(context).inflate(R.layout.team_point_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TeamPointViewHolder holder, int position) {
        TeamListModel team = teams.get(position);
        holder.teamName.setText(team.getTeam_name());
        holder.points.setText(team.getPoints());
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    static class TeamPointViewHolder extends RecyclerView.ViewHolder {
        final TextView teamName;
        final TextView points;

        /**
         * Looks up both text views once per row view, so binding does not search the layout again.
         */
        TeamPointViewHolder(View view) {
            super(view);
            teamName = view.findViewById(R.id.txt_team_name);
            points = view.findViewById(R.id.txt_team_points);
        }
    }
}
