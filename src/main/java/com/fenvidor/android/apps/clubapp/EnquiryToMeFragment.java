/*
 * Lists the enquiries addressed to the logged-in member, read from enquiry details that UserUtil
 * keeps locally, with no network request. The to_me list is shown through the same adapter type
 * that is used for sent enquiries.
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

public class EnquiryToMeFragment extends Fragment {

    private RecyclerView recyclerview;
    private EnquiryFromMeAdapter adapter;
    public EnquiryToMeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enquiry_to_me, container, false);
        adapter = new EnquiryFromMeAdapter(getContext());
        recyclerview = view.findViewById(R.id.enquiryRV);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        EnquiryModel enquiryDetails = UserUtil.getEnquiryDetails(getActivity());
        // With no stored details, the adapter is never attached, so the list stays blank.
        if (enquiryDetails != null) {
            recyclerview.setAdapter(adapter);
            adapter.appendEnquiries(enquiryDetails.getTo_me());
        }

        return view;
    }
}
