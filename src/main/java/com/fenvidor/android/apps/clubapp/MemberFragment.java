/*
 * Shows a stored member list in a fast-scroll recycler with sticky headers, and filters it by name
 * or business as the user types in a search field owned by the host HomeActivity. onCreate reads
 * the group type from the fragment arguments. onCreateView loads the list through UserUtil, builds
 * the adapter only when that list has members, and attaches a TextWatcher that onDestroyView
 * detaches. The watcher and onQueryTextChange run the same filter over the full members field and
 * push the result to the adapter, and the same unfiltered field is what the SMS/mail menu action
 * hands to PopUpHandler.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Argument key written by newInstance and read back by onCreate, so both sides must use this
     * same field.
     */
    private String MEM_GROUP = "group";
    /**
     * Stays "" when the fragment has no arguments or no group value; it is handed to MemberAdapter
     * as given.
     */
    String memGroupType = "";
    private MemberAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FastScrollRecyclerView recyclerView;
    EditText edSearch;
    private TextWatcher searchWatcher;
    List<Member> members;

    private final BaseCallBack<List<Member>> memberListCallback = new BaseCallBack<List<Member>>(this) {

        @Override
        public void onDataReady(List<Member> members) {
            int size = members.size();

        }
    };

    /**
     * The group type goes into the arguments Bundle rather than a field, so the framework restores
     * it when it recreates the fragment and onCreate can read it again.
     */
    public MemberFragment newInstance(String groupType) {
        MemberFragment fragment = new MemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MEM_GROUP, groupType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        if (getArguments() != null) {
            // The "" default means a missing key gives an empty group type instead of null.
            memGroupType = getArguments().getString(MEM_GROUP, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_member, container, false);

        final HomeActivity activity = (HomeActivity) getActivity();

        recyclerView = (FastScrollRecyclerView) view.findViewById(R.id.recyclerview);
        // The list starts hidden and is shown only when the stored list has at least one member;
        // otherwise the warning dialog below is the only feedback.
        recyclerView.setVisibility(View.GONE);
        // The members come from what UserUtil has stored locally, not from a network request made
        // here.
        final List<Member> memberList = UserUtil.getMemberListDetails(getContext());
        // Kept as the unfiltered source, so search and the message popup always work on the whole
        // list rather than on the currently shown subset.
        members = memberList;
        if (memberList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            layoutManager = new LinearLayoutManager(getContext());
            // The adapter is created only on this branch, so it stays null for an empty list,
            // which is why both filter callbacks check it before updating.
            adapter = new MemberAdapter(getContext(), memGroupType);
            adapter.appendMembers(memberList);
            // The sticky header decoration asks the adapter for its headers, so it is built on the
            // same adapter instance that is then set on the view.
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            recyclerView.addItemDecoration(headersDecor);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            // Empty list: a warning dialog is shown, the recycler stays GONE and no adapter is
            // attached.
            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.no_members)).show();
        }

        // The search field belongs to the activity's layout, not this fragment's view, so it is
        // looked up through HomeActivity. Its watcher is removed with this view in onDestroyView.
        edSearch =  activity.findViewById(R.id.ed_search);

        // The watcher is kept in a field so onDestroyView can remove this exact instance; without
        // that, every recreated view would add one more watcher to the activity's field.
        edSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the full members list, not the previous result, so deleting
                // characters widens the match again. With no members there is no list to filter.
                List<Member> _filterMemberList = filter(members, s.toString());
                Log.d("originalsize {0}", String.valueOf(members.size()));
                Log.d("filtersize {0}", String.valueOf(_filterMemberList.size()));
                if (adapter != null) {
                    adapter.updateMembers(_filterMemberList);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The EditText belongs to the activity and outlives this view, so the watcher is detached
        // here to stop it updating an adapter whose view is gone.
        edSearch.removeTextChangedListener(searchWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The popup receives the full members list, not the filtered subset shown on screen.
        if (item.getItemId() == R.id.action_sms_mail) {
            PopUpHandler.showMemberMessagePopup(getActivity().findViewById(R.id.action_sms_mail), getActivity(), members);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does the same filtering as the text watcher; returning true marks the query change as
     * handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        List<Member> _filterMemberList = filter(members, newText);
        Log.d("originalsize {0}", String.valueOf(members.size()));
        Log.d("filtersize {0}", String.valueOf(_filterMemberList.size()));
        if (adapter != null) {
            adapter.updateMembers(_filterMemberList);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default behaviour, since filtering already
        // happens on every change.
        return false;
    }
    /**
     * Case-insensitive substring match against both name and business, keeping the input order in
     * a new list; for example the query "WORK" keeps a member whose business is "Metal Works" even
     * if the name does not match, and an empty query keeps every member.
     */
    private List<Member> filter(List<Member> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final List<Member> filteredModelList = new ArrayList<>();
        for (Member model : models) {
            final String text = model.getName().toLowerCase();
            final String txtComp=model.getBusiness().toLowerCase();
            if (text.contains(lowerCaseQuery) || txtComp.contains(lowerCaseQuery) ) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
