package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvidor.android.apps.clubapp.util.UserUtil;

/**
 * Edit Profile: opens MyProfileFragment for the member, or for the spouse when there is one, and
 * the member's businesses (BusinessListActivity, where one is added).
 */
public class EditProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        view.findViewById(R.id.btn_edit_member).setOnClickListener(v -> openProfile(Constants.MemberType.MEMBER));
        View spouseButton = view.findViewById(R.id.btn_edit_spouse);
        spouseButton.setOnClickListener(v -> openProfile(Constants.MemberType.SPOUSE));
        spouseButton.setVisibility(UserUtil.getLoggedInMembersSpouse(getActivity()) == null ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btn_my_business).setOnClickListener(v -> startActivity(new Intent(getActivity(), BusinessListActivity.class)));
        return view;
    }

    /**
     * The profile goes on the back stack, so after its update it returns here.
     */
    private void openProfile(Constants.MemberType memberType) {
        ((HomeActivity) getActivity()).redirectFragment(MyProfileFragment.newInstance(memberType.toString()), "Edit Profile");
    }
}
