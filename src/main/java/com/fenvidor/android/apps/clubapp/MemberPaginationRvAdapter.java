/*
 * Shows a growing member list backed by the caller's List and a scroll listener on the given
 * RecyclerView. A downward scroll that brings the last row into view raises the loading flag, adds
 * a null placeholder row and calls onLoadMore. This happens only when no load is in flight and a
 * listener is set. The flag stays up until setLoaded, so no further page is requested meanwhile.
 * Rows are typed by whether their entry is null: null gives the loading row, anything else a
 * member row.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.google.gson.Gson;

import java.util.List;

/**
 * Member rows shown page by page. Scrolled to the end, it adds a null entry (a loading row) to the
 * caller's list and asks its OnLoadMoreListener for the next page; the caller removes that entry,
 * appends the page and calls setLoaded(). A row opens MemberDetailActivity.
 */
public class MemberPaginationRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The two values returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int VIEW_MEMBER = 0, VIEW_LOADING = 1;
    private final Context context;
    private final List<Member> members;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the trigger until setLoaded; until the caller calls setLoaded, no further page is
     * requested.
     */
    private boolean loading;

    /**
     * The list is the caller's own: pages are appended to it and the loading entry lives in it.
     */
    public MemberPaginationRvAdapter(Context context, List<Member> members, final RecyclerView recyclerView) {
        this.context = context;
        this.members = members;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // dy > 0 limits the check to downward scrolls. The cast requires a
                // LinearLayoutManager. With 20 entries the threshold is position 19, so the load
                // starts when the last row becomes visible.
                if (!loading && onLoadMoreListener != null && dy > 0
                        && layoutManager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                    loading = true;
                    // Deferred with post because RecyclerView rejects adapter change notices made
                    // while it is handling a scroll callback.
                    view.post(() -> {
                        MemberPaginationRvAdapter.this.members.add(null);
                        // The null was just added at the end, so its index is the new count minus
                        // one.
                        notifyItemInserted(getItemCount() - 1);
                        onLoadMoreListener.onLoadMore();
                    });
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Does not remove the null placeholder; the caller has to remove it first or it stays in the
     * list as a loading row.
     */
    public void appendMembers(List<Member> page) {
        members.addAll(page);
        // Redraws every row, since the placeholder's removal and the new page both change
        // positions.
        notifyDataSetChanged();
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries exist only as loading placeholders.
        return members.get(position) == null ? VIEW_LOADING : VIEW_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_LOADING
                ? R.layout.member_loading_row : R.layout.member_recycler_view_row, parent, false);
        // An anonymous holder is enough because binding looks the views up in itemView on each
        // bind.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Member member = members.get(position);
        // The loading row has no data to bind.
        if (member == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.member_name)).setText(member.getName().toUpperCase());
        ((TextView) holder.itemView.findViewById(R.id.profession)).setText(member.getBusiness());
        Glide.with(context).load(member.getImage())
                .placeholder(R.drawable.member_placeholder)
                .error(R.drawable.member_placeholder)
                .dontAnimate()
                .into((ImageView) holder.itemView.findViewById(R.id.img_thumbnail));
        // The listener is set again on each bind, so a recycled row opens the member it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), MemberDetailActivity.class);
            // The whole Member is sent as JSON under "member_info", which MemberDetailActivity
            // parses; the other three extras are sent alongside it.
            intent.putExtra("member_info", new Gson().toJson(member));
            intent.putExtra("memberid", member.getId());
            intent.putExtra("membername", member.getName());
            intent.putExtra("screen", "member");
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
