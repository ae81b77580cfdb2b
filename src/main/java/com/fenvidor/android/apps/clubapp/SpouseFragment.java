/*
 * Shows one member's spouse profile: the member id travels in the fragment arguments, onCreateView
 * requests the member detail, and the callback fills the views from the returned spouse, member
 * and children. The name labels are crossed over, with the spouse's name in the member-name view
 * and the member's name in the spouse-name view, and the anniversary and address come from the
 * member record. Phone and email rows are shown or hidden from the member's show flags, and each
 * child gets its own inflated row.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.Spouse;
import com.fenvidor.android.apps.clubapp.requests.MemberDetailRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SpouseFragment extends Fragment {

    private static final String MEMBER_ID = "member_id";

    ImageView imgMember;
    TextView txtMemberName;
    TextView txtSpouseName;
    TextView txtMemberDob;
    TextView txtMemberAnniversary;
    TextView txtMemberProfession;
    TextView txtMemberEmail;
    TextView txtMemberPhone;
    TextView txtBloodGroup;
    TextView txtResidenceAddress;
    LinearLayout childrenLayout;
    LinearLayout emailLayout,phoneLayout;
    CardView cardChildren;

    private String memberId;


    /**
     * Runs when the detail request returns; it relies on memberDetail, its member and its spouse
     * being non-null.
     */
    private final BaseCallBack<MemberDetail> callBack = new BaseCallBack<MemberDetail>(this) {
        @Override
        public void onDataReady(MemberDetail memberDetail) {

            final Member member = memberDetail.getMember();
            final Spouse spouse = memberDetail.getSpouse();
            // The five member residence parts are joined with bare commas, for example
            // "Line1,Line2,Line3,City,600001", and an empty part still leaves its comma.
            List<String> address = new ArrayList<>();
            address.add(member.getRes_add1());
            address.add(member.getRes_add2());
            address.add(member.getRes_add3());
            address.add(member.getRes_city());
            address.add(member.getRes_zip());

            // Set image
            Glide.with(SpouseFragment.this.getContext())
                    .load(spouse.getImage())
                    .error(R.drawable.member_placeholder)
                    .placeholder(R.drawable.member_placeholder)
                    .into(imgMember);

            txtMemberName.setText(spouse.getName());

            txtSpouseName.setText(member.getName());

            txtMemberEmail.setText(spouse.getEmail());

            txtMemberDob.setText(spouse.getDob());

            txtMemberAnniversary.setText(member.getDom());

            txtMemberProfession.setText(spouse.getBusiness());

            txtMemberPhone.setText(spouse.getMobile());

            txtBloodGroup.setText(spouse.getBloodgroup());

            txtResidenceAddress.setText(TextUtils.join(",", address));

            loadChildren(memberDetail.getChildren());

            // The phone row stays, and opens a popup with the spouse's name, mobile and image,
            // only when show_mobile is exactly "1"; any other value hides it.
            if(member.getShow_mobile().equals("1")){
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopUpHandler.showOverlayPopup(SpouseFragment.this.getContext(),spouse.getName(),spouse.getMobile(),spouse.getImage());
                    }
                });
            }   else {
                phoneLayout.setVisibility(View.GONE);
            };



            // Email uses the opposite test: it is hidden only for exactly "0", so a value such as
            // "" leaves it visible.
            if(member.getShow_email().equals("0")){
                emailLayout.setVisibility(View.GONE);

            }


        }
    };

    /**
     * Passing the id through arguments rather than a constructor keeps memberId when the framework
     * recreates the fragment.
     */
    public static SpouseFragment newInstance(final String memberId) {
        SpouseFragment fragment = new SpouseFragment();
        Bundle args = new Bundle();
        args.putString(MEMBER_ID, memberId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments memberId stays null, and that null is what the detail request
        // receives.
        if (getArguments() != null) {
            memberId = getArguments().getString(MEMBER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spouse, container, false);

        imgMember = (ImageView) view.findViewById(R.id.img_member);
        txtMemberName = (TextView) view.findViewById(R.id.txt_member_name);
        txtSpouseName = (TextView) view.findViewById(R.id.txt_spouse_name);
        txtMemberEmail = (TextView) view.findViewById(R.id.txt_member_email);
        txtMemberDob = (TextView) view.findViewById(R.id.txt_member_dob);
        txtMemberAnniversary = (TextView) view.findViewById(R.id.txt_member_anniversary);
        txtMemberProfession = (TextView) view.findViewById(R.id.txt_member_profession);
        txtMemberPhone = (TextView) view.findViewById(R.id.txt_member_phone);
        txtBloodGroup = (TextView) view.findViewById(R.id.txt_blood_group);
        txtResidenceAddress = (TextView) view.findViewById(R.id.txt_residence_address);
        childrenLayout = (LinearLayout) view.findViewById(R.id.childrenLayout);
        emailLayout=(LinearLayout)view.findViewById(R.id.ll_email_layout);
        phoneLayout=(LinearLayout)view.findViewById(R.id.ll_phone_layout);
        cardChildren = (CardView) view.findViewById(R.id.card_children);

        // Make API Request to server and load data
        new MemberDetailRequest(getContext()).memberDetailRequest(memberId, callBack);
        return view;
    }

    /**
     * Adds one row per child under childrenLayout, while an empty list hides the whole children
     * card instead; rows are appended without clearing, so each call adds to any rows already
     * there.
     */
    void loadChildren(final List<Children> childrens) {
        if (childrens.size() > 0) {
            for (int i = 0; i < childrens.size(); i++) {
                View childView = getLayoutInflater().inflate(R.layout.child_row_item, null);
                TextView childName = (TextView) childView.findViewById(R.id.childName);
                TextView childDob = (TextView) childView.findViewById(R.id.childDob);
                CircleImageView avatar = (CircleImageView) childView.findViewById(R.id.avatar);
                // A 50x50 round badge showing the first letter of the child's name in a random
                // colour serves as both placeholder and error image, so a name starting with K
                // gets a K badge.
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .width(50).height(50)
                        .endConfig().buildRound(String.valueOf(childrens.get(i).getName().charAt(0)),PopUpHandler.randomDrawableColorGenerator());

                childName.setText(childrens.get(i).getName());
                childDob.setText(childrens.get(i).getDob());
                Glide.with(getContext())
                        .load(childrens.get(i).getImage())
                        .error(drawable)
                        .placeholder(drawable)
                        .dontAnimate().into(avatar);
                // Copy of i as a final local so the click listener opens the popup for this row's
                // child.
                final int finalI = i;
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopUpHandler.showChildrenOverlayPopup(getContext(),childrens.get(finalI).getName(),childrens.get(finalI).getImage(),null);
                    }
                });


                childrenLayout.addView(childView);
            }
        } else {
            cardChildren.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the activity title each time the fragment resumes.
        getActivity().setTitle("");

    }
}
