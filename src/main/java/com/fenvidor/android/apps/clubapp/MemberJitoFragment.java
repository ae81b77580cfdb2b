/*
 * Fetches the full member list, splits it into FCP, LIFE and PATRON groups by each member's
 * getBbmPin value, and labels three buttons with the group sizes. Each button stores its group
 * through UserUtil and then replaces the container with a MemberBusinessFragment added to the back
 * stack, so the stored list is the hand-off to the next screen and must be written before the
 * transaction. Until the response arrives the three lists are empty, so an early tap stores an
 * empty list.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberJitoFragment extends Fragment {

    private Button btnFcp, btnLife, btnPatron;
    /**
     * All lists start empty rather than null, so a tap before the response arrives stores an empty
     * list instead of failing.
     */
    private List<Member> allMembersList = new ArrayList<>();
    List<Member> fcpMember = new ArrayList<>();
    List<Member> lifeMember = new ArrayList<>();
    List<Member> patronMember = new ArrayList<>();

    public static MemberJitoFragment newInstance() {
        return new MemberJitoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_member_jito, container, false);

        MemberRequest memberRequest = new MemberRequest(getContext());
        memberBusinessCallBack.startProgressDialog();
        memberRequest.list(memberBusinessCallBack);

        btnFcp = (Button) view.findViewById(R.id.btn_fcp);
        btnFcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group is stored before the transaction, so the next fragment finds it when
                // it reads from UserUtil.
                UserUtil.storeMemberListDetails(getContext(), fcpMember);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, new MemberBusinessFragment());
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });
        btnLife = (Button) view.findViewById(R.id.btn_life);
        btnLife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.storeMemberListDetails(getContext(), lifeMember);
                final MemberBusinessFragment fragment;
                fragment = MemberBusinessFragment.newInstance("");
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("tag").commit();
            }
        });

        btnPatron = (Button) view.findViewById(R.id.btn_patron);
        btnPatron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.storeMemberListDetails(getContext(), patronMember);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, new MemberBusinessFragment());
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });
        return view;
    }

    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {

        @Override
        public void onDataReady(List<Member> members) {
            // The full list is replaced on every response, but for an empty response the group
            // lists and button labels keep their previous values.
            allMembersList = members;
            if (members.size() > 0) {
                // Each group is a separate pass over the whole list; a member whose code matches
                // none of the three lands in no group. Example: codes "fcp", "FCP" and "Life" give
                // FCP 2, LIFE 1 and PATRON 0.
                fcpMember = filter(allMembersList, "FCP");
                btnFcp.setText("FCP (" + fcpMember.size() + " Members)");
                lifeMember = filter(allMembersList, "LIFE");
                btnLife.setText("LIFE (" + lifeMember.size() + " Members)");
                patronMember = filter(allMembersList, "PATRON");
                btnPatron.setText("PATRON (" + patronMember.size() + " Members)");
            }
        }
    };

    /**
     * Keeps members whose getBbmPin equals the query as a whole word, ignoring case, not as a
     * substring: "FCP" matches "fcp" but not "fcp2".
     */
    private List<Member> filter(List<Member> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final List<Member> filteredModelList = new ArrayList<>();

        Log.d("filter", "members=" + models.size());

        for (Member model : models) {
            final String text = model.getBbmPin().toLowerCase();
            // Logs every member checked, so large lists produce one log line each.
            Log.d("filter", "q=" + query + " text=" + text);
            if (text.equalsIgnoreCase(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }

        Log.d("filter", "filteredModelList=" + filteredModelList.size());
        return filteredModelList;
    }

}
