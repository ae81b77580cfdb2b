/*
 * Shows a tabbed member screen for one member group, or for a list stored by the caller when no
 * group is given. onCreateView either hands the stored list straight to the callback or starts a
 * request for the group. The callback then stores the list and builds the pager, so tabs appear
 * only once a non-empty list arrives. The BUSINESS_FRAGMENT config decides the tab set: members
 * alone, or members plus business. onResume colours the tabs and search bar and sets the activity
 * title from the group.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MemberBusinessFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MemberBusinessFragment extends Fragment {
    /**
     * Bundle key for the group, written by newInstance and read in onCreate.
     */
    private static final String MEMBER_GROUP = "member_group";


    private TabLayout tabLayout;
    private ViewPager viewPager;
    LinearLayout llSearch;

    /**
     * Null or empty selects the stored-list mode in both onCreateView and onResume.
     */
    String strMemberGroup;

    public static MemberBusinessFragment newInstance(String memberGroup) {
        MemberBusinessFragment fragment = new MemberBusinessFragment();
        Bundle args = new Bundle();
        // Passing the group through arguments rather than a field lets it survive the fragment
        // being recreated.
        args.putString(MEMBER_GROUP, memberGroup);
        fragment.setArguments(args);
        return fragment;
    }

    public MemberBusinessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and add the home action.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            strMemberGroup = getArguments().getString(MEMBER_GROUP);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_member_business, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        // Built without a group (the membership-type screens), it shows the list its caller stored.
        if (TextUtils.isEmpty(strMemberGroup)) {
            memberBusinessCallBack.onDataReady(UserUtil.getMemberListDetails(getContext()));
            return view;
        }
        // The view is returned before the reply arrives. viewPager is already set, so the callback
        // can build the pager whenever the data comes.
        MemberRequest request = new MemberRequest(getContext());
        memberBusinessCallBack.startProgressDialog();
        request.memberList(strMemberGroup,  memberBusinessCallBack);
        return view;

    }

    // Add Fragments to Tabs
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());
        // The callback reads the same flag to set tab icons, so the two places agree on whether
        // there are one or two tabs.
        boolean isBusiness = (boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BUSINESS_FRAGMENT);

        if (!isBusiness) {
            // Without the business config, the members tab gets no group argument.
            adapter.addFragment(new MemberFragment(), getString(R.string.members));
        } else {

            adapter.addFragment(new MemberFragment().newInstance(strMemberGroup), getString(R.string.members));
            adapter.addFragment(new BusinessListFragment(), getString(R.string.business));

        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Pages come from two parallel lists that addFragment keeps in step, so page n is fragment n
     * with title n.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Must be called before the adapter is set on the ViewPager, since getCount reads the list
         * size.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }


    }

    @Override
    public void onResume() {

        super.onResume();

        int memColor=0;
        String memTitle="";

        // Without a group, the caller's title and colours stay.
        if (TextUtils.isEmpty(strMemberGroup)) {
            return;
        }
        // Each known group sets its own colour and title, which go to the tab strip, the search
        // bar and the activity title.
        switch (strMemberGroup) {
            case "jito":
                memColor=R.color.fcp_cp;
                memTitle="JITO Members";
                break;
            case "free":
                memColor=R.color.youth_wing;
                memTitle="Regular Members";
                break;
            case "register":
                memColor=R.color.patron;
                memTitle="Premium Members";
               break;
        }

        tabLayout.setBackgroundColor(getResources().getColor(memColor));
        llSearch.setBackgroundColor(getResources().getColor(memColor));
        ((HomeActivity) getActivity()).setAppTitle(memTitle, memColor);
    }

    private final BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> memberList) {
            // An empty list leaves the screen without tabs and does not overwrite the stored list.
            if (memberList.size() > 0) {
                // In the stored-list mode, this writes back the same list that was just read.
                UserUtil.storeMemberListDetails(getContext(),memberList);

                // Null until onCreateView has run; in that case the pager is not built.
                if (viewPager != null) {
                    setupViewPager(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                    boolean isBusiness = (boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BUSINESS_FRAGMENT);
                    // The tab count matches setupViewPager, so tab 1 exists only in the business
                    // branch.
                    if (!isBusiness) {
                        tabLayout.getTabAt(0).setIcon(R.drawable.ic_members_48);

                    } else {
                        tabLayout.getTabAt(0).setIcon(R.drawable.ic_members_48);
                        tabLayout.getTabAt(1).setIcon(R.drawable.ic_business_48);
                    }
                }

            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Replaces the whole container with MainFragment without adding it to the back stack.
        if (id == R.id.action_home) {
            Fragment fragment = new MainFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }

        return super.onOptionsItemSelected(item);
    }


}
