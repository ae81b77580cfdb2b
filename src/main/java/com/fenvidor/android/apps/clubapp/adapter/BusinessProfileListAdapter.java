/*
 * Lists a member's businesses. Each row shows the business image with a fallback icon, its name
 * and a "Primary" label. Tapping the row opens UpdateBusinessActivity, and tapping the card menu
 * opens ProductsActivity, both given the business id under the "id" extra. The list is fixed at
 * construction.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.ProductsActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.UpdateBusinessActivity;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Recycler View Adapter for the Business List
 *
 */
public class BusinessProfileListAdapter extends RecyclerView.Adapter<BusinessProfileListAdapter.ViewHolder>{

    /**
     * Must be non-null, since getItemCount calls size on it without a check.
     */
    List<BusinessDetails> lstBusiness;

    public BusinessProfileListAdapter(List<BusinessDetails> lstBusiness) {
        this.lstBusiness = lstBusiness;
    }

    @Override
    public BusinessProfileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_profile_row_item,parent,false);
        return new BusinessProfileListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BusinessProfileListAdapter.ViewHolder holder, int position) {
        // Declared final so both click listeners below can capture this row's business.
        final BusinessDetails business = lstBusiness.get(position);
        // Glide is tied to the image view's context, and the business icon appears only when the
        // load fails.
        Glide.with(holder.imgBusiness.getContext()).load(business.getImage()).error(R.drawable.ic_business_48).into(holder.imgBusiness);
        holder.txtBusinessName.setText(business.getName());
        // A primary_business value of "1" shows the "Primary" label, and any other value hides it;
        // both are set, since a recycled row may come with either. The value must not be null,
        // because equals is called on it.
        holder.txtPrimaryBusiness.setText(business.getPrimary_business().equals("1") ? "Primary" : "");
        holder.txtPrimaryBusiness.setVisibility(business.getPrimary_business().equals("1") ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row click starts UpdateBusinessActivity from the row's own context, so no
                // Activity cast is needed.
                Intent updateBusinessIntent = new Intent(holder.itemView.getContext(), UpdateBusinessActivity.class);
                updateBusinessIntent.putExtra("id", business.getId());
                holder.itemView.getContext().startActivity(updateBusinessIntent);
            }
        });

        // The card has its own listener, so a tap on it opens the products screen and the row's
        // update screen is not opened.
        holder.cardMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent productIntent = new Intent(v.getContext(),ProductsActivity.class);
                productIntent.putExtra("id", business.getId());
                v.getContext().startActivity(productIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstBusiness.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgBusiness;
        TextView txtBusinessName;
        TextView txtPrimaryBusiness;
        CardView cardMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            // All four views are looked up once, when the holder is created, and reused on every
            // bind.
            imgBusiness = itemView.findViewById(R.id.img_business);
            txtBusinessName = itemView.findViewById(R.id.txt_name);
            txtPrimaryBusiness = itemView.findViewById(R.id.txt_primary_business);
            cardMenu = itemView.findViewById(R.id.card_menu);
        }
    }
}
