/*
 * Lists board members. Each row loads the member's image, falling back to a placeholder if the
 * load fails, and shows the name and post. Tapping a row may replace the home activity's container
 * with a member or spouse detail screen, placed on the back stack. The list is given at
 * construction and can be replaced through updateMembers.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.HomeActivity;
import com.fenvidor.android.apps.clubapp.MemFragment;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.SpouseFragment;
import com.fenvidor.android.apps.clubapp.model.BodModel;

import java.util.List;

/**
 * Recycler View Adapter for the BOD List
 *
 */
public class BodAdapter extends RecyclerView.Adapter<BodAdapter.ViewHolder>{

    /**
     * Must be non-null, because getItemCount calls size on it without a check.
     */
    List<BodModel> lstBod;

    public BodAdapter(List<BodModel> lstBod) {
        this.lstBod = lstBod;
    }

    public void updateMembers(List<BodModel> list) {
        // The new list replaces the old one, and every row is rebound because no diff is computed.
        lstBod = list;
        notifyDataSetChanged();
    }

    @Override
    public BodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.committee_row_item,parent,false);
        return new BodAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BodAdapter.ViewHolder holder, int position) {
        final BodModel bod = lstBod.get(position);
        // Glide is tied to the image view's context, and the placeholder drawable is shown only
        // when the load fails.
        Glide.with(holder.imgMember.getContext()).load(bod.getImage()).error(R.drawable.member_placeholder).into(holder.imgMember);
        holder.memberName.setText(bod.getMembername());
        holder.memberPost.setText(bod.getPost());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A mid of "0" makes the tap do nothing. Otherwise a mem_type of "member" opens
                // MemFragment and any other value opens SpouseFragment, both for that mid. mid and
                // mem_type must be non-null, and the row's context must be a HomeActivity or the
                // cast throws.
                if (!bod.getMid().equals("0")) {
                    ((HomeActivity) holder.itemView.getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.container, (bod.getMem_type().equals("member") ? MemFragment.newInstance(bod.getMid()) : SpouseFragment.newInstance(bod.getMid()))).addToBackStack(null).commit();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstBod.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgMember;
        TextView memberName;
        TextView memberPost;

        public ViewHolder(View itemView) {
            super(itemView);
            // The name goes into the itemText view and the post into the itemId view.
            imgMember = itemView.findViewById(R.id.avatar);
            memberName = itemView.findViewById(R.id.itemText);
            memberPost = itemView.findViewById(R.id.itemId);
        }
    }
}
