/*
 * Shows one deal that newInstance received as a JSON string. onCreateView parses it with Gson into
 * a DealModel, fills the title and description, and has Glide load the image. The options menu
 * adds a home action that swaps MainFragment into the container.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.DealModel;

/**
 * One deal, passed in as JSON: picture, name and description.
 */
public class DealDetailFragment extends Fragment {
    private static final String ARG_DEAL = "deal";

    public DealDetailFragment() {
    }

    /**
     * The deal travels as JSON text in the arguments, so it survives recreation; the caller's JSON
     * must have the shape that DealModel parses from.
     */
    public static DealDetailFragment newInstance(String dealJson) {
        DealDetailFragment fragment = new DealDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DEAL, dealJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the home menu to appear and be handled.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_detail, container, false);
        // The deal is parsed again at every view creation instead of being kept in a field.
        DealModel deal = new Gson().fromJson(getArguments().getString(ARG_DEAL), DealModel.class);
        ((TextView) view.findViewById(R.id.txt_deal_title)).setText(deal.getName());
        ((TextView) view.findViewById(R.id.txt_deal_description)).setText(deal.getDescription());
        // If the image fails to load, Glide shows R.drawable.image_placeholder in its place.
        Glide.with(getContext()).load(deal.getImage()).error(R.drawable.image_placeholder)
                .into((ImageView) view.findViewById(R.id.img_deal_detail));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
