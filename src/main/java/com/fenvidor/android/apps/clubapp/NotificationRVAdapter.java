/*
 * Backs a RecyclerView of notification rows. appendNotify adds results to the adapter's list and
 * redraws it, and onBindViewHolder fills each row's title, date and thumbnail. A row tap
 * serializes that notification to JSON and opens Notification with it under
 * Notification.NOTIFICATION.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NotificationRVAdapter extends RecyclerView.Adapter<NotificationRVAdapter.NotificationViewHolder>
{
    /**
     * Starts empty and only grows through appendNotify; getItemCount and onBindViewHolder read it.
     */
    List<NotificationBO> notify;
    private Context context;

    NotificationRVAdapter(Context ctx) {
        notify = Lists.newArrayList();
        this.context =ctx;
    }

    public void appendNotify(List<NotificationBO> notifyResult) {
        Log.d("appendNotify","appendNotify");
        this.notify.addAll(notifyResult);
        // Redraws every row rather than reporting the inserted range, so the display matches
        // however many items are appended.
        notifyDataSetChanged();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_recycler_view_row, viewGroup, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int i) {
        final NotificationBO notification = notify.get(i);
        holder.notificationTitle.setText(notification.getTitle());
        holder.notificationDate.setText("Date : "+notification.getDate());

        // loading image using Glide library
        Glide.with(context).
                load(notification.getLive_photo())
                .error(R.drawable.img_not_available)
                .placeholder(R.drawable.img_not_available)
                .into(holder.img_thumbnail);

        // The photo is requested for every row, and the thumbnail is then hidden when getImage is
        // empty; getImage must not be null.
        if(notification.getImage().isEmpty())
        {
            holder.img_thumbnail.setVisibility(View.GONE);
        }
        else {
            holder.img_thumbnail.setVisibility(View.VISIBLE);
        }

        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), Notification.class);
                // The whole object travels as a JSON string, which Notification.onCreate turns
                // back into a NotificationBO.
                intent.putExtra(Notification.NOTIFICATION, new Gson().toJson(notification).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notify == null ? 0 : notify.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView notificationTitle;
        TextView notificationDesc;
        TextView notificationDate;
        RoundedImageView img_thumbnail;


        public final View eView;

        /**
         * Looks up the title, date and thumbnail once per inflated row; eView is the row itself
         * and receives the click listener.
         */
        NotificationViewHolder(View v) {
            super(v);
            this.eView=v;
            notificationTitle = (TextView) v.findViewById(R.id.notification_title);
            notificationDate=(TextView)v.findViewById(R.id.notification_date);
            img_thumbnail = (RoundedImageView) v.findViewById(R.id.img_thumbnail);
        }
    }
}
