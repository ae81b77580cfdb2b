/*
 * Binds a list of CE_Members to RecyclerView rows, each showing the member's name and an image
 * loaded by Glide, with a user drawable shown while loading and on error. The adapter keeps the
 * list reference passed to its constructor, and a null list counts as zero rows.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.CE_Members;

import java.util.List;

public class CEMembersRVAdapter extends RecyclerView.Adapter<CEMembersRVAdapter.CEMembersViewHolder>{
    private Context context;
    List<CE_Members> ce_members;


    /**
     * context is kept for Glide's load in onBindViewHolder.
     */
    CEMembersRVAdapter(Context context, List<CE_Members> persons){
        this.context = context;
        this.ce_members = persons;


    }

    @Override
    public CEMembersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_commitee, viewGroup, false);
        return new CEMembersViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CEMembersViewHolder personViewHolder, int i) {
        CE_Members ce = ce_members.get(i);
        personViewHolder.viewText.setText(ce.getName());
        // The user drawable stays in place while the image loads and replaces it if the load
        // fails.
        Glide.with(context).load(ce.getImage())
                .error(R.drawable.user)
                .placeholder(R.drawable.user)
                .into(personViewHolder.viewImage);
    }

    @Override
    public int getItemCount() {
        // Treating a null list as empty means onBindViewHolder is never called against null.
        return (null != ce_members ? ce_members.size():0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the two child views once per row, so binding only sets their contents.
     */
    public static class CEMembersViewHolder extends RecyclerView.ViewHolder{
        public final View eView;
        private TextView viewText;
        private ImageView viewImage;

        CEMembersViewHolder(View itemView) {
            super(itemView);
            this.eView = itemView;
            viewText = itemView.findViewById(R.id.viewText);
            viewImage = itemView.findViewById(R.id.viewImage);
        }
    }
}
