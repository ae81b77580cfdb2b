/*
 * Signs up a new member. A tap on submit reads five text fields and the member-type spinner,
 * checks them in a fixed order, and shows only the first failure. The valid values go into a JSON
 * object, which is sent as a string under the "detail" form key through JitoRegistrationRequest.
 * The callback parses the raw response with Gson and shows the server's message in a success or
 * warning dialog. Confirming either dialog closes the screen, and the toolbar's up arrow closes it
 * as well.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.JitoRegistrationModel;
import com.fenvidor.android.apps.clubapp.requests.JitoRegistrationRequest;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JitoRegistrationActivity extends AppCompatActivity {
    EditText ed_first_name, ed_last_name, ed_mobile_number, ed_email_id, ed_city;
    Spinner sp_member_type;
    RelativeLayout rl_submit;
    /**
     * Index 0 is a prompt, not a real choice. The other labels must match the switch cases in the
     * click handler exactly, or they fall through to an empty member code.
     */
    String[] lst_member_type = {"Select Member Type", "JITO Member", "Registered Member", "Free Member"};
    private final BaseCallBack<String> callBack = new BaseCallBack<String>(JitoRegistrationActivity.this) {
        @Override
        public void onDataReady(String res) {
            System.out.println("registration res : " + res);
            // The response arrives as a raw string and is mapped onto JitoRegistrationModel here.
            // Status and message are read from that model.
            JitoRegistrationModel registrationModel = new Gson().fromJson(res.toString(), JitoRegistrationModel.class);
            if (registrationModel.getStatus().equals("1")) {
                new SweetAlertDialog(JitoRegistrationActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setContentText(registrationModel.getResponse())
                        .setConfirmClickListener(sDialog -> {
                            JitoRegistrationActivity.this.finish();
                        })
                        .show();
            } else {
                // Confirming the warning also finishes the activity, so a failed sign-up leaves
                // the form instead of letting the user correct it.
                new SweetAlertDialog(JitoRegistrationActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(registrationModel.getResponse())
                        .setConfirmClickListener(sDialog -> {
                            JitoRegistrationActivity.this.finish();
                        })
                        .show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jito_registration);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar was set just above, so it is present. Enabling up shows the back arrow
        // that onOptionsItemSelected handles.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Clears the default title so that only the custom txt_title text, "SIGN UP", shows in the
        // toolbar.
        setTitle("");
        ((TextView) findViewById(R.id.txt_title)).setText("SIGN UP");
        ed_first_name = (EditText) findViewById(R.id.ed_first_name);
        ed_last_name = (EditText) findViewById(R.id.ed_last_name);
        ed_mobile_number = (EditText) findViewById(R.id.ed_mobile_number);
        ed_email_id = (EditText) findViewById(R.id.ed_email_id);
        ed_city = (EditText) findViewById(R.id.ed_city);
        sp_member_type = (Spinner) findViewById(R.id.sp_member_type);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        // The closed spinner uses the simple list item layout, and the open list uses the standard
        // dropdown item layout.
        ArrayAdapter memberTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lst_member_type);
        memberTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_member_type.setAdapter(memberTypeAdapter);
        sp_member_type.setSelection(AdapterView.INVALID_POSITION);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_first_name = ed_first_name.getText().toString(),
                        str_last_name = ed_last_name.getText().toString(),
                        str_mobile_number = ed_mobile_number.getText().toString(),
                        str_email_id = ed_email_id.getText().toString(),
                        str_city = ed_city.getText().toString(),
                        str_member_type = sp_member_type.getSelectedItem().toString(),
                        member_type = "";
                // Turns the displayed label into the code the server gets. For example,
                // "Registered Member" becomes "register". The prompt falls to the default branch
                // and gives "".
                switch (str_member_type) {
                    case "JITO Member":
                        member_type = "jito";
                        break;
                    case "Registered Member":
                        member_type = "register";
                        break;
                    case "Free Member":
                        member_type = "free";
                        break;
                    default:
                        member_type = "";
                }

                // Checks run in order and stop at the first failure. The email is never checked,
                // so it is sent as typed and may be empty.
                if (str_first_name.isEmpty()) {
                    new SweetAlertDialog(JitoRegistrationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please Enter First Name")
                            .show();
                } else if (str_last_name.isEmpty()) {
                    new SweetAlertDialog(JitoRegistrationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please Enter Last Name")
                            .show();

                } else if (str_mobile_number.isEmpty()) {
                    new SweetAlertDialog(JitoRegistrationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please Enter Mobile Number")
                            .show();

                } else if (str_mobile_number.length() != 10) {
                    new SweetAlertDialog(JitoRegistrationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Mobile Number should be in 10 digit")
                            .show();

                } else if (str_city.isEmpty()) {
                    new SweetAlertDialog(JitoRegistrationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please Enter City")
                            .show();
                } else if (sp_member_type.getSelectedItemPosition() == 0 && member_type.isEmpty()) {
                    new SweetAlertDialog(JitoRegistrationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please Select Member type")
                            .show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("first_name", str_first_name);
                        jsonObject.put("last_name", str_last_name);
                        jsonObject.put("mobile_number", str_mobile_number);
                        jsonObject.put("email_id", str_email_id);
                        jsonObject.put("city", str_city);
                        jsonObject.put("member_type", member_type);
                        // The JSON travels as a single string value inside a form map, not as the
                        // request body itself.
                        HashMap<String, String> postData = new HashMap<>();
                        postData.put("detail", jsonObject.toString());
                        new JitoRegistrationRequest().register(postData, callBack);
                    } catch (JSONException ignore) {

                    }
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow was enabled in onCreate. Finishing returns to the previous screen, and
        // returning true marks the tap as handled.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
