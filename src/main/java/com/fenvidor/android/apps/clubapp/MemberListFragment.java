/*
 * Lists members either in one batch or page by page, as chosen by the PAGINATION config flag.
 * Online with paging, the page adapter is attached and loadPage asks MemberRequest for numbered
 * pages; without paging, one KhadardhanMemberRequest for the logged-in member's mobile and extra
 * column fills the plain adapter. Both requests report to memberListCallback, which appends a
 * page, drops the trailing entry once pages run out, or shows a not-found dialog. Search filters
 * filterMembers by name into the plain adapter, and the search item is hidden when paging is on.
 * Offline, the callback's alert box is shown and no request is made.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.KhadardhanMemberRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberListFragment extends Fragment implements SearchView.OnQueryTextListener {

    public static final String TAG = MemberListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private MemberRVAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Number of pages requested so far; 0 before the first request, and above 1 once an earlier
     * page has already been shown.
     */
    private int pageLimit = 0;
    /**
     * Starts as the empty list given to the page adapter; on the non-paged path setMembers
     * replaces it with the response.
     */
    private List<Member> members = Lists.newArrayList();
    // Empty until a non-empty response arrives, so a search before that matches nothing.
    private List<Member> filterMembers = new ArrayList<>();
    private MemberPaginationRvAdapter pageAdapter;

    private final BaseCallBack<List<Member>> memberListCallback = new BaseCallBack<List<Member>>(this) {

        @Override
        public void onDataReady(List<Member> _members) {
            if (_members.size() > 0) {
                // A copy of the latest non-empty response becomes the search source, so in paged
                // mode search covers only the most recent page.
                filterMembers = new ArrayList<>(_members);

                // The flag is read again on every response, so the path taken follows the current
                // config and connectivity.
                Boolean blnList = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
                // Offline, or with paging off, the whole response goes to the plain adapter; only
                // online with paging on does it go through the page adapter.
                if (!ClubAppApplication.getInstance().isOnline() || !blnList) {
                    setMembers(_members);
                    adapter.appendMembers(members);
                } else {
                    // From the second page on, the last entry of members (the loading entry) is
                    // removed first; with 21 entries, index 20 is removed and
                    // notifyItemRemoved(20) uses the new size as the removed position.
                    if (pageLimit > 1) {
                        members.remove(members.size() - 1);
                        pageAdapter.notifyItemRemoved(members.size());
                    }
                    if (_members.size() > 0) {
                        pageAdapter.appendMembers(_members);
                        pageAdapter.notifyItemInserted(members.size());
                        pageAdapter.setLoaded();
                    }

                }
            } else if (pageLimit > 1) {
                // Past the last page: only the loading entry goes, and no more pages are asked for.
                members.remove(members.size() - 1);
                pageAdapter.notifyItemRemoved(members.size());
            } else {
                // Reached only when the very first request returns nothing.
                new SweetAlertDialog(MemberListFragment.this.getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Members Not Found !!!")
                        .show();
            }
        }
    };

    /**
     * Stores the given list reference itself, so members and the response list are the same object
     * afterwards.
     */
    private void setMembers(List<Member> _member) {
        this.members = _member;
    }

    public static MemberListFragment newInstance() {
        return new MemberListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for CALL_PHONE when the fragment is created, if not yet granted; request code 1 is
        // the one checked in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                int permissionResult = grantResults[0];
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.sample_actions, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // This fragment is the query listener, so onQueryTextChange runs on every change in the
        // search box.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Boolean blnList = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        // With paging on the search item is hidden, since search results go to the plain adapter,
        // not the page adapter.
        if (blnList) {
            menu.findItem(R.id.action_search).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The popup receives members, which in paged mode holds only the pages loaded so far.
        if (item.getItemId() == R.id.action_sms_mail) {
            PopUpHandler.showMemberMessagePopup(getActivity().findViewById(R.id.action_sms_mail), getActivity(), members);
            return true;
        } else {
            // Any other item resets the plain adapter's row layout and reattaches it with a fresh
            // layout manager; setting the adapter to null first makes the view drop and rebind its
            // rows. In paged mode this also replaces the page adapter on the view.
            layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            adapter.setLayout(R.layout.member_recycler_view_row);
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_member_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberRVAdapter(getActivity(), MemberRVAdapter.Mode.MEMBER);
        adapter.setLayout(R.layout.member_recycler_view_row);

        // The page adapter gets the members list and the recycler, and loadPage is its load-more
        // callback, so later pages are requested when the adapter signals.
        pageAdapter = new MemberPaginationRvAdapter(getContext(), members, recyclerView);
        pageAdapter.setOnLoadMoreListener(this::loadPage);
        boolean paged = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);


        String accessToken = getEmptyStringForNulls(UserUtil.getOfflineAccess(getContext()));

        if (ClubAppApplication.getInstance().isOnline()) {
            // The page adapter is attached in paged mode and the plain adapter otherwise, before
            // any data arrives.
            recyclerView.setAdapter(paged ? pageAdapter : adapter);
            KhadardhanMemberRequest hudcoRequest = new KhadardhanMemberRequest(getActivity());
            memberListCallback.startProgressDialog();
            Member member = UserUtil.getLoggedInMember(getActivity());
            // In paged mode the first request goes through loadPage, which raises pageLimit to 1,
            // so the callback removes no entry for the first page.
            if (paged) loadPage();
            else hudcoRequest.getKhadardhanList(member.getMobile(), member.getExtra_column1(), memberListCallback);
        } else {
            // Offline: only the alert is shown; the recycler has no adapter and nothing is
            // requested.
            memberListCallback.showAlertBox();
        }
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Asks MemberRequest for the next page; pageLimit counts the pages asked for, from 1.
     */
    private void loadPage() {
        // The pre-increment sends the new page number: the first call sends "1", the next "2".
        new MemberRequest(getContext()).getMemberList(String.valueOf(++pageLimit), memberListCallback);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // The search scans filterMembers, the copy of the latest non-empty response, and the
        // result always goes to the plain adapter.
        List<Member> filterMemberList = filter(members, filterMembers, newText);
        Log.d("originalsize {0}", String.valueOf(members.size()));
        Log.d("filtersize {0}", String.valueOf(filterMemberList.size()));
        adapter.updateMembers(filterMemberList);
        return true;
    }

    /**
     * Case-insensitive substring match on the name only, over filterModels and in its order; the
     * query "AB" keeps any name containing "ab" in any case, and an empty query keeps all.
     */
    private List<Member> filter(List<Member> models, List<Member> filterModels, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final List<Member> filteredModelList = new ArrayList<>();
        for (Member model : filterModels) {
            final String text = model.getName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Turns null into "" and returns any other string unchanged.
     */
    private String getEmptyStringForNulls(String text) {
        if (text == null) {
            return "";
        } else {
            return text;
        }
    }
}
