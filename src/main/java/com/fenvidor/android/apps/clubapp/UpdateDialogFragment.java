/*
 * Shows a titleless dialog with the logged-in member's and spouse's names and photos, both read
 * through UserUtil when the view is created. onStart then sizes the dialog window to wrap its
 * content.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class UpdateDialogFragment extends DialogFragment{

    // Initialize the view
    CircleImageView img_member, img_spouse;
    TextView txt_member, txt_spouse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The title feature has to be requested before the dialog's content is set, and
        // DialogFragment sets the content only after onCreateView returns, so it is done here
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.update_dialog, container, false);

        Constants.MemberType memberType = Constants.MemberType.MEMBER;
        img_member = (CircleImageView) view.findViewById(R.id.member_image_view);
        img_spouse = (CircleImageView) view.findViewById(R.id.spouse_image_view);
        txt_member = (TextView) view.findViewById(R.id.member_name);
        txt_spouse = (TextView) view.findViewById(R.id.spouse_name);

        // Both the member and the spouse come from the stored login; their names and images go
        // straight into the views.
        Member member = UserUtil.getLoggedInMember(getActivity());
        Member spouse = UserUtil.getLoggedInMembersSpouse(getActivity());
        UserUtil.getLoggedInMemberType(getActivity());
        memberType = Constants.MemberType.MEMBER;

        // set names to the textviews of the dialog box
        txt_member.setText(member.getName());
        txt_spouse.setText(spouse.getName());

        //Loading image from url
        Glide.with(getActivity().getApplicationContext()).load(member.getImage()).error(R.drawable.happy_birthday_balloon).into(img_member);
        Glide.with(getActivity().getApplicationContext()).load(spouse.getImage()).error(R.drawable.happy_birthday_balloon).into(img_spouse);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // This runs after super.onStart, where the dialog is shown, so WRAP_CONTENT replaces the
        // window's default size.
        getDialog().getWindow().setLayout(width, height);
    }
}
