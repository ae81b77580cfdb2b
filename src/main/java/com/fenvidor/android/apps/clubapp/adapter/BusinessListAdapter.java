/*
 * Shows a list of members keyed to their first business entry. A member whose first entry has no
 * id gets a hidden, zero-size row. Any other member's row shows the business name, the member's
 * name and a logo loaded through Glide, with the company logo used as placeholder and on error.
 * Tapping one of these rows opens the business screen for that business id, passing the member's
 * email and name. appendBusiness loads rows by reporting an inserted range, and updateMembers
 * loads them with a full refresh.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.BusinessFragment;
import com.fenvidor.android.apps.clubapp.HomeActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.util.List;

/**
 * Recycler View Adapter for the Business List
 *
 */
public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.ListViewHolder> {
    /**
     * Starts empty, so nothing is drawn before the first load.
     */
    List<Member> members = Lists.newArrayList();

    private Context context;

    public static class ListViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView imgAvatar;
        private TextView businessName;
        private TextView ownerName;

        ListViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.imgAvatar = (ImageView) rootView.findViewById(R.id.avatar);
            this.businessName = (TextView) rootView.findViewById(R.id.businessName);
            this.ownerName = (TextView) rootView.findViewById(R.id.businessOwner);

        }
    }

    public BusinessListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the held list and reports all its rows as inserted from position 0, without a full
     * redraw.
     */
    public void appendBusiness(List<Member> members) {
        this.members = members;
        // The inserted range fits only when the adapter showed no rows before. For example, going
        // from 0 rows to 12 members reports positions 0 to 11 as new. A null list throws here at
        // size().
        this.notifyItemRangeInserted(0,this.members.size());
    }

    public void updateMembers(List<Member> members){
        // Use this when rows may already be shown, since every row is rebound.
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.business_row_item, viewGroup, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder listViewHolder, int i) {
        Member member = members.get(i);
        // A fresh instance stands in when a member has no business entries, so the id check below
        // never dereferences null.
        BusinessDetails businessDetails=new BusinessDetails();

        // Only the first business entry is shown, even if a member has several.
        if(member.getBusiness_details()!=null && member.getBusiness_details().size()>0)
            businessDetails=member.getBusiness_details().get(0);

        // A hidden row is still counted by getItemCount. It is set to GONE and shrunk to zero
        // width and height so that it takes no space in the list.
        if(businessDetails.getId()==null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    listViewHolder.rootView.getLayoutParams();
            listViewHolder.rootView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
            // The params are changed in place, so setLayoutParams is called to make the row lay
            // out again with the new size.
            listViewHolder.rootView.setLayoutParams(params);
        }
        else
        {
            // A recycled row that was hidden gets its visibility and row size back.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    listViewHolder.rootView.getLayoutParams();
            listViewHolder.rootView.setVisibility(View.VISIBLE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            listViewHolder.rootView.setLayoutParams(params);
            listViewHolder.businessName.setText(businessDetails.getName());
            listViewHolder.ownerName.setText(member.getName());
            if(businessDetails.getName()!=null && !businessDetails.getName().equals("")){
                TextDrawable drawable = TextDrawable.builder().beginConfig()
                        .width(50)  // width in px
                        .height(50) // height in px
                        .endConfig().buildRound(String.valueOf(businessDetails.getName().charAt(0)), randomDrawableColorGenerator());
            }else{
                TextDrawable drawable = TextDrawable.builder().beginConfig()
                        .width(50)  // width in px
                        .height(50) // height in px
                        .endConfig().buildRound("", randomDrawableColorGenerator());
            }

            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            // dontAnimate stops the fade when a recycled row gets a new logo.
            Glide.with(context)
                    .load(businessDetails.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.comp_logo)
                    .placeholder(R.drawable.comp_logo)
                    .dontAnimate()
                    .into(listViewHolder.imgAvatar);

            // businessDetails is reassigned above, so it cannot be captured by the listener; this
            // final copy is captured instead.
            final BusinessDetails finalBusiness = businessDetails;
            // The click casts the adapter's context to HomeActivity, so the adapter must be built
            // with that activity.
            listViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.container,BusinessFragment.newInstance(finalBusiness.getId(),member.getEmail(), member.getMemberName())).addToBackStack(null).commit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null member list reports zero rows.
        return members == null ? 0 : members.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returns a random material colour on each call, so the same business can get a different
     * colour each time it is bound.
     */
    private int randomDrawableColorGenerator() {
        return ColorGenerator.MATERIAL.getRandomColor();
    }
}
