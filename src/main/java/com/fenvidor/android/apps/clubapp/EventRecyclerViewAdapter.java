/*
 * Feeds a RecyclerView with event rows, each showing the name, a labelled date and the invitation
 * image. Callers add events with appendEvents, which grows the list and redraws it. A tap on a row
 * serializes that row's Event to JSON under "event_info" and starts EventDetailActivity with it.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Event;

import java.util.List;

public class EventRecyclerViewAdapter extends RecyclerView.Adapter<EventRecyclerViewAdapter.EventViewHolder>{

    private Context context;

    public enum Mode{
        EVENT
    }


    /**
     * Starts empty and only grows, because appendEvents never clears it. Repeated pages therefore
     * appear twice.
     */
    List<Event> events = Lists.newArrayList();

    EventRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void appendEvents(List<Event> events) {
        this.events.addAll(events);
        // Rebinds every row, not just the new ones.
        notifyDataSetChanged();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_recycler_view_row, parent, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // Held final so the row's click listener opens the event this row shows now, even after
        // the view is recycled.
        final Event event = events.get(position);
        holder.event_name.setText(event.getName());
        // Joins the R.string.event_date label and the date with one space, so a label "Date" and a
        // date "X" give "Date X".
        holder.event_date.setText(context.getString(R.string.event_date)+" "+event.getEventdate());
        Glide.with(context).load(event.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(holder.photo);
        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), EventDetailActivity.class);
                // Uses the same key as the feedback detail screen's EVENT_INFO.
                intent.putExtra("event_info", new Gson().toJson(event).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until the first appendEvents.
        return events == null ? 0 : events.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Provide a reference to the views for each data item
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        public final View eView;
        TextView event_name;
        TextView event_date;
        ImageView photo;

        EventViewHolder( View itemView) {
            super(itemView);
            eView = itemView;
            event_name = (TextView)itemView.findViewById(R.id.event_name);
            event_date = (TextView)itemView.findViewById(R.id.event_date);
            photo = (ImageView)itemView.findViewById(R.id.img_thumbnail);
        }
    }

}
