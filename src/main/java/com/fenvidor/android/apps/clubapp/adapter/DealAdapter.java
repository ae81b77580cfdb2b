/*
 * Shows deals, each with an image and a name. Tapping a deal turns the whole deal object into a
 * JSON string with Gson and passes it to DealDetailFragment. That fragment replaces the home
 * activity's container and is added to the back stack.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.DealDetailFragment;
import com.fenvidor.android.apps.clubapp.HomeActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.DealModel;

import java.util.List;

/**
 * Recycler View Adapter for the Deal List
 *
 */
public class DealAdapter extends RecyclerView.Adapter<DealAdapter.ViewHolder>{

    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    List<DealModel> lstDeals;

    public DealAdapter(List<DealModel> lstDeals) {
        this.lstDeals = lstDeals;
    }

    @Override
    public DealAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_row_item,parent,false);
        return new DealAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DealAdapter.ViewHolder holder, int position) {
        final DealModel deal = lstDeals.get(position);
        // Glide loads the deal image into the row, and the placeholder appears only if the load
        // fails.
        Glide.with(holder.imgDeal.getContext()).load(deal.getImage()).error(R.drawable.image_placeholder).into(holder.imgDeal);
        holder.txtDealName.setText(deal.getName());
        // The deal is turned into JSON when the row is tapped, so the detail screen gets the field
        // values as they are at that moment. The row's context must be a HomeActivity for the cast
        // to work.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) holder.itemView.getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.container, DealDetailFragment.newInstance(new Gson().toJson(deal))).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list given at construction; no method here replaces it.
        return lstDeals.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDeal;
        TextView txtDealName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image and name views are found once per holder and reused whenever a row is
            // recycled.
            imgDeal = itemView.findViewById(R.id.img_deal);
            txtDealName = itemView.findViewById(R.id.txt_deal_name);
        }
    }
}
