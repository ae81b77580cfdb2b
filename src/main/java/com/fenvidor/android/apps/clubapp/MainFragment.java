/*
 * Builds the home screen from two child fragments and routes their tile taps. onCreateView makes
 * this fragment the IconClick listener for both children: a static field on HomeNosliderFragment
 * and an instance field on the new SquareTileFragment. It then puts both children into their
 * containers. iconClick maps each FeatureType to a screen. Most are handed, with the tapped title,
 * to HomeActivity.redirectFragment; FACEBOOK starts MemberInfo as an activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

/**
 * The home screen: the home cards and the tile grid, whose taps open each feature's screen in
 * HomeActivity.
 */
public class MainFragment extends Fragment implements IconClick {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Both children are built anew each time, so a restored grid never lacks its listener.
        HomeNosliderFragment.iconClick = this;
        SquareTileFragment tiles = new SquareTileFragment();
        // Set on the instance before the transaction, so the listener is in place when the child
        // is attached.
        tiles.iconClick = this;
        // The child manager ties both children to this fragment. Replace swaps out children left
        // in the same containers from an earlier view. commit only schedules the change, so the
        // children attach after this method returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.home_noslider_container, HomeNosliderFragment.newInstance())
                .replace(R.id.square_tile_container, tiles)
                .commit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Now that this fragment is in the container, the toolbar takes the home look.
        ((HomeActivity) getActivity()).setAppTitle(getString(R.string.app_name), R.color.app_primary_dark);
    }

    @Override
    public void iconClick(BaseConfig.FeatureType featureType, String title) {
        // The cast requires the host to be HomeActivity. The title comes from the child that
        // reported the tap and is passed on unchanged.
        HomeActivity home = (HomeActivity) getActivity();
        // A FeatureType value without a case here makes the tap do nothing.
        switch (featureType) {
            case MEMBERS:
                home.redirectFragment(MemberGroupFragment.newInstance(), title);
                break;
            case BOD:
                // BOD and SUBCOMMITTEE share one fragment class and are told apart by the constant
                // given to newInstance.
                home.redirectFragment(BodCommitteeFragment.newInstance(BodCommitteeFragment.BOD), title);
                break;
            case SUBCOMMITTEE:
                home.redirectFragment(BodCommitteeFragment.newInstance(BodCommitteeFragment.SUBCOMMITTEE), title);
                break;
            case EVENTS:
                home.redirectFragment(new EventCalendarFragment(), title);
                break;
            case FACEBOOK:
                // Unlike the other cases, this starts a separate activity instead of swapping
                // fragments, so the home screen stays underneath.
                startActivity(new Intent(home, MemberInfo.class));
                break;
            case ALBUMS:
                // The ALBUMS tile opens NotificationListFragment, the notices list.
                home.redirectFragment(new NotificationListFragment(), title);
                break;
            case BIRTHDAY:
                // Birthdays go through MemberCelebrationFragment with the kind as a string, while
                // anniversaries have their own AnniversaryFragment.
                home.redirectFragment(MemberCelebrationFragment.newInstance("birthday"), title);
                break;
            case ANNIVERSARY:
                home.redirectFragment(new AnniversaryFragment(), title);
                break;
            case MEMBER_LIST:
                home.redirectFragment(MemberListFragment.newInstance(), title);
                break;
            case JITO_MEMBERS:
                home.redirectFragment(MemberJitoFragment.newInstance(), title);
                break;
            case CREDAI_MEMBERS:
                home.redirectFragment(MemberCredaiFragment.newInstance(), title);
                break;
            case CATALOG:
                home.redirectFragment(CatalogFragment.newInstance(), title);
                break;
            case DEALS:
                home.redirectFragment(new DealListFragment(), title);
                break;
            case SPOUSE_ENQUIRY:
                home.redirectFragment(new SpouseEnquiryFragment(), title);
                break;
            case WALLET:
                home.redirectFragment(WalletHistoryFragment.newInstance(), title);
                break;
            case FEEDBACK:
                home.redirectFragment(new EventFeedbackFragment(), title);
                break;
            case POINTS:
                home.redirectFragment(new TeamPointsFragment(), title);
                break;
        }
    }
}
