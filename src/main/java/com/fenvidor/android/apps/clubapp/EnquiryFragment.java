package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.requests.EnquiryListRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

/**
 * The member's enquiries of one type, in two tabs: those sent by the member and those sent to
 * the member. The list is fetched, stored through UserUtil, and then read by both pages, built anew
 * each time it arrives.
 */
public class EnquiryFragment extends Fragment {
    private static final String ARG_TYPE = "type";

    private String type;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public EnquiryFragment() {
    }

    public static EnquiryFragment newInstance(String type) {
        EnquiryFragment fragment = new EnquiryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        type = getArguments().getString(ARG_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enquiry, container, false);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        new EnquiryListRequest().getEnquiryList(UserUtil.getLoggedInMember(getContext()).getId(), type, callBack);
        return view;
    }

    /**
     * The pages are built only after the enquiries are stored, since both read them from there.
     */
    private final BaseCallBack<EnquiryModel> callBack = new BaseCallBack<EnquiryModel>(this) {
        @Override
        public void onDataReady(EnquiryModel data) {
            UserUtil.storeEnquiryDetails(getContext(), data);
            // Pages kept from an earlier visit read the list before this one: new pages take their place.
            FragmentTransaction stale = getChildFragmentManager().beginTransaction();
            for (Fragment page : getChildFragmentManager().getFragments()) {
                stale.remove(page);
            }
            stale.commitNowAllowingStateLoss();
            MemberBusinessFragment.Adapter adapter = new MemberBusinessFragment.Adapter(getChildFragmentManager());
            adapter.addFragment(new EnquiryFromMeFragment(), "From Me");
            adapter.addFragment(new EnquiryToMeFragment(), "To Me");
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setAppTitle("My Enquiry", R.color.app_primary_dark);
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
