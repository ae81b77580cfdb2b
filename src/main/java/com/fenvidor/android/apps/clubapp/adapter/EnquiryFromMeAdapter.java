/*
 * Feeds a RecyclerView with enquiry threads. Each row shows the thread's message, its business
 * name, and the name and avatar of the first entry in the thread's nested list. Callers add pages
 * through appendEnquiries, which only appends and reports the new positions. Tapping a row hands
 * the nested list as JSON, plus the closed flag and amount, to an EnquiryReplyFragment that
 * replaces the activity's container.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.EnquiryReplyFragment;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.EnquiryListDetails;

import java.util.List;

@SuppressLint("LongLogTag")
public class EnquiryFromMeAdapter  extends RecyclerView.Adapter<EnquiryFromMeAdapter.ListViewHolder> {
    /**
     * Used by Glide and, on a tap, cast to FragmentActivity, so the adapter must be built with an
     * activity context of that type.
     */
    private Context context;
    /**
     * Starts empty, and appendEnquiries is the only method here that changes it.
     */
    List<EnquiryListDetails> enquiries =  Lists.newArrayList();

    public EnquiryFromMeAdapter(Context context) {
        this.context = context;
    }

    public void appendEnquiries(List<EnquiryListDetails> enquiries) {
        // The insert notice starts at the old size. With 10 rows shown and 5 appended, positions
        // 10 to 14 are reported, so existing rows are not rebound. A null argument throws in
        // addAll before any notice is sent.
        int start = this.enquiries.size();
        this.enquiries.addAll(enquiries);
        notifyItemRangeInserted(start, enquiries.size());
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.enquiry_list_item, viewGroup, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        final EnquiryListDetails enquiry = enquiries.get(position);

        holder.enquiryMessage.setText(enquiry.getEnquiryMessage());
        // Name and avatar come from element 0 of the nested list, so every thread needs at least
        // one entry with a non-empty name; charAt(0) below throws on an empty one.
        holder.memberName.setText(enquiry.getEnquiries().get(0).getName());
        holder.enquiryDate.setText(enquiry.getBusiness_name());

        // A 50 by 50 round badge with the name's first letter, coloured afresh on each bind, so a
        // recycled row can show the same member in a new colour.
        TextDrawable imageDrawable = TextDrawable.builder()
                .beginConfig()
                .width(50)
                .height(50)
                .endConfig()
                .buildRound(String.valueOf(enquiry.getEnquiries().get(0).getName().charAt(0)),randomDrawableColorGenerator());
        // Glide shows the badge while the image loads and keeps it if the load fails; dontAnimate
        // swaps the image in without a fade.
        Glide.with(context)
                .load(enquiry.getEnquiries().get(0).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(imageDrawable)
                .placeholder(imageDrawable)
                .dontAnimate()
                .into(holder.imgAvatar);

        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Suces :",""+new Gson().toJson(enquiry.getEnquiries()));
                Bundle bundle = new Bundle();
                // The thread travels as a JSON string under "enquiryList"; "enquiryClosed" and
                // "enquiryAmount" pass the item's values through unchanged.
                bundle.putString("enquiryList",new Gson().toJson(enquiry.getEnquiries()));
                bundle.putString("enquiryClosed",enquiry.getEnquiryclosed());
                bundle.putString("enquiryAmount",enquiry.getClosedamount());
                EnquiryReplyFragment enquiryReplyFragment = new EnquiryReplyFragment();
                // Arguments are set before the transaction commits. replace then swaps out
                // whatever sits in R.id.container, and the back-stack entry lets Back return to
                // this list.
                enquiryReplyFragment.setArguments(bundle);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, enquiryReplyFragment).addToBackStack("tag").commit();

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
     * Looks up the row's views once per inflated layout, so binding does no searches; eView is the
     * whole row and receives the tap.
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
