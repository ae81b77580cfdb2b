/*
 * Shows job enquiries as cards with the member's photo, job title, poster name and location. Which
 * buttons a card shows depends on whether the logged-in member posted it. The poster sees only
 * edit, and everyone else sees response and share. Share sends a plain-text summary to another
 * app. Tapping the card opens JobEnquiryDetailFragment with the whole enquiry passed as JSON.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.HomeActivity;
import com.fenvidor.android.apps.clubapp.JobEnquiryDetailFragment;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.JobEnquiryModel;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

public class JobEnquiryAdapter extends RecyclerView.Adapter<JobEnquiryAdapter.ViewHolder> {
    /**
     * Held by reference, and this adapter sends no change notices, so a caller that alters the
     * list must notify the adapter itself.
     */
    List<JobEnquiryModel.JobEnquiryDetail> enquiries;

    public JobEnquiryAdapter(List<JobEnquiryModel.JobEnquiryDetail> enquiries) {
        this.enquiries = enquiries;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.job_enquiry_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final JobEnquiryModel.JobEnquiryDetail detail = enquiries.get(position);

        // Glide is tied to the row's context; the placeholder drawable appears only when the load
        // fails.
        Glide.with(holder.itemView.getContext())
                .load(detail.get_member_image())
                .error(R.drawable.ic_job_placeholder)
                .into(holder.img_member);

        holder.tv_title.setText(detail.getJob_title());
        holder.tv_member_name.setText(detail.getName());
        holder.tv_location.setText(detail.getLocation());

        holder.card_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Builds text such as "Title: Driver, Posted By: <name>, Location: Delhi". It is
                // sent without a chooser, so the system may reuse a default app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("Title: %s, Posted By: %s, Location: %s", detail.getJob_title(), detail.getName(), detail.getLocation() ));
                sendIntent.setType("text/plain");
                v.getContext().startActivity(sendIntent);
            }
        });

        // The row's context must be a HomeActivity for the cast inside. The enquiry travels as a
        // JSON string, and the back-stack entry lets Back return to the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) v.getContext()).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, JobEnquiryDetailFragment.newInstance(new Gson().toJson(detail)))
                            .addToBackStack(null)
                            .commit();
            }
        });

        // Both branches set all three cards because holders are recycled. Without the else, a
        // holder first bound to the user's own enquiry would keep share hidden for the next
        // enquiry shown in it. A logged-in member with an id is required here.
        if (UserUtil.getLoggedInMember(holder.itemView.getContext()).getId().equals(detail.getMid())) {
            holder.card_response.setVisibility(View.GONE);
            holder.card_share.setVisibility(View.GONE);
            holder.card_edit.setVisibility(View.VISIBLE);
        } else {
            holder.card_response.setVisibility(View.VISIBLE);
            holder.card_share.setVisibility(View.VISIBLE);
            holder.card_edit.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return enquiries.size();
    }

    /**
     * Finds each view once when a row is inflated, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_member_name, tv_location;
        ImageView img_member;
        CardView card_share, card_edit, card_response;


        public ViewHolder(View view) {
            super(view);

            tv_title = view.findViewById(R.id.tv_title);
            tv_member_name = view.findViewById(R.id.tv_member_name);
            tv_location = view.findViewById(R.id.tv_location);
            img_member = view.findViewById(R.id.img_member);
            card_share = view.findViewById(R.id.card_share);
            card_edit = view.findViewById(R.id.card_edit);
            card_response = view.findViewById(R.id.card_response);

        }
    }
}
