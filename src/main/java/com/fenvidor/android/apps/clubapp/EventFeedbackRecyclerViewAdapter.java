/*
 * Feeds a RecyclerView with event feedback rows, each showing the name, date, group type and
 * invitation image. Callers add models with appendEvents, which grows the list and redraws it. A
 * tap on a row serializes that row's model to JSON under "event_info" and starts
 * EventFeedBKDetailActivity, which decodes it with Gson.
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
import com.fenvidor.android.apps.clubapp.model.EventFeedbackModel;

import java.util.List;

public class EventFeedbackRecyclerViewAdapter extends RecyclerView.Adapter<EventFeedbackRecyclerViewAdapter.EventFeedbackViewHolder>{


    private Context context;
    /**
     * Starts empty and only grows, because appendEvents never clears it. Appending the same page
     * twice therefore shows every event twice.
     */
    List<EventFeedbackModel> eventfeedback = Lists.newArrayList();

    EventFeedbackRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void appendEvents(List<EventFeedbackModel> events) {
        this.eventfeedback.addAll(events);
        // notifyDataSetChanged rebinds every row, not just the appended range.
        notifyDataSetChanged();
    }

    @Override
    public EventFeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventfeedback_recycler_view_row, parent, false);
        return new EventFeedbackViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EventFeedbackViewHolder holder, int position) {
        // Held final so the click listener captures this row's model. The listener is set again on
        // each bind, so a recycled view always opens the event it currently shows.
        final EventFeedbackModel eventfeed = eventfeedback.get(position);
        holder.event_name.setText(eventfeed.getName());
        holder.event_date.setText("Date :"+eventfeed.getEventdate());
        holder.event_group.setText(eventfeed.getEvent_group_type());
        Glide.with(context).load(eventfeed.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(holder.img_thumbnail);
        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), EventFeedBKDetailActivity.class);
                // The key must match EventFeedBKDetailActivity.EVENT_INFO, which the detail screen
                // reads.
                intent.putExtra("event_info", new Gson().toJson(eventfeed).toString());
                // The activity is started through the context given to the constructor, not
                // through the tapped view's context.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until the first appendEvents.
        return eventfeedback == null ? 0 : eventfeedback.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Provide a reference to the views for each data item
    public static class EventFeedbackViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        public final View eView;

        TextView event_name;
        TextView event_date;
        TextView event_group;
        ImageView img_thumbnail;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        EventFeedbackViewHolder( View itemView) {
            super(itemView);
            eView = itemView;
            event_name = (TextView)itemView.findViewById(R.id.event_name);
            event_date = (TextView)itemView.findViewById(R.id.event_date);
            event_group = (TextView)itemView.findViewById(R.id.event_group);
            img_thumbnail = (ImageView)itemView.findViewById(R.id.img_thumbnail);
        }
    }

}
