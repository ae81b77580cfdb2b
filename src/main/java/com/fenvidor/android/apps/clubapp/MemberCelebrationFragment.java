package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.CelebrationModel;
import com.fenvidor.android.apps.clubapp.requests.CelebrationRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Factory method to create an instance of this fragment.
 */
public class MemberCelebrationFragment extends Fragment {

    private static final String CEL_TYPE = "type";

    LinearLayout llCelebration;
    TextView txtMonth;
    ImageView imgNext, imgPrevious;

    List<CelebrationModel.CelebrationMonth> lstMonth = new ArrayList<>();

    String celebrationType ="";

    /**
     * The celebration type goes into the arguments so it survives fragment recreation.
     */
    public static MemberCelebrationFragment newInstance(String celType) {
        MemberCelebrationFragment fragment = new MemberCelebrationFragment();
        Bundle args = new Bundle();
        args.putString(CEL_TYPE, celType);
        fragment.setArguments(args);
        
        return fragment;
    }

    public MemberCelebrationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            celebrationType = getArguments().getString(CEL_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_celebration, container, false);

        llCelebration = view.findViewById(R.id.ll_celebration);
        txtMonth = view.findViewById(R.id.txt_month);
        imgPrevious = view.findViewById(R.id.img_previous);
        imgNext = view.findViewById(R.id.img_next);

        // Must run before setupCal, which indexes lstMonth. Each new view appends another twelve
        // entries, but indexes 0 to 11 still hold January to December.
        setMonth();

        // Assign current system month to integer
        final int[] month = {Calendar.getInstance().get(Calendar.MONTH)};

        // Print current month integer number
        System.out.println(month[0]);

        // Set current month calendar
        setupCal(month[0]);

        // Assign on next button on click function code
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // If current month is december then change month to January or else do normal next month.
                if (month[0] == Calendar.DECEMBER) {
                    // Wraps from December (11) forward to January (0).
                    month[0] = Calendar.JANUARY;
                } else {
                    month[0]++;
                }
                // Setup the calendar month again afterclick function was execute
                setupCal(month[0]);
            }
        });

        // Assign on previous button onclick
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // If current month is January then change to December or else do normal previous month
                if (month[0] == Calendar.JANUARY) {
                    // Wraps from January (0) back to December (11).
                    month[0] = Calendar.DECEMBER;
                } else {
                    month[0]--;
                }

                // Setup the calendar month again after click function was execute
                setupCal(month[0]);
            }
        });

        return view;

    }

    // Method to set month, this will add month to the list
    void setMonth() {
        lstMonth.add(new CelebrationModel.CelebrationMonth("1", "January"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("2", "February"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("3", "March"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("4", "April"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("5", "May"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("6", "June"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("7", "July"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("8", "August"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("9", "September"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("10", "October"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("11", "November"));
        lstMonth.add(new CelebrationModel.CelebrationMonth("12", "December"));
    }

    // Setup the calendar based on month integer
    void setupCal(int pos) {

        // pos is 0 to 11, while the month sent in the request is the one-based string. For
        // example, pos 0 sends "1" for January.
        CelebrationModel.CelebrationMonth celebrationMonth = lstMonth.get(pos);
        txtMonth.setText(celebrationMonth.getMonthName());
        CelebrationRequest celebrationRequest = new CelebrationRequest();
        // Every month change sends a new request for that month and the current type.
        celebrationRequest.celebration_detail(celebrationMonth.getMonthPos(), celebrationType, callBack);
    }

    // Event call when model set ready


    private final BaseCallBack<CelebrationModel> callBack = new BaseCallBack<CelebrationModel>() {
        @Override
        public void onDataReady(CelebrationModel celebrationModel) {
            // A reply that arrives after the user has left the screen has no context to build with.
            if (!isAdded()) {
                return;
            }

            // Each response replaces everything shown for the previous month.
            setupCelebration(celebrationModel.getCelebration());
        }

    };

    /**
     * Builds one date header per date, followed by that date's member rows.
     */
    void setupCelebration(List<CelebrationModel.CelebrationDetail> lstCel) {

        // Clears the previous month's views first so entries do not pile up.
        llCelebration.removeAllViews();

        for (final CelebrationModel.CelebrationDetail celDetail : lstCel) {
            View viewDateBox = LayoutInflater.from(getContext()).inflate(R.layout.celebration_header, llCelebration, false);
            TextView txtDate = viewDateBox.findViewById(R.id.txt_date);
            txtDate.setText(celDetail.getDate());
            llCelebration.addView(viewDateBox);


            for (final CelebrationModel.CelebrationMember celMember : celDetail.getMembers()) {
                View viewMemBox = LayoutInflater.from(getContext()).inflate(R.layout.bday_list_item, llCelebration, false);

                TextView txtMemberName = viewMemBox.findViewById(R.id.memberName);
                TextView txtMemberDOB = viewMemBox.findViewById(R.id.memberDOB);
                ImageView imvAvatar = viewMemBox.findViewById(R.id.avatar);
                txtMemberName.setText(celMember.getMem_name());
                txtMemberDOB.setText(celMember.get_type());
                Glide.with(getContext()).load(celMember.getImage()).error(R.drawable.member_placeholder).fitCenter().into(imvAvatar);

                // A tap shows the popup with this member's name, mobile and image.
                viewMemBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopUpHandler.showOverlayPopup(view.getContext(), celMember.getMem_name(), celMember.getMem_mobile(), celMember.getImage());
                    }
                });

                llCelebration.addView(viewMemBox);
            }
        }
    }

}
