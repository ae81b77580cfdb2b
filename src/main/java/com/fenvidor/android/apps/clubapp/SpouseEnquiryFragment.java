/*
 * Collects a spouse's name, mobile, email and comments, validates them, and posts them as one JSON
 * string under the key spousedata. A reply with status 1 opens an OTP dialog for the mobile the
 * server returns. The entered code goes to a second request: on success a success alert is shown
 * and the form is cleared once it is confirmed, and on failure an error alert is shown and the
 * mobile field is blanked. otpDialog is shared between the dialog builder and the OTP callback so
 * a verified code can close it. The options menu is trimmed so that, of the items it sets, only
 * member home stays visible.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.SpouseEnquiryResponse;
import com.fenvidor.android.apps.clubapp.model.SpouseOtpResponse;
import com.fenvidor.android.apps.clubapp.requests.SpouseEnquiryRequest;
import com.fenvidor.android.apps.clubapp.requests.SpouseEntryOtpRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpouseEnquiryFragment extends Fragment {


    EditText edtName;
    EditText edtMobile;
    EditText edtEmail;
    EditText edtDescription;
    AppCompatButton btnSubmit;
    CoordinatorLayout coordinatorLayout;
    /**
     * Copy of the mobile text taken at each submit click; the OTP step uses the mobile from the
     * server reply instead.
     */
    String spouseMobileNumber;
    /**
     * Last dialog built by otpDialog(), kept so the OTP callback can dismiss it once the code is
     * accepted; each new enquiry success replaces it.
     */
    AlertDialog otpDialog;
    /**
     * Handles the OTP check reply: status 1 means verified, and any other status is shown as an
     * error with the server's message.
     */
    private BaseCallBack<SpouseOtpResponse> otpCallBack = new BaseCallBack<SpouseOtpResponse>(this) {
        @Override
        public void onDataReady(SpouseOtpResponse response) {

            if (response.getStatus() == 1) {

                // Null when no OTP dialog has been built yet; on a non-1 status the dialog is left
                // open so another code can be entered.
                if(otpDialog!=null) {
                    otpDialog.dismiss();
                }
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(response.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Clearing all four fields before refocusing the name leaves the
                                // form ready for a fresh enquiry.
                                clearText();
                                sDialog.dismiss();
                                edtName.setFocusableInTouchMode(true);
                                edtName.setFocusable(true);
                                edtName.requestFocus();

                            }
                        })
                        .show();

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error !!!")
                        .setContentText(response.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Only the mobile is cleared and focused; name, email and comments
                                // keep their text.
                                edtMobile.setText("");
                                edtMobile.setFocusableInTouchMode(true);
                                edtMobile.setFocusable(true);
                                edtMobile.requestFocus();
                            }
                        })
                        .show();
            }
        }
    };
    /**
     * Receives the enquiry reply as raw JSON text and parses it with Gson into
     * SpouseEnquiryResponse before checking the status.
     */
    private BaseCallBack<String> SpouseenquiryCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String model) {
            Log.d("updateBusinessRes", model.toString());
            coordinatorLayout = (CoordinatorLayout) SpouseEnquiryFragment.this.getView().findViewById(R.id.coordinateView);
            SpouseEnquiryResponse response = new Gson().fromJson(model, SpouseEnquiryResponse.class);


            // Status 1 moves on to OTP entry for the mobile given in the reply; anything else
            // shows the message and clears the mobile field.
            if (response.getStatus() == 1) {

                otpDialog(response.getMobile());

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error !!!")
                        .setContentText(response.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                edtMobile.setText("");
                                edtMobile.setFocusableInTouchMode(true);
                                edtMobile.setFocusable(true);
                                edtMobile.requestFocus();
                            }
                        })
                        .show();

            }

        }

    };
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Needed for onPrepareOptionsMenu below to be called; invalidateOptionsMenu then has the
        // activity rebuild its menu so the visibility changes apply at once.
        setHasOptionsMenu(true);

        getActivity().invalidateOptionsMenu();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spouse_enquiry, container, false);

        edtName = (EditText) view.findViewById(R.id.women_name);
        edtMobile = (EditText) view.findViewById(R.id.women_mobile);
        edtEmail = (EditText) view.findViewById(R.id.women_email);
        edtDescription = (EditText) view.findViewById(R.id.women_description);
        btnSubmit = (AppCompatButton) view.findViewById(R.id.btn_enquiry);
        UserUtil.getLoggedInMember(getActivity()).getId().toString();


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = edtName.getText().toString();
                String mobile = edtMobile.getText().toString();
                String emailId = edtEmail.getText().toString();
                String description = edtDescription.getText().toString();
                spouseMobileNumber = edtMobile.getText().toString();

                // The payload is built on every click before validation, but it is only sent when
                // all the checks below pass.
                JSONObject spouseData = new JSONObject();
                Map<String, String> postParams = new HashMap<String, String>();

                try {
                    spouseData.put("name", name)
                            .put("mobile", mobile)
                            .put("email", emailId)
                            .put("updatedby", UserUtil.getLoggedInMember(getActivity()).getName())
                            .put("comments", description);

                    // Maps.newHashMap copies the one-entry immutable map into a HashMap, giving
                    // for example {spousedata={"name":"X","mobile":"9876543210",...}}. If a JSON
                    // put throws, the message is logged and postParams stays the empty map created
                    // above.
                    postParams = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("spousedata", spouseData.toString())
                            .build());
                    Log.d("updateParams", postParams.toString());
                } catch (Exception e) {
                    Log.d("error", e.getMessage());
                }

                // Checks run in order and stop at the first failure, so each click reports one
                // field's error; most branches also clear the other fields' errors.
                if (name.trim().isEmpty()) {
                    edtName.setError("Name Required");
                    edtMobile.setError(null);
                    edtEmail.setError(null);
                    edtDescription.setError(null);
                } else if (mobile.trim().isEmpty()) {
                    edtMobile.setError("Mobile Number Required");
                    edtName.setError(null);
                    edtEmail.setError(null);
                    edtDescription.setError(null);
                } else if (mobile.length() < 10 || mobile.length() > 10) {
                    edtMobile.setError("Not a Valid Mobile Number");
                } else if (emailId.trim().isEmpty()) {
                    edtEmail.setError("Email Required");
                    edtName.setError(null);
                    edtMobile.setError(null);
                    edtDescription.setError(null);

                } else if (!isValidEmail(emailId.trim())) {
                    edtEmail.setError("Not a Valid Email");
                    edtName.setError(null);
                    edtMobile.setError(null);
                    edtDescription.setError(null);
                } else {


                    // When offline no request is made, and the callback's showAlertBox is called
                    // instead.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        new SpouseEnquiryRequest(getActivity()).
                                spouseEnquiry(postParams, SpouseenquiryCallBack);
                    } else {
                        SpouseenquiryCallBack.showAlertBox();
                    }
                }


            }
        });

        return view;
    }

    /**
     * Builds a fresh dialog holding a single EditText; the mobile is final so the button listener
     * can send it along with the code.
     */
    public void otpDialog(final String mobileNumber) {

        otpDialog = new AlertDialog.Builder(getActivity())
                .setTitle("Enter OTP")
                .setPositiveButton(android.R.string.ok, null) //Set to null. We override the onclick
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        final EditText et = new EditText(getActivity());
        otpDialog.setView(et);
        otpDialog.setTitle("Enter OTP");
        // Touching outside does not close it, so the dialog closes only through Cancel or a
        // verified code.
        otpDialog.setCanceledOnTouchOutside(false);

        otpDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The button only exists once the dialog is shown, which is why the listener is
                // attached inside onShow.
                Button posButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                posButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Only emptiness is checked, so any non-empty text, including spaces, is
                        // sent as the OTP.
                        if (et.getText().toString().isEmpty()) {
                            et.setError("OTP Required");
                        } else {
                            et.setError(null);
                            new SpouseEntryOtpRequest(getActivity())
                                    .login(mobileNumber, et.getText().toString(), otpCallBack);


                        }


                    }


                });
            }
        });


        otpDialog.show();


    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private void clearText() {
        edtName.setText("");
        edtMobile.setText("");
        edtEmail.setText("");
        edtDescription.setText("");
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the SMS/mail, search, history, notification and members actions and shows member
        // home; findItem results are not null-checked, so each of these ids must be present in the
        // activity's menu.
        MenuItem item = menu.findItem(R.id.action_sms_mail);
        item.setVisible(false);
        item = menu.findItem(R.id.action_member_home);
        item.setVisible(true);
        item = menu.findItem(R.id.action_member_search);
        item.setVisible(false);
        item = menu.findItem(R.id.action_history);
        item.setVisible(false);
        item = menu.findItem(R.id.action_notification);
        item.setVisible(false);
        item = menu.findItem(R.id.action_members);
        item.setVisible(false);
    }





}
