/*
 * Shows member counts per group on cards and opens a member list for a group when its card is
 * tapped. onCreateView binds the views, sends a MemberGroupRequest whose callback writes each
 * group's count by the code from getBbm_pin and sums the counts into a total, then wires each card
 * to redirect_fragment with the matching code. The options menu adds a home item that replaces the
 * container with MainFragment, and onResume sets the activity title.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvidor.android.apps.clubapp.model.MemberGroupModel;
import com.fenvidor.android.apps.clubapp.requests.MemberGroupRequest;

public class MemberGroupFragment extends Fragment {

    /**
     * Running sum of the group counts; the callback resets it before adding, so a second delivery
     * does not add onto the first.
     */
    int totalCount=0;
    public static MemberGroupFragment newInstance() {
        return new MemberGroupFragment();
    }

    TextView txtFcpCpCount,txtPatronCount,txtYouthWingCount,txtLadiesWingCount,txtTotalMemberCount;
    CardView cardFcpCp,cardPatron,cardYouthWing,cardLadiesWing;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_member_group, container, false);
        txtFcpCpCount=view.findViewById(R.id.txt_fcp_cp_count);
        txtPatronCount=view.findViewById(R.id.txt_patron_count);
        txtYouthWingCount=view.findViewById(R.id.txt_youth_wing_count);
        txtTotalMemberCount=view.findViewById(R.id.txt_total_member_count);
        cardFcpCp=view.findViewById(R.id.card_fcp_cp);
        cardPatron=view.findViewById(R.id.card_patron);
        cardYouthWing=view.findViewById(R.id.card_youth_wing);


        // The views are bound before the request is sent, so the callback's setText calls have
        // targets; a new request goes out each time the view is created.
        MemberGroupRequest request=new MemberGroupRequest();
        request.member_group(callBack);

        // Each card passes the same code the callback uses for its count, e.g. card_fcp_cp shows
        // the "jito" count and opens the "jito" group.
        cardFcpCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirect_fragment("jito");
            }
        });

        cardPatron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirect_fragment("register");
            }
        });

        cardYouthWing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirect_fragment("free");
            }
        });


        return view;
    }

    /**
     * Replaces the container with a MemberBusinessFragment for the given group code and adds the
     * transaction to the back stack, so Back returns to the counts.
     */
    void redirect_fragment(String group)
    {

        FragmentManager fm= getActivity().getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        ft.replace(R.id.container, MemberBusinessFragment.newInstance(group));
        ft.addToBackStack(null);
        ft.commit();

    }
    private final BaseCallBack<MemberGroupModel> callBack = new BaseCallBack<MemberGroupModel>(this) {
        @Override
        public void onDataReady(MemberGroupModel memberGroup) {

            totalCount=0;
            for (MemberGroupModel.MemberGroup memberGroup1 : memberGroup.getGroup()) {

                // Only the three known codes are shown and totalled; an entry with any other code
                // is skipped. Example: jito "12", free "5", register "3" gives a total of 20.
                switch (memberGroup1.getBbm_pin()) {
                    case "jito":
                        txtFcpCpCount.setText(memberGroup1.getCount());
                        // Counts arrive as strings: the text is shown as-is, and a count that is
                        // not a plain integer makes Integer.parseInt throw NumberFormatException.
                        totalCount += Integer.parseInt(memberGroup1.getCount());
                        break;
                    case "free":
                        txtYouthWingCount.setText(memberGroup1.getCount());
                        totalCount += Integer.parseInt(memberGroup1.getCount());
                        break;
                    case "register":
                        txtPatronCount.setText(memberGroup1.getCount());
                        totalCount += Integer.parseInt(memberGroup1.getCount());
                        break;
                }

            }
            // The total is written once, after every entry has been added.
            txtTotalMemberCount.setText(String.valueOf(totalCount));
        }
    };




    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setAppTitle("Members", R.color.app_primary_dark);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home swaps in MainFragment without adding to the back stack; the method still returns
        // the superclass result.
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment()).commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
