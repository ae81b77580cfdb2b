/*
 * Backs an AdapterView with the given list of HomeScreenIconMap entries. getView reuses a recycled
 * tile view when one is offered and otherwise inflates square_tile_item, then fills the icon and
 * label from the entry at that position.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

import java.util.List;

/**
 * One square tile (icon and name) per entry of the icon configuration, in list order.
 */
public class SquareTileFragmentAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<BaseConfig.HomeScreenIconMap> icons;

    /**
     * Keeps a reference to the caller's list, not a copy; getCount and getView read it on every
     * call.
     */
    public SquareTileFragmentAdapter(Activity activity, List<BaseConfig.HomeScreenIconMap> icons) {
        this.activity = activity;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names the same tile only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the tile layout, so only its icon and text are overwritten
        // below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.square_tile_item, parent, false);
        BaseConfig.HomeScreenIconMap icon = icons.get(position);
        ((ImageView) view.findViewById(R.id.tile_icon)).setImageResource(icon.getIconResId());
        ((TextView) view.findViewById(R.id.tile_name)).setText(icon.getIconName());
        return view;
    }
}
