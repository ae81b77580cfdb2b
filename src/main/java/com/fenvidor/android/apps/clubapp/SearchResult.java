/*
 * Shows the members from a search result as a list and lets the user send one enquiry to several
 * of their businesses. onCreate parses the "result" argument into members, and onCreateView hands
 * them to BusinessListAdapter. The enquiry button runs chooseBusinesses, which offers the
 * businesses in a multi-choice dialog; openEnquiryDialog then asks for the message and posts a
 * single MultipleEnquiryAddRequest listing each chosen business with its owner. The server's reply
 * comes back through enquiryCallBack, which shows success or the error message. members must be
 * set in onCreate before the view and dialogs read it.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.BusinessListAdapter;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.BusinessEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.Search;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.MultipleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The members an AdvanceSearch found (the "result" argument, JSON of Search), by business. A row
 * opens the business, which takes a single enquiry; the enquiry button sends one enquiry to the
 * businesses ticked in its list.
 */
public class SearchResult extends Fragment {

    /**
     * Parsed once in onCreate; both the list adapter and chooseBusinesses read this same list.
     */
    private List<Member> members;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The fragment must be created with arguments, and the parsed Search supplies the member
        // list shared by the list and the enquiry dialogs.
        members = new Gson().fromJson(getArguments().getString("result"), Search.class).getSearch_results();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        RecyclerView rv = view.findViewById(R.id.rv_search_result);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        BusinessListAdapter adapter = new BusinessListAdapter(getContext());
        rv.setAdapter(adapter);
        adapter.updateMembers(members);
        view.findViewById(R.id.btn_enquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBusinesses();
            }
        });
        return view;
    }

    /**
     * Every business of every member found is offered, each sent to its owner.
     */
    private void chooseBusinesses() {
        final List<BusinessEnquiryModel> businesses = new ArrayList<>();
        for (Member member : members) {
            // Members without business details are skipped. Each business keeps its owner's member
            // id, which later becomes the enquiry's receiver.
            if (member.getBusiness_details() != null) {
                for (BusinessDetails business : member.getBusiness_details()) {
                    businesses.add(new BusinessEnquiryModel(business.getId(), business.getName(), member.getId(), member.getName(), "", ""));
                }
            }
        }
        // The dialog labels line up with businesses index for index, so a tick at position i
        // chooses businesses.get(i).
        final String[] names = new String[businesses.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = businesses.get(i).getBusinessName();
        }
        // Every entry starts unticked. The listener below writes each tick change into this array,
        // which the OK handler then reads.
        final boolean[] selected = new boolean[names.length];
        new android.app.AlertDialog.Builder(getContext())
                .setTitle("Business")
                .setMultiChoiceItems(names, selected, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        selected[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<BusinessEnquiryModel> chosen = new ArrayList<>();
                        // Collects the ticked businesses in dialog order; for example, ticking
                        // items 0 and 2 of three gives a two-entry list.
                        for (int i = 0; i < names.length; i++) {
                            if (selected[i]) {
                                chosen.add(businesses.get(i));
                            }
                        }
                        // With nothing ticked, a warning is shown and no enquiry dialog opens.
                        if (chosen.isEmpty()) {
                            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Oops !!!")
                                    .setContentText("Select Atleast One Business !!!")
                                    .show();
                        } else {
                            openEnquiryDialog(chosen);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void openEnquiryDialog(final List<BusinessEnquiryModel> chosen) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.enquiry_dialog, null);
        StringBuilder businessNames = new StringBuilder();
        for (int i = 0; i < chosen.size(); i++) {
            // Numbers the chosen businesses one per HTML line, e.g. "1.Alpha<br/>2.Beta<br/>",
            // which Html.fromHtml renders as a numbered heading in the dialog.
            businessNames.append(i + 1).append(".").append(chosen.get(i).getBusinessName()).append("<br/>");
        }
        ((TextView) dialogView.findViewById(R.id.businessName)).setText(Html.fromHtml(businessNames.toString()));
        final EditText input = dialogView.findViewById(R.id.message);
        input.setHint("Enter Enquiry");
        input.setTextColor(Color.BLACK);
        new AlertDialog.Builder(getContext())
                .setTitle("Enquiry")
                .setView(dialogView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String message = input.getText().toString();
                        // An empty message shows an error and sends nothing.
                        if (message.equals("")) {
                            new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops !!!")
                                    .setContentText("Enquiry Message Required !!")
                                    .show();
                            return;
                        }
                        try {
                            // Each receiver entry pairs the owning member's id with the business
                            // id, so one request reaches several owners.
                            JSONArray receivers = new JSONArray();
                            for (BusinessEnquiryModel business : chosen) {
                                receivers.put(new JSONObject()
                                        .put("receiver_id", business.getReceiverId())
                                        .put("business_id", business.getBusinessId()));
                            }
                            // Besides the receivers, the payload carries the club code, the
                            // logged-in member as sender, the message, and the device's local time
                            // formatted as yyyy-MM-dd HH:mm:ss.
                            JSONObject data = new JSONObject()
                                    .put("club_code", UserUtil.getClubCode(getContext()))
                                    .put("sender_id", UserUtil.getLoggedInMember(getContext()).getId())
                                    .put("message", message)
                                    .put("receiver_details", receivers)
                                    .put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
                            HashMap<String, String> params = new HashMap<>();
                            // The whole JSON object travels as one string form parameter, not as
                            // separate fields.
                            params.put("multiple_enquiry_details", data.toString());
                            new MultipleEnquiryAddRequest().addEnquiry(params, enquiryCallBack);
                        } catch (JSONException e) {
                            // If building the JSON fails, nothing is sent and the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    /**
     * Handles the reply to the multiple-enquiry request, reading its status and message through
     * the single-enquiry response model.
     */
    private final BaseCallBack<String> enquiryCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            SingleEnquiryAddResponse response = new Gson().fromJson(data, SingleEnquiryAddResponse.class);
            // The status is compared as the string "1". Any other value counts as failure, and the
            // server's message is shown as an error.
            boolean sent = response.getStatus().equals("1");
            new SweetAlertDialog(getActivity(), sent ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(sent ? "Success" : "Oops !!!")
                    .setContentText(response.getMessage())
                    .show();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            // The transaction is not added to the back stack, so Back does not return to the
            // results; super still runs for every item.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
