/*
 * Fetches every committee with BodCommitteeRequest when the view is created. callBack narrows the
 * list by the committee argument, and showCommittees inflates one section per committee into
 * committeeLayout. The board flag picks the row adapter: MemberRVAdapter in BOARD_DIR mode for the
 * board, BodAdapter for the others. The progress dialog starts before the request is sent.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.adapter.BodAdapter;
import com.fenvidor.android.apps.clubapp.model.BodCommitteeModel;
import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.BodCommitteeRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's committees, each under its name with its members (BodAdapter rows). The board is the
 * first committee of the list: BOD shows it alone, as a directory whose rows open BodDetailActivity
 * (MemberRVAdapter), SUBCOMMITTEE the others, no argument all.
 */
public class BodCommitteeFragment extends Fragment {

    public static final String BOD = "bod";
    public static final String SUBCOMMITTEE = "subcommittee";
    private static final String ARG_COMMITTEE = "committee";

    private LinearLayout committeeLayout;

    private final BaseCallBack<List<BodCommitteeModel>> callBack = new BaseCallBack<List<BodCommitteeModel>>(this) {
        @Override
        public void onDataReady(List<BodCommitteeModel> committees) {
            // getArguments is null when the fragment was built with its constructor instead of
            // newInstance; the committee is then null and every committee is shown.
            String committee = getArguments() == null ? null : getArguments().getString(ARG_COMMITTEE);
            // first marks the end of the board slice. With 4 committees first is 1, so BOD shows
            // index 0 and SUBCOMMITTEE shows indexes 1 to 3. With an empty list first is 0, both
            // slices are empty, and subList stays in range.
            int first = Math.min(1, committees.size());
            showCommittees(BOD.equals(committee) ? committees.subList(0, first)
                    : SUBCOMMITTEE.equals(committee) ? committees.subList(first, committees.size()) : committees,
                    BOD.equals(committee));
        }
    };

    public static BodCommitteeFragment newInstance(String committee) {
        BodCommitteeFragment fragment = new BodCommitteeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COMMITTEE, committee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bod_committee, container, false);
        committeeLayout = view.findViewById(R.id.committee_layout);
        callBack.startProgressDialog();
        new BodCommitteeRequest(getContext()).list(callBack);
        return view;
    }

    private void showCommittees(List<BodCommitteeModel> committees, boolean board) {
        for (BodCommitteeModel committee : committees) {
            // Each section is inflated with committeeLayout as parent, which supplies its layout
            // params, but it is attached only by the addView below.
            View section = getLayoutInflater().inflate(R.layout.bod_committee_section, committeeLayout, false);
            ((TextView) section.findViewById(R.id.committee_name)).setText(committee.getName());
            RecyclerView members = section.findViewById(R.id.committee_members);
            members.setLayoutManager(new LinearLayoutManager(getContext()));
            // With nested scrolling off, each member list does not scroll on its own inside the
            // page.
            members.setNestedScrollingEnabled(false);
            members.setAdapter(board ? directory(committee.getMembers()) : new BodAdapter(committee.getMembers()));
            committeeLayout.addView(section);
        }
    }

    private MemberRVAdapter directory(List<BodModel> seats) {
        MemberRVAdapter adapter = new MemberRVAdapter(getContext(), MemberRVAdapter.Mode.BOARD_DIR);
        // Copying into an ArrayList<Member> compiles only because BodModel is a Member subtype, so
        // the adapter receives the seats as members.
        adapter.appendMembers(new ArrayList<Member>(seats));
        return adapter;
    }
}
