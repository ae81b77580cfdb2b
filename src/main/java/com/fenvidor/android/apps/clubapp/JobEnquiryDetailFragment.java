/*
 * Shows one job enquiry, passed in as a JSON string, and offers actions that depend on who is
 * viewing it. The detail is parsed once in onCreate and then bound to the views in onCreateView.
 * The poster sees only an edit card, which opens a dialog for a new end date and an active flag; a
 * date picker writes its result into the shared ed_end_date field. Other members get a response
 * dialog, which sends a JSON message to the poster, and a plain-text share action. Each network
 * call reports back through one of the two BaseCallBack fields.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.EditEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.JobEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.EditJobEnquiryRequest;
import com.fenvidor.android.apps.clubapp.requests.EnquiryUpdateRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobEnquiryDetailFragment extends Fragment  {

    TextView tv_member_name,tv_title,tv_location,tv_description,tv_end_date;
    CardView card_response,card_share,card_edit;
    ImageView  img_member;

    /**
     * Kept as a field, not a local in EditJob, so that showCalendar's "Set" button can write the
     * chosen date into the dialog that is open. It is reassigned each time the edit dialog is
     * built.
     */
    EditText ed_end_date;


    /**
     * Filled only in onCreate from the fragment arguments. The fragment must be created through
     * newInstance, or onCreateView dereferences a null detail.
     */
    JobEnquiryModel.JobEnquiryDetail detail;
    private String str_detail;

    /**
     * Bundle key that newInstance writes and onCreate reads; the two must stay equal.
     */
    private static final String ARG_DETAIL = "detail";

    public JobEnquiryDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the serialized enquiry in the arguments bundle, so it is still there when the system
     * recreates the fragment and onCreate runs again.
     */
    public static JobEnquiryDetailFragment newInstance(String str_detail) {
        JobEnquiryDetailFragment fragment = new JobEnquiryDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DETAIL, str_detail);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            str_detail = getArguments().getString(ARG_DETAIL);
            // Gson maps the JSON fields onto JobEnquiryDetail by name, so the string must come
            // from the same model shape.
            detail = new Gson().fromJson(str_detail, JobEnquiryModel.JobEnquiryDetail.class) ;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_job_enquiry_detail, container, false);
        tv_member_name = (TextView)view.findViewById(R.id.tv_member_name);
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        tv_location = (TextView)view.findViewById(R.id.tv_location);
        tv_description = (TextView)view.findViewById(R.id.tv_description);
        tv_end_date = (TextView)view.findViewById(R.id.tv_end_date);
        img_member = (ImageView)view.findViewById(R.id.img_member);
        card_response = (CardView)view.findViewById(R.id.card_response);
        card_share = (CardView)view.findViewById(R.id.card_share);
        card_edit = (CardView)view.findViewById(R.id.card_edit);
        tv_member_name.setText(detail.getName());
        tv_title.setText(detail.getJob_title());
        tv_location.setText(detail.getLocation());
        tv_description.setText(detail.getDescription());
        // The raw end-date string from the model is inserted unchanged, e.g. "Application
        // DeadLine: " followed by whatever the server sent.
        tv_end_date.setText(String.format("Application DeadLine: %s", detail.getEnd_date()));
        card_response.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The poster's member id becomes the receiver of the response, and the enquiry id
                // ties the message to this enquiry.
                OpenEnquiryDialogBox(detail.getMid(), detail.getEnquiry_id());
            }
        });
        card_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Produces text such as "Title: Driver, Posted By: Ravi, Location: Pune". No
                // chooser is wrapped around the intent, so the system resolves the handler
                // directly.
                sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("Title: %s, Posted By: %s, Location: %s",
                        detail.getJob_title(), detail.getName(),detail.getLocation()));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        card_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditJob();
            }
        });
        // The error drawable replaces the image when the member image fails to load.
        Glide.with(getContext()).load(detail.get_member_image()).error( R.drawable.ic_job_placeholder).into(img_member);
        // Ownership test: if the logged-in member posted this enquiry, only editing is offered.
        // Everyone else can respond and share but not edit.
        if(UserUtil.getLoggedInMember(getContext()).getId().equals(detail.getMid())){
            card_response.setVisibility(View.GONE);
            card_share.setVisibility(View.GONE);
            card_edit.setVisibility(View.VISIBLE);
        }else{
            card_response.setVisibility(View.VISIBLE);
            card_share.setVisibility(View.VISIBLE);
            card_edit.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds and shows the response dialog. On OK it validates the text and posts it through
     * EnquiryUpdateRequest; the result arrives in enquiryUpdateCallBack.
     */
    private void OpenEnquiryDialogBox(final String receiver_id,final String enquiry_id) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View promptView = layoutInflater.inflate(R.layout.enquiry_dialog, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("Response");
        alertDialogBuilder.setView(promptView);
        final EditText input = (EditText) promptView.findViewById(R.id.message);
        input.requestFocus();
        input.setHint("Enter Response");
        input.setTextColor(Color.BLACK);
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                String msg = input.getText().toString();
                                String sender_id = UserUtil.getLoggedInMember(getContext()).getId();
                                Calendar cal = Calendar.getInstance();
                                // Timestamp uses the device's default time zone and a 24-hour
                                // clock, e.g. "2024-03-05 14:07:09" style output.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // An empty message only shows an error. The AlertDialog has
                                // already closed on OK, so the user has to reopen it to try again.
                                if(msg.equals("")){
                                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Oops !!!")
                                            .setContentText("Enquiry Message Required !!")
                                            .show();

                                }else{
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("club_code", UserUtil.getClubCode(getContext()))
                                                .put("sender_id", UserUtil.getLoggedInMember(getContext()).getId())
                                                .put("enquiry_id", enquiry_id)
                                                .put("receiver_id", receiver_id)
                                                .put("message", msg)
                                                .put("datetime", dateFormat.format(cal.getTime()));
                                        Map<String, String> update_enquiry_details = new HashMap<>();
                                        // The whole JSON object travels as one string value under
                                        // the single key "update_enquiry_details", not as separate
                                        // form fields.
                                        update_enquiry_details = Maps.newHashMap(new ImmutableMap.Builder()
                                                .put("update_enquiry_details", jsonObject.toString())
                                                .build());
                                        new EnquiryUpdateRequest(getContext()).updateEnquiry(update_enquiry_details, enquiryUpdateCallBack);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();
    }

    /**
     * Shows the success message whenever a model arrives, without looking at any status inside it,
     * unlike enquiryUpdateCallBack.
     */
    private final BaseCallBack<EditEnquiryModel> editEnquiryCallBack = new BaseCallBack<EditEnquiryModel>(this) {
        @Override
        public void onDataReady(EditEnquiryModel model) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Success")
                    .setContentText("Your enquiry has been updated successfully")
                    .show();
        }
    };
    /**
     * Edit dialog for the poster. Tapping the date field opens showCalendar; OK sends the field
     * text and the checkbox state for this enquiry's getId().
     */
    private void EditJob() {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View promptView = layoutInflater.inflate(R.layout.edit_job_view, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("Edit Job Enquiry");
        alertDialogBuilder.setView(promptView);
        ed_end_date = (EditText) promptView.findViewById(R.id.ed_end_date);
        final CheckBox chk_active = (CheckBox) promptView.findViewById(R.id.chk_active);
        ed_end_date.setTextColor(Color.BLACK);
        ed_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar();
            }
        });
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String edit_end_date = ed_end_date.getText().toString();
                                // The checkbox is mapped to strings, checked becoming "0" and
                                // unchecked "1", and that value goes to the request as is.
                                String edit_active = chk_active.isChecked()?"0":"1";
                                new EditJobEnquiryRequest().edit_job_enquiry(edit_end_date,edit_active,detail.getId(),editEnquiryCallBack);
                            }
                        })
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();
    }
    /**
     * Date picker dialog built with the platform AlertDialog, not the appcompat one used elsewhere
     * in this class. It writes its result into ed_end_date.
     */
    private void showCalendar() {
        android.app.AlertDialog.Builder builder;
        builder = new android.app.AlertDialog.Builder(getActivity());
        final DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        // The lower bound sits one second before now, so earlier days are blocked while today can
        // still be picked.
        picker.setMinDate(System.currentTimeMillis() - 1000);

        builder.setView(picker);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based, hence the +1. Parts are not zero-padded: year
                // Y, picker month 2 and day 5 give "Y-3-5".
                ed_end_date.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
            }
        });
        builder.show();

    }


    /**
     * Parses the raw response string into SingleEnquiryAddResponse. Only status "1" produces
     * feedback; any other status ends silently after logging.
     */
    private BaseCallBack<String> enquiryUpdateCallBack = new BaseCallBack<String>(this) {

        @Override
        public void onDataReady(String enquiryResponse) {
            Log.d("EnqUpdRes :", enquiryResponse);
            SingleEnquiryAddResponse singleEnquiryAddResponse = new Gson().fromJson(enquiryResponse, SingleEnquiryAddResponse.class) ;
            if(singleEnquiryAddResponse.getStatus().equals("1")){
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success")
                        .setContentText("Your enquiry has been posted successfully")
                        .show();
            }
        }
    };

}
