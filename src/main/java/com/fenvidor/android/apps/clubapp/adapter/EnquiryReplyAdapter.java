/*
 * Lists the entries of one enquiry thread in a RecyclerView, reusing the enquiry list's row
 * layout. Each row shows the entry's message, sender name and date-time as given, plus an avatar.
 * Entries arrive through appendEnquiries, which only appends and reports the new positions. When
 * the avatar image is missing or fails to load, Glide shows a round letter badge instead.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.EnquiryDetails;

import java.util.List;

@SuppressLint("LongLogTag")
public class EnquiryReplyAdapter extends RecyclerView.Adapter<EnquiryReplyAdapter.ListViewHolder> {
    /**
     * Only used to start Glide loads, so any context that Glide accepts works.
     */
    private Context context;
    List<EnquiryDetails> enquiries =  Lists.newArrayList();

    public EnquiryReplyAdapter(Context context) {
        this.context = context;
    }

    public void appendEnquiries(List<EnquiryDetails> enquiries) {
        // The inserted range starts at the old size: 3 entries plus 2 appended reports positions 3
        // and 4, leaving the first three rows untouched. A null argument throws in addAll.
        int start = this.enquiries.size();
        this.enquiries.addAll(enquiries);
        notifyItemRangeInserted(start, enquiries.size());
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Shares enquiry_list_item with the enquiry list, so every id ListViewHolder looks up must
        // exist in that layout.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.enquiry_list_item, viewGroup, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        final EnquiryDetails enquiry = enquiries.get(position);

        holder.enquiryMessage.setText(enquiry.getMessage());
        holder.memberName.setText(enquiry.getName());
        // The date-time string is shown exactly as the model holds it, with no parsing or
        // formatting.
        holder.enquiryDate.setText(enquiry.getDatetime());

        // The badge takes the sender name's first letter, so an empty name throws in charAt(0).
        // Its colour is drawn at random on each bind.
        TextDrawable imageDrawable = TextDrawable.builder()
                .beginConfig()
                .width(50)
                .height(50)
                .endConfig()
                .buildRound(String.valueOf(enquiry.getName().charAt(0)),randomDrawableColorGenerator());
        // The same badge serves as placeholder during the load and as the image on failure; disk
        // caching ALL keeps downloaded data for later binds.
        Glide.with(context)
                .load(enquiry.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(imageDrawable)
                .placeholder(imageDrawable)
                .dontAnimate()
                .into(holder.imgAvatar);

        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return (enquiries == null) ? 0 : enquiries.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches the row's views once per inflated layout so binding does no lookups.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder{
        private View eView;
        private TextView memberName;
        private TextView enquiryMessage;
        private TextView enquiryDate;
        private ImageView imgAvatar;

        ListViewHolder(View view) {
            super(view);
            this.eView = view;
            memberName = (TextView) view.findViewById(R.id.enquiryMemberName);
            enquiryMessage = (TextView) view.findViewById(R.id.enquiryMessage);
            enquiryDate = (TextView) view.findViewById(R.id.enquiryDate);
            imgAvatar = (ImageView) view.findViewById(R.id.avatar);
        }
    }

    private int randomDrawableColorGenerator(){
        return ColorGenerator.MATERIAL.getRandomColor();
    }
}
