/*
 * Loads every member once, splits them into two lists by their bbmPin value, and shows each count
 * on its button. Pressing a button stores that list through UserUtil and opens
 * MemberBusinessFragment with no group, which reads the stored list back. Before the reply arrives
 * both lists are empty. A press at that point stores an empty list, and the next screen shows no
 * tabs.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MemberCredaiFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MemberCredaiFragment extends Fragment {


    private Button btnMember, btnYouth;

    /**
     * Holds the full reply; both sublists are rebuilt from it on each non-empty reply.
     */
    private List<Member> allMembersList = new ArrayList<>();
    List<Member> memberMember = new ArrayList<>();
    List<Member> youthMember = new ArrayList<>();


    public MemberCredaiFragment() {

    }


    public static MemberCredaiFragment newInstance() {
        return new MemberCredaiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_credai, container, false);

        MemberRequest request = new MemberRequest(getContext());
        memberBusinessCallBack.startProgressDialog();
        request.list(memberBusinessCallBack);

        btnMember = view.findViewById(R.id.btn_member);
        btnMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list must be stored before the transaction, because the new fragment reads
                // it in its onCreateView.
                UserUtil.storeMemberListDetails(getContext(), memberMember);
                 FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace( R.id.container, new MemberBusinessFragment());
                // Added to the back stack, so Back returns to these buttons.
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

        btnYouth = view.findViewById(R.id.btn_youth);
        btnYouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.storeMemberListDetails(getContext(), youthMember);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace( R.id.container, new MemberBusinessFragment());
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

        return view;


    }

    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> memberList) {
            allMembersList = memberList;
            // An empty reply leaves both lists and both button labels as they were.
            if (memberList.size() > 0) {


                // A member marked BOTH lands in this list and in the youth list, so the two counts
                // can add up to more than the total.
                memberMember = filter(allMembersList, "MEMBER", "BOTH");
                btnMember.setText("MEMBER ( " + memberMember.size() + " )");


                youthMember = filter(allMembersList, "YOUTHWING", "BOTH");
                btnYouth.setText("YOUTH WING ( " + youthMember.size() + " )");


            }
        }
    };

    private List<Member> filter(List<Member> models, String bbmPinType, String bothtype) {

        // Case and surrounding spaces are ignored on the member side: " Both " trims to "both" and
        // matches bothtype.
        String q = bbmPinType.toLowerCase();
        String b = bothtype.toLowerCase();
        final List<Member> filteredModelList = new ArrayList<>();
        Log.d("filter", "members=" + models.size());

        for (Member model : models) {
            final String text = model.getBbmPin().toLowerCase().trim();
            Log.d("filter", "q=" + bbmPinType + " text=" + text);

            // Kept members stay in their input order.
            if (text.equalsIgnoreCase(q) || text.equalsIgnoreCase(b)) {
                filteredModelList.add(model);
            }
        }
        Log.d("filter", "filteredModelList=" + filteredModelList.size());

        return filteredModelList;
    }


}
