/*
 * Feeds a list of Member objects into RecyclerView rows in one of three modes, fixed at
 * construction, which picks the row layout, which views the holder looks up, which text is shown
 * and what a tap opens. Online, each photo loads from the member's image URL through Glide, with a
 * round letter avatar as placeholder and error image. Offline, it loads a file in the install
 * directory named by the blob image, or a fixed placeholder. MEMBER and SEARCH_MEMBER inflate the
 * layout given to setLayout, so that must be called before rows are created. Rows arrive by
 * appending or by replacing the whole list.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class MemberRVAdapter extends RecyclerView.Adapter<MemberRVAdapter.MemberViewHolder> {

    /**
     * appendMembers grows this list in place, while updateMembers swaps in the caller's own list,
     * so later appends write into that caller's list.
     */
    List<Member> members;
    private Mode mode;
    private Context context;
    /**
     * Layout resource for MEMBER and SEARCH_MEMBER rows; it also decides whether the profession
     * text is filled in.
     */
    private int layout;

    MemberRVAdapter(Context context, Mode mode) {
        this.context = context;
        this.mode = mode;
        this.members = Lists.newArrayList();
    }

    public void appendMembers(List<Member> members) {
        // Size is read before addAll, so the notified range covers just the new rows: 10 existing
        // plus 5 new gives notifyItemRangeInserted(10, 5).
        int start = this.members.size();
        this.members.addAll(members);
        this.notifyItemRangeInserted(start, members.size());
    }

    public void updateMembers(List<Member> members) {
        // Keeps the reference rather than a copy; a null list makes getItemCount report 0.
        this.members = members;
        this.notifyDataSetChanged();
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (mode == Mode.MEMBER)
            v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        else if (mode == Mode.BOARD_DIR) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_dir_recycler_view_row, parent, false);
        } else if (mode == Mode.SEARCH_MEMBER)
            v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        // The mode goes to the holder so that the post view is looked up only for board rows.
        return new MemberViewHolder(v, mode);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
     final   Member member = members.get(position);
        // Upper-cased here; BOARD_DIR rows overwrite this below with the name as given.
        holder.name.setText(member.getName().toUpperCase());

        // A 50x50 round drawable of the name's first character on a random colour, used as both
        // placeholder and error image; the name must be non-empty for charAt(0).
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(50)
                .height(50)
                .endConfig()
                .buildRound(String.valueOf(member.getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());
        if(ClubAppApplication.getInstance().isOnline()){
            Glide.with(context).load(members.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(drawable)
                    .placeholder(drawable)
                    .dontAnimate()
                    .into(holder.photo);
        }else{
            // With no blob name, the fixed member_holder image is shown instead of the letter
            // avatar.
            if(member.getBlobImage() == null || member.getBlobImage().trim().isEmpty()){
                holder.photo.setImageResource(R.drawable.member_holder);
            }else {
                // The blob image name is joined with "/" to the install directory path to find the
                // locally stored photo.
                File imageFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(context)+"/"+member.getBlobImage());
                try {
                    Glide.with(context).load(Uri.fromFile(imageFile))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(drawable)
                            .placeholder(drawable)
                            .dontAnimate()
                            .into(holder.photo);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Profession is written only when the row uses member_recycler_view_row; other layouts are
        // left untouched.
        if (mode == Mode.MEMBER && layout == R.layout.member_recycler_view_row) {
            holder.profession.setText(member.getBusiness());
        }else if (mode == Mode.SEARCH_MEMBER && layout == R.layout.member_recycler_view_row)
        {holder.profession.setText(member.getBusiness());}



        // Listeners are set on every bind, so a recycled row drops its previous member's handler
        // and captures the final member of this position.
        if (mode == Mode.MEMBER) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(v.getContext(), MemberDetailActivity.class);
                    // The whole member goes as JSON, with its id and name also passed as separate
                    // extras.
                    i.putExtra("member_info", new Gson().toJson(member).toString());
                    i.putExtra("memberid", member.getId());
                    i.putExtra("membername", member.getName());
                    i.putExtra("screen", "member");

                    context.startActivity(i);
                }
            });
        } else if (mode == Mode.BOARD_DIR) {
            holder.name.setText(member.getName());
            holder.post.setText(member.getPost().toUpperCase());
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(v.getContext(), BodDetailActivity.class);
                    i.putExtra("member_info", new Gson().toJson(member).toString());
                    context.startActivity(i);
                }
            });
        } else if (mode == Mode.SEARCH_MEMBER) {
            // Search rows replace HomeActivity's container with the member's MemFragment and add
            // it to the back stack, so context must be a HomeActivity.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) context).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, MemFragment.newInstance(member.getId()))
                            .addToBackStack(null)
                            .commit();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return this.members == null ? 0 : this.members.size();
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        CircleImageView photo;
        TextView name;
        TextView memberType;
        TextView post;
        TextView profession;
        TextView dob;
        public final View mView;
        /**
         * post is found only in BOARD_DIR mode and stays null otherwise; name, photo and
         * profession are looked up in every mode.
         */
        MemberViewHolder(View itemView, Mode mode) {
            super(itemView);
            this.mView = itemView;
            if (mode == Mode.BOARD_DIR) {
                post = (TextView) itemView.findViewById(R.id.member_post);
            }

            name = (TextView) itemView.findViewById(R.id.member_name);

            photo = (CircleImageView) itemView.findViewById(R.id.img_thumbnail);
            profession = (TextView) itemView.findViewById(R.id.profession);

        }
    }

    public enum Mode {
        MEMBER,
        BOARD_DIR,
        SEARCH_MEMBER
    }
}
