/*
 * Shows one enquiry's conversation and lets the member reply to it or close it. The message list
 * is passed as JSON in the arguments, and its first message supplies the enquiry id and the
 * reply's receiver. Replies go out through EnquiryUpdateRequest. Closing goes through
 * EnquirySuccessRequest, with a typed amount for success or an empty amount for failure. A poll
 * runs on HomeActivity's handler every 2 seconds: it starts when the view is created, refreshes
 * the shared conversation list, and stops in onDestroyView. A confirmed close, or a closed flag in
 * the arguments, swaps the reply controls for a closed notice.
 */
package com.fenvidor.android.apps.clubapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.adapter.EnquiryReplyAdapter;
import com.fenvidor.android.apps.clubapp.model.EnquiryDetails;
import com.fenvidor.android.apps.clubapp.model.EnquiryListDetails;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.EnquiryConversationRequest;
import com.fenvidor.android.apps.clubapp.requests.EnquirySuccessRequest;
import com.fenvidor.android.apps.clubapp.requests.EnquiryUpdateRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryReplyFragment extends Fragment {

    public static final String ENQUIRY_LIST = "enquiryList";
    public  static final String ENQUIRY_CLOSED = "enquiryClosed";
    public static final String ENQUIRY_CLOSED_AMOUNT="enquiryAmount";
    private EnquiryReplyAdapter adapter;
    private TextView txtClosed;
    private RecyclerView recyclerView;
    private ImageView imgSent;
    private EditText txtReply;
    private Button successButton;
    private Button failureButton;
    List<EnquiryDetails> enquiryConversation;
    String enquiryId = "";
    String enquiryClosedAmount;
    /**
     * Parses the reply response as a SingleEnquiryAddResponse. Only a status of "1" clears the
     * reply box and shows the success dialog. Any other status changes nothing on screen, so the
     * typed text stays for another try.
     */
    private BaseCallBack<String> enquiryUpdateCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            Log.d("EnqUpdRes :",data);
            Gson gson = new Gson();
            SingleEnquiryAddResponse enquiryResponse = gson.fromJson(data,SingleEnquiryAddResponse.class);
            if (enquiryResponse.getStatus().equals("1")){
                txtReply.setText("");
                new SweetAlertDialog(getActivity(),SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success")
                        .setContentText("Your enquiry has been posted successfully")
                        .show();
            }
        }
    };
    /**
     * Each poll result appends to the view's adapter only the messages that came after those it
     * holds, so the list keeps its scroll position and shows no message twice.
     */
    private final BaseCallBack<EnquiryListDetails> getEnquiryDetails = new BaseCallBack<EnquiryListDetails>(this) {
        @Override
        public void onDataReady(EnquiryListDetails data) {

            enquiryConversation = new ArrayList<>();
            enquiryConversation = data.getEnquiries();
            // enquiryConversation is replaced by each poll, so later replies and closes use the
            // first message of the latest poll. Example: the adapter holds 5 items and the poll
            // returns 7, so subList(5, 7) appends 2. If the poll returns 3, min(5, 3) gives
            // subList(3, 3), which appends nothing.
            adapter.appendEnquiries(enquiryConversation.subList(
                    Math.min(adapter.getItemCount(), enquiryConversation.size()), enquiryConversation.size()));
        }
    };
    /**
     * Kept in a field so that onDestroyView can take this exact Runnable off the handler.
     */
    private Runnable poll;

    public EnquiryReplyFragment() {
    }
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_enquiry_reply, container, false);
        Log.d("enqConv","inside");

        TypeToken<List<EnquiryDetails>> token = new TypeToken<List<EnquiryDetails>>(){};

        Gson gson =new Gson();
        Bundle bundle = getArguments();
        // Requires arguments carrying ENQUIRY_LIST with at least one message, because get(0) is
        // read below and when replying or closing. The adapter starts empty and is filled only by
        // the first poll, 2 seconds after the view is created.
        enquiryConversation =gson.fromJson(bundle.getString(ENQUIRY_LIST),token.getType());



        recyclerView = view.findViewById(R.id.enquiryRV);
        adapter = new EnquiryReplyAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        imgSent = view.findViewById(R.id.replyButton);
        txtReply = view.findViewById(R.id.replyMessage);
        txtClosed = view.findViewById(R.id.closedView);
        successButton = view.findViewById(R.id.successButton);
        failureButton = view.findViewById(R.id.failureButton);
        // Hidden until hideViews shows it for a closed enquiry.
        txtClosed.setVisibility(View.GONE);

        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountDialog();

            }
        });

        failureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Failure sends the same closing request as success, but with an empty amount, so
                // hideViews shows the plain "Enquiry closed" text.
                success("");
            }
        });


        try {
            // Appending "" turns a missing argument into the text "null". The reply controls are
            // therefore hidden only when the argument is exactly "1".
            String isEnquiryClosed = bundle.getString(ENQUIRY_CLOSED)+"";
            // Read before hideViews runs, because hideViews builds its notice from this amount.
            enquiryClosedAmount=bundle.getString(ENQUIRY_CLOSED_AMOUNT);
            if(isEnquiryClosed!=null) if(isEnquiryClosed.equals("1")){
                Log.d("ec","enquiryClosed");
                hideViews();
            }
        }catch(Exception e){e.printStackTrace();}

        imgSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reply only shows an error, and no request is sent.
                if(txtReply.getText().toString().isEmpty()){
                    new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getActivity().getString(R.string.oops))
                            .setContentText("Reply Message Required !!!")
                            .show();
                }
                else {
                    try{
                        Calendar cal = Calendar.getInstance();
                        // The timestamp uses the device's default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        JSONObject jsonObject = new JSONObject();
                        // The enquiry id comes from the first message in the conversation, and the
                        // receiver is that message's sender.
                        jsonObject.put("club_code", UserUtil.getClubCode(getContext()))
                                .put("sender_id", UserUtil.getLoggedInMember(getContext()).getId())
                                .put("enquiry_id",enquiryConversation.get(0).getEnquiry_id())
                                .put("receiver_id", enquiryConversation.get(0).getSender_id())
                                .put("message", txtReply.getText().toString())
                                .put("datetime", sdf.format(cal.getTime()))
                        ;


                        // The request carries a single field, update_enquiry_details, whose value
                        // is the reply JSON as text.
                        HashMap<String, String> data = new HashMap<>();
                        data.put("update_enquiry_details", jsonObject.toString());
                        data = Maps.newHashMap(new ImmutableMap.Builder()
                                .put("update_enquiry_details", jsonObject.toString())
                                .build()
                        );

                        new EnquiryUpdateRequest(getContext()).updateEnquiry(data, enquiryUpdateCallBack);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                }
            }
        });

        // The id is fixed here for the whole life of the poll. It must be set before
        // getEnquiryConversation starts, because each poll request reads it.
        enquiryId = enquiryConversation.get(0).getEnquiry_id();
        getEnquiryConversation();

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An enabled callback consumes the back press. Registered with this fragment as owner, it
        // is active while the fragment is started, so Back only logs and does not leave the
        // screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                System.out.println("on back pressed");
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

/**
 * Swaps the reply input, send icon and both close buttons for the closed notice. An amount of
 * "250" shows "Enquiry closed with amount = 250". Null, "" or "0" show just "Enquiry closed".
 */
void hideViews(){
    txtReply.setVisibility(View.GONE);
    imgSent.setVisibility(View.GONE);
    successButton.setVisibility(View.GONE);
    failureButton.setVisibility(View.GONE);
    txtClosed.setVisibility(View.VISIBLE);
    if(enquiryClosedAmount!=null && !enquiryClosedAmount.isEmpty() && !enquiryClosedAmount.equals("0"))
    txtClosed.setText("Enquiry closed with amount = "+enquiryClosedAmount);
    else
        txtClosed.setText("Enquiry closed");
}
    /**
     * The typed text is passed to success unchanged, and it may be empty. Cancel dismisses the
     * dialog without sending anything.
     */
    public void amountDialog(){

        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Enter Amount");

        final EditText et=new EditText(getActivity());

        alertDialog.setView(et);

        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE,"Submit",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whIch) {
                success(et.getText().toString());
            }
        });

        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE,"Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whIch) {
            }
        });

        alertDialog.show();
    }

    void success(String amount){
        try{
            // Stored before the request so that hideViews can show this amount once
            // successCallBack confirms the close.
            enquiryClosedAmount=amount;

            // Any exception while building or sending the request is caught and only printed, so
            // the screen stays open.
            HashMap<String , String > params = Maps.newHashMap(new ImmutableMap.Builder()
                    .put("mid",UserUtil.getLoggedInMember(getContext()).getId())
            .put("eid",enquiryConversation.get(0).getEnquiry_id())
            .put("enquiryclosed","1")
                    .put("reason","1")
                    .put("amount", enquiryClosedAmount)
            .build());
            Log.d("success","successReq params="+params);
            new EnquirySuccessRequest(getContext()).Request(params,successCallBack);

        }catch(Exception e){ e.printStackTrace(); }
    }
    /**
     * Every response that parses shows its message as a toast, but only status 1 hides the
     * controls. A response missing status or message throws, is caught, and shows nothing.
     */
    private BaseCallBack<String> successCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            Log.d("SuccessRes :",data);

            try {
                JSONObject jsonObject = new JSONObject(data);
                int status = jsonObject.getInt("status");
                String message = jsonObject.getString("message");
                Toast.makeText(getContext(),message,Toast.LENGTH_LONG).show();
                if (status== 1){
                    Log.d("SuccessRes :","status=1");
                    hideViews();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu,menu);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch(item.getItemId()){

            // Home replaces the container with MainFragment. Every item, including Home, is still
            // passed on to super.
            case R.id.action_home:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container,new MainFragment())
                        .commit();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    // Polls the conversation every 2 seconds
    void getEnquiryConversation(){

        // The host must be HomeActivity, because its handler runs the loop. The first request
        // goes out 2000 ms after this call. Each run then re-posts itself, so requests repeat
        // until onDestroyView removes it from handler.
        HomeActivity homeActivity = (HomeActivity) requireContext();
        // The same Runnable re-posts itself, so removing this one object from the handler ends the
        // whole loop.
        homeActivity.handler.postDelayed(poll = new Runnable() {
            @Override
            public void run() {
                // Each response goes to getEnquiryDetails, which appends only messages the adapter
                // does not yet hold.
                new EnquiryConversationRequest().getEnquiryList(enquiryId,getEnquiryDetails);
                homeActivity.handler.postDelayed(this, 2000);
            }
        }, 2000);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The poll belongs to this view; a new view starts its own.
        ((HomeActivity) requireContext()).handler.removeCallbacks(poll);
    }

}
