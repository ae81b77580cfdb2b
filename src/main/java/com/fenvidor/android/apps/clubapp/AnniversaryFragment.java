/*
 * Shows members' anniversaries in a RecyclerView grouped by month. Online, AnniversaryRequest
 * fetches the data, and its callback caches it with today's date before binding. Offline, the
 * cached copy is bound only when a cache date is stored; otherwise an alert is shown.
 * bindAnniversaryDetails flattens the past, future and current month lists into header and child
 * Items for ExpandableListAdapter in ANNIVERSARY mode.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.model.Anniversary;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.Item;
import com.fenvidor.android.apps.clubapp.requests.AnniversaryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class AnniversaryFragment extends Fragment {
    /* ============================================================================================
     * Class Variable Declaration
     * ============================================================================================
     */
    private RecyclerView recyclerview;

    public AnniversaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_anniversary, container, false);
        // The RecyclerView must be assigned before the branch below, because the cached path binds
        // at once inside onCreateView.
        recyclerview = (RecyclerView) view.findViewById(R.id.anniversaryRV);
        if (ClubAppApplication.getInstance().isOnline()) {
            new AnniversaryRequest().get(anivBaseCallBack);
        } else if (!Strings.isNullOrEmpty(UserUtil.getCelebrationAnniversaryCacheDate(getContext()))) {
            bindAnniversaryDetails(UserUtil.getAnniversaryDetails(getContext()));
        } else {
            anivBaseCallBack.showAlertBox();
        }

        return view;
    }
    /**
     * Each successful response is cached before it is shown, so the offline branch of onCreateView
     * can reuse it.
     */
    private BaseCallBack<AnniversaryModel> anivBaseCallBack = new BaseCallBack<AnniversaryModel>(this) {
        @Override
        public void onDataReady(AnniversaryModel data) {

            // Storing with the current date is what gives the offline branch a non-empty cache
            // date next time.
            UserUtil.storeAnniversaryDetails(AnniversaryFragment.this.getContext(), UserUtil.getCurrentDate(), data);
            bindAnniversaryDetails(data);
        }
    };

    /**
     * Builds items in this order: past-month header, future-month header, then the current-month
     * header followed by its children. Each month with no anniversaries gets one placeholder child
     * built from the "no" and "anniversaries" strings, so every header has at least one child.
     */
    private void bindAnniversaryDetails(AnniversaryModel data) {
        ArrayList<Anniversary> past_aday = data.getPast_aday();
        ArrayList<Anniversary> future_aday = data.getFuture_aday();
        ArrayList<Anniversary> present_aday = data.getPresent_aday();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        List<Item> list = new ArrayList<>();

        // Past and future months are collapsible groups; the current month is listed directly
        Item item = new Item(ExpandableListAdapter.HEADER, data.getPast_month(), "", "", "", "", "","","");
        // Children of the past and future headers are kept in invisibleChildren rather than in the
        // list itself, so only the header appears in the list.
        item.invisibleChildren = new ArrayList<>();
        if (past_aday.size() > 0) {
            for (Anniversary anniversary : past_aday) {
                item.invisibleChildren.add(new Item(ExpandableListAdapter.CHILD,anniversary.getMem_name(),anniversary.getMem_mobile(),anniversary.getPhoto(),anniversary.getSp_photo(),"",anniversary.getSp_name(),anniversary.getSp_mobile(),anniversary.getDom()));
            }
        }else{
            item.invisibleChildren.add(new Item(ExpandableListAdapter.CHILD,getString(R.string.no) +" "+getString(R.string.anniversaries),"","","",getString(R.string.no),"","",""));
        }

        list.add(item);

        Item item1 = new Item(ExpandableListAdapter.HEADER, data.getFuture_month(), "", "", "", "", "", "", "");
        item1.invisibleChildren = new ArrayList<>();
        if (future_aday.size() > 0) {
            for (Anniversary anniversary : future_aday) {
                item1.invisibleChildren.add(new Item(ExpandableListAdapter.CHILD,anniversary.getMem_name(),anniversary.getMem_mobile(),anniversary.getPhoto(),anniversary.getSp_photo(),"",anniversary.getSp_name(),anniversary.getSp_mobile(),anniversary.getDom()));
            }
        }else{
            item1.invisibleChildren.add(new Item(ExpandableListAdapter.CHILD,getString(R.string.no) +" "+getString(R.string.anniversaries),"","","",getString(R.string.no),"","",""));
        }
        list.add(item1);

        // The current-month header gets no invisibleChildren; its children go straight into the
        // list after it. For example, a header and two anniversaries make three consecutive
        // entries.
        Item itemPresent = new Item(ExpandableListAdapter.HEADER, data.getCur_month(), "", "", "", "", "", "", "");
        list.add(itemPresent);
        if (present_aday.size() > 0) {
            for (Anniversary anniversary : present_aday) {
                list.add(new Item(ExpandableListAdapter.CHILD, anniversary.getMem_name(), anniversary.getMem_mobile(), anniversary.getPhoto(), anniversary.getSp_photo(), "", anniversary.getSp_name(), anniversary.getSp_mobile(), anniversary.getDom()));
            }

        }else {
            list.add(new Item(ExpandableListAdapter.CHILD,getString(R.string.no) +" "+getString(R.string.anniversaries),"","","",getString(R.string.no),"","",""));
        }

        // A new adapter is built on each bind, so a later bind replaces the whole list.
        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getActivity(), list, ExpandableListAdapter.Mode.ANNIVERSARY);

        recyclerview.setAdapter(expandableListAdapter);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
