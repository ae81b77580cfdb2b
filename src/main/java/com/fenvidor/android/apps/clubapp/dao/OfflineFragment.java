/*
 * A non-cancellable dialog that chains the downloads. onCreateView requests the committees, and
 * bodCallBack saves them, then requests the members whether or not the committees arrived.
 * memberCallBack saves the members and starts one detail request per member. Every detail reply,
 * success or error, counts toward done, and showProgress ends the dialog through finish() once
 * done equals total. A failed member list also ends it through finish().
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.HomeActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.BodCommitteeModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.requests.BodCommitteeRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberDetailRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;

import java.util.List;

/**
 * Downloads the committees, the members and each member's details into the offline tables,
 * showing the progress. With the "screen" argument "login" it then opens HomeActivity in place of
 * the login screen.
 */
public class OfflineFragment extends DialogFragment {

    private ProgressBar progressBar;
    private TextView statusText;
    /**
     * total is the member count, set when the list arrives; done counts detail replies, failures
     * included, so the two still meet when some details fail.
     */
    private int total, done;

    private final BaseCallBack<List<BodCommitteeModel>> bodCallBack = new BaseCallBack<List<BodCommitteeModel>>() {
        @Override
        public void onDataReady(List<BodCommitteeModel> committees) {
            // saveAll replaces the whole bod table, so the stored committees are exactly this
            // download.
            new BodDao(getContext()).saveAll(committees);
            new MemberRequest(getContext()).list(memberCallBack);
        }

        @Override
        public void onError(String message) {
            super.onError(message);
            // A committee failure still goes on to the members, so the offline members are
            // refreshed either way.
            new MemberRequest(getContext()).list(memberCallBack);
        }
    };

    private final BaseCallBack<List<Member>> memberCallBack = new BaseCallBack<List<Member>>() {
        @Override
        public void onDataReady(List<Member> members) {
            new MemberDao(getContext()).saveAll(members);
            // Once the count is known, the bar changes from indeterminate to a range; 40 members,
            // for example, gives a bar from 0 to 40.
            total = members.size();
            progressBar.setIndeterminate(false);
            progressBar.setMax(total);
            for (Member member : members) {
                // All detail requests start at once, and their replies may arrive in any order.
                // Each reply only saves its own row and adds one to done.
                new MemberDetailRequest(getContext()).memberDetailRequest(member.getId(), detailCallBack);
            }
            // Called here as well, so an empty member list (total 0, done 0) finishes at once
            // instead of waiting for replies that will never come.
            showProgress();
        }

        @Override
        public void onError(String message) {
            super.onError(message);
            // Without the member list there is nothing to count, so the download ends here.
            finish();
        }
    };

    private final BaseCallBack<MemberDetail> detailCallBack = new BaseCallBack<MemberDetail>() {
        @Override
        public void onDataReady(MemberDetail detail) {
            new MemberDetailDao(getContext()).save(detail);
            // Counted after the row is saved, so the bar only reaches total once every stored
            // detail is written.
            done++;
            showProgress();
        }

        @Override
        public void onError(String message) {
            super.onError(message);
            // A failed detail still counts; otherwise done would never reach total and the dialog
            // would stay open.
            done++;
            showProgress();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline, container, false);
        progressBar = view.findViewById(R.id.offline_progress);
        statusText = view.findViewById(R.id.offline_status);
        // Back cannot dismiss the dialog; it closes only through finish().
        setCancelable(false);
        new BodCommitteeRequest(getContext()).list(bodCallBack);
        return view;
    }

    private void showProgress() {
        progressBar.setProgress(done);
        statusText.setText(getString(R.string.offline_progress, done, total));
        // done rises by one per reply and total is fixed before any reply arrives, so this
        // equality holds exactly once.
        if (done == total) {
            finish();
        }
    }

    private void finish() {
        // Only when opened from the login screen does it go on to HomeActivity and finish the host
        // activity; otherwise the dialog just closes over the current screen.
        if (getArguments() != null && "login".equals(getArguments().getString("screen"))) {
            startActivity(new Intent(getActivity(), HomeActivity.class));
            getActivity().finish();
        }
        // Allows state loss, so the dialog can close even if the last reply arrives after the
        // activity has saved its state.
        dismissAllowingStateLoss();
    }
}
