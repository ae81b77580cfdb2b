/*
 * Shows the enquiries the logged-in member sent, read from the enquiry details that UserUtil holds
 * instead of fetched from the server. It depends on EnquiryFragment storing those details before
 * this page is built. It inflates the fragment_enquiry_to_me layout and fills an
 * EnquiryFromMeAdapter with the from_me list.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.adapter.EnquiryFromMeAdapter;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

/**
 * Lists the enquiries the member sent, read from the enquiry details EnquiryFragment stored.
 */
public class EnquiryFromMeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enquiry_to_me, container, false);
        EnquiryFromMeAdapter adapter = new EnquiryFromMeAdapter(getContext());
        RecyclerView recyclerview = view.findViewById(R.id.enquiryRV);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
        // The details are read once, at view creation, so enquiries stored later appear only when
        // the page is built again.
        EnquiryModel enquiryDetails = UserUtil.getEnquiryDetails(getActivity());
        adapter.appendEnquiries(enquiryDetails.getFrom_me());
        return view;
    }
}
