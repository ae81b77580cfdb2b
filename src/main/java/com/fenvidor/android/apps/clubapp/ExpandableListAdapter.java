/*
 * Shows a flat list of Item objects as collapsible birthday or anniversary groups: each HEADER
 * item is followed by the CHILD items that belong to it, up to the next header. Item.type picks
 * both the view type and the binding, and the mode picks which date field and which fallback
 * avatar a child shows. Tapping a header's toggle moves its children out of data into that
 * header's invisibleChildren list and back again. Because of this, data always holds only the
 * visible rows, and every position is an index into it. Tapping a member row opens PopUpHandler's
 * overlay with the member's name, mobile number and image.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Item;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpandableListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Resolved once in the constructor. The resulting resourceId becomes every child row's
     * background, giving it touch feedback.
     */
    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    /**
     * The caller's list itself, not a copy. Collapsing and expanding remove items from it and
     * insert them back, so the caller sees those changes.
     */
    private List<Item> data;

    /**
     * These must match the values stored in Item.type. onCreateViewHolder builds no holder for any
     * other value and returns null.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;

    public enum Mode{BIRTHDAY, ANNIVERSARY}

    private Mode mode;

    public ExpandableListAdapter(Context context, List<Item> dataItems, Mode mode) {
        this.data = dataItems;
        this.mode = mode;
        context.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless,
                mTypedValue, true);
        mBackground = mTypedValue.resourceId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case HEADER:
                view = inflater.inflate(R.layout.list_header, parent, false);
                viewHolder = new ListHeaderViewHolder(view);
                break;
            case CHILD:
                // Both modes inflate the same row layout. The modes differ only in what
                // onBindViewHolder puts into it.
                if(mode == Mode.BIRTHDAY){
                    view = inflater.inflate(R.layout.bday_list_item, parent, false);
                    view.setBackgroundResource(mBackground);
                    viewHolder = new ListItemViewHolder(view);
                }
                else if(mode == Mode.ANNIVERSARY){
                    view = inflater.inflate(R.layout.bday_list_item, parent, false);
                    view.setBackgroundResource(mBackground);
                    viewHolder = new ListItemViewHolder(view);
                }
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final Item item = data.get(pos);
        switch (item.type) {
            case HEADER:
                final ListHeaderViewHolder itemController = (ListHeaderViewHolder) holder;
                // The holder remembers its header item so the toggle can find the header's current
                // index with indexOf, because positions shift when other groups collapse or
                // expand.
                itemController.refferalItem = item;

                itemController.header_title.setText(item.memberName);
                // A null invisibleChildren means the group is expanded and shows the minus icon; a
                // non-null list means it is collapsed and shows the plus icon.
                if (item.invisibleChildren == null) {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.circle_minus);
                } else {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.circle_plus);
                }
                itemController.btn_expand_toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapse removes the CHILD items that directly follow the header,
                        // stopping at the next header or at the end of the list. For [H1, C1, C2,
                        // H2] with H1 at 0, it takes C1 and C2, leaves [H1, H2] and reports
                        // notifyItemRangeRemoved(1, 2).
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            int pos = data.indexOf(itemController.refferalItem);
                            while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD) {
                                item.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.circle_plus);
                        } else {
                            // Expand puts the saved children back, in order, right after the
                            // header. For a header at 0 with two saved children, index moves from
                            // 1 to 3, giving notifyItemRangeInserted(1, 2).
                            int pos = data.indexOf(itemController.refferalItem);
                            int index = pos + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.circle_minus);
                            // Resetting the list to null marks the group as expanded again, so the
                            // next tap collapses it.
                            item.invisibleChildren = null;
                        }
                    }
                });
                break;
            case CHILD:
                final ListItemViewHolder itemCon = (ListItemViewHolder) holder;
                        // Names are shown in upper case, which the checks below rely on. The
                        // item's memberName must be non-null.
                        itemCon.memberName.setText(data.get(pos).memberName.toString().toUpperCase());
                        // Birthday mode shows memberDOB and anniversary mode shows memberDOM, both
                        // in the same memberDOB view.
                        itemCon.memberDOB.setText(mode == Mode.BIRTHDAY
                                ? data.get(pos).memberDOB
                                : data.get(pos).memberDOM);

                final String memberMobile = data.get(pos).getMemberMobile();
                final String memberImage = data.get(pos).getImage();
                // Lower-cased again from the displayed text, so the label check below ignores
                // case.
                String name = itemCon.memberName.getText().toString().toLowerCase();

                // Rows whose name contains "birthday" or "anniver" are label rows, so the WhatsApp
                // icon and date are hidden; a recycled row shows them again for a member.
                if (name.contains("birthday") || name.contains("anniver")) {
                    itemCon.imgWhatsapp.setVisibility(View.INVISIBLE);
                    itemCon.memberDOB.setVisibility(View.GONE);
                } else {
                    itemCon.imgWhatsapp.setVisibility(View.VISIBLE);
                    itemCon.memberDOB.setVisibility(View.VISIBLE);
                }

                itemCon.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = itemCon.memberName.getText().toString();
                        Log.d("name->",name);
                        // Label rows do not open the popup. The first four labels are compared
                        // after trimming and upper-casing, while "LAST WEEK" is compared with the
                        // displayed upper-case text as it stands.
                        if (!name.trim().toUpperCase().equals("NO ANNIVERSARIES") &&
                                !name.trim().toUpperCase().equals("NO BIRTHDAYS")&&
                                !name.trim().toUpperCase().equals("TODAY")&&
                                !name.trim().toUpperCase().equals("NEXT WEEK")&&
                                !name.equals("LAST WEEK")){
                            PopUpHandler.showOverlayPopup(v.getContext(), name, memberMobile, memberImage);
                        }
                    }
                });
                // If the image fails to load, the fallback avatar follows the mode: the birthday
                // icon or the anniversary icon.
                Glide.with(itemCon.memberImage.getContext()).load(data.get(pos).getImage())
                        .error(mode == Mode.BIRTHDAY
                                ? R.drawable.ic_profile_dob
                                : R.drawable.ic_profile_anniversary)
                        .fitCenter()
                        .into(itemCon.memberImage);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // The view type is the item's own type, so onCreateViewHolder and onBindViewHolder always
        // agree on the kind of row.
        return data.get(pos).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    private static class ListItemViewHolder extends RecyclerView.ViewHolder {
        public TextView memberName;
        public TextView spouseName;
        public TextView memberDOB;
        public TextView memberDOM;
        public ImageView memberImage;
        public ImageView imgWhatsapp;
        public Item refferalItem;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            memberName = (TextView) itemView.findViewById(R.id.memberName);
            spouseName = (TextView) itemView.findViewById(R.id.spouseName);
            memberDOB = (TextView) itemView.findViewById(R.id.memberDOB);
            memberDOM = (TextView) itemView.findViewById(R.id.memberDOM);
            memberImage = (ImageView) itemView.findViewById(R.id.avatar);
            imgWhatsapp = (ImageView) itemView.findViewById(R.id.img_whatsapp);
        }
    }

    /**
     * Holder for group headers; refferalItem is replaced on every bind, so it always points to the
     * header the row currently shows.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title;
        public ImageView btn_expand_toggle;
        public Item refferalItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }
}
