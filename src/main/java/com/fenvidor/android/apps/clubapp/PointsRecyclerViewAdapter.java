/*
 * Shows one row per TeamModel event, labelled with its event name. Tapping a row serializes that
 * event's teams list to JSON and opens PointsDetailActivity with it under the rank key.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.TeamModel;

import java.util.List;

public class PointsRecyclerViewAdapter extends RecyclerView.Adapter<PointsRecyclerViewAdapter.TeamViewHolder>
{
    List<TeamModel> teamModel;
    private Context context;

    PointsRecyclerViewAdapter(Context ctx) {
        teamModel = Lists.newArrayList();
        this.context =ctx;
    }

    public void appendEvents(List<TeamModel> eventsResult) {
        this.teamModel.addAll(eventsResult);
        // Reports an insertion that starts at position 0 and spans the whole list; appending 3
        // items to an empty list reports positions 0 to 2.
        notifyItemRangeInserted(0, teamModel.size());
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teamevent_recycler_view_row, viewGroup, false);
        return new TeamViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int i) {
        final TeamModel team = teamModel.get(i);
        holder.event_name.setText(team.getEvent_name());

        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PointsDetailActivity.class);
                // Only the event's teams list travels, as a JSON string that PointsDetailActivity
                // decodes back into TeamListModel items.
                intent.putExtra("rank", new Gson().toJson(team.getTeams()).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teamModel == null ? 0 : teamModel.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class TeamViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView event_name;
        public final View eView;

        /**
         * Only event_name is looked up; eView is the whole row and carries the click listener.
         */
        TeamViewHolder(View v) {
            super(v);
            this.eView=v;
            event_name = (TextView) v.findViewById(R.id.event_name);
        }
    }
}
