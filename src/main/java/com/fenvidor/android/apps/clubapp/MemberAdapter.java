/*
 * Feeds a RecyclerView list of members, one card per member, with sticky letter headers and a
 * fast-scroll bubble both keyed on the first character of each name. onBindViewHolder fills a row
 * from the Member at that position. It wires a tap to open MemFragment and the menu card to a
 * contact popup, and tints the badge cards by the group type given at construction. appendMembers
 * and updateMembers are the only ways the list changes, and each one notifies the RecyclerView
 * itself. Every name must be non-empty, since the bind, header and section paths all read its
 * first character.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {

    /**
     * Backing list read by position in every bind and header call; updateMembers replaces it
     * rather than copying into it.
     */
    List<Member> members = Lists.newArrayList();
    /**
     * Serves both for colour lookups and as the host for fragment transactions, so it must be a
     * HomeActivity.
     */
    Context context;
    /**
     * Group key from the caller; it only picks the card colour in onBindViewHolder.
     */
    String memType;

    MemberAdapter(Context context, String memType) {

        this.context=context;
        this.memType=memType;
    }

    public void appendMembers(List<Member> members) {
        // The insert position is the old size. With 20 rows and 10 new members, the RecyclerView
        // is told of rows 20 to 29, and only those bind.
        int start = this.members.size();
        this.members.addAll(members);
        notifyItemRangeInserted(start, members.size());
    }

    /**
     * Keeps the caller's list by reference, so a later appendMembers also adds to that list.
     */
    public void updateMembers(List<Member> members) {
        this.members = members;
        notifyDataSetChanged();

    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_row_item, parent, false);
        return new MemberHolder(view) {

        };
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        // Final so the listeners below can capture it. Each bind replaces both listeners, so a
        // reused row never acts on the previous member.
        final Member member = members.get(position);

        // generate random color
        TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
                .buildRound(String.valueOf(member.getName().charAt(0)), randomDrawableColorGenerator());


        holder.itemTextView.setText(member.getName());


        // The placeholder shows while loading, and the same image replaces a failed load.
        // dontAnimate stops a transition when a reused row swaps images.
        Glide.with(holder.avatar.getContext()).
                load(member.getImage()).
                error(R.drawable.member_placeholder)
                .placeholder(R.drawable.member_placeholder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.avatar);

        // Adds MemFragment for this member's id to the back stack, so Back returns to this list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, MemFragment.newInstance(member.getId()))
                        .addToBackStack(null)
                        .commit();
            }
        });

        holder.cardMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopUpHandler.showOverlayPopup(context, member.getName(), member.getMobile(), member.getImage());

            }
        });

        // Visibility is set in both branches because holders are reused; setting it in only one
        // would leave the previous member's state. INVISIBLE keeps the card's space, so rows line
        // up whether or not the menu shows.
        if (member.getShow_mobile().equals("0")) {

            holder.cardMenu.setVisibility(View.INVISIBLE);


        } else {
            holder.cardMenu.setVisibility(View.VISIBLE);
        }

        int memColor=R.color.fcp_cp;

        // Only these three group values set a colour for the business badge and menu card; any
        // other keeps fcp_cp, MemFragment's fallback too.
        switch (memType) {
            case "jito":
                memColor=R.color.fcp_cp;
                break;
            case "free":
                memColor=R.color.youth_wing;
                break;
            case "register":
                memColor=R.color.ladies_wing;
                break;
        }



        // Only the first business entry's category is shown. GONE removes the badge and its space
        // for members with no entries.
        if (member.getBusiness_details().size() > 0) {
            holder.cardBusiness.setVisibility(View.VISIBLE);
            holder.itemId.setText(member.getBusiness_details().get(0).getComp_category());

            holder.cardBusiness.setCardBackgroundColor(context.getResources().getColor(memColor));



        } else {
            holder.cardBusiness.setVisibility(View.GONE);
        }

        holder.cardMenu.setCardBackgroundColor(context.getResources().getColor(memColor));




    }

    @Override
    public long getHeaderId(int position) {
        // The id is the character code, so names starting with 'A' (65) and 'a' (97) get separate
        // headers. A new header appears where the id differs from the row before.
        return members.get(position).getName().charAt(0);
    }

    @Override
    public MemberHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_header, parent, false);
        return new MemberHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs the root view of view_header to be a TextView.
        TextView textView = (TextView) holder.itemView;
        textView.setText(String.valueOf(members.get(position).getName().charAt(0)));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public String getSectionName(int position) {
        // Shown in the fast-scroll bubble while dragging; it matches the header letter.
        return String.valueOf(members.get(position).getName().charAt(0));
    }


    @Override
    public void onViewRecycled(MemberHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending image load so a late result is not drawn into the row after it is
        // reused.
        Glide.clear(holder.avatar);
    }

    private int randomDrawableColorGenerator() {
        return ColorGenerator.MATERIAL.getRandomColor();
    }





    /**
     * Looks each view up once when the holder is made, so binds only set values.
     */
    public static class MemberHolder extends RecyclerView.ViewHolder {

        TextView itemTextView;
        TextView itemId;
        ImageView avatar;
        CardView cardBusiness;
        CardView cardMenu;

        public MemberHolder(View itemView) {
            super(itemView);

            itemTextView = (TextView) itemView.findViewById(R.id.itemText);
            itemId = (TextView) itemView.findViewById(R.id.itemId);


            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            cardBusiness=(CardView)itemView.findViewById(R.id.card_business);
            cardMenu=(CardView)itemView.findViewById(R.id.card_menu);


        }


    }
}
