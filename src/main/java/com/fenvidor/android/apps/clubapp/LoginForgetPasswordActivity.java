/*
 * Lets a user ask for a password reset by mobile number. Submit checks that the field is not empty
 * and that the device is online, then sends the number. The callback reads "status" and "message"
 * from the JSON reply, shows them in an alert and, when OK is pressed, closes the screen only if
 * status was 1. When the device is offline, the callback's own alert is shown and nothing is sent.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.requests.ForgotPasswordRequest;
import com.google.gson.JsonObject;

/**
 * Forgot password: sends the entered mobile number to the server and shows its reply; after a
 * successful reply, OK returns to the login screen.
 */
public class LoginForgetPasswordActivity extends AppCompatActivity {

    private final BaseCallBack<JsonObject> forgotCallBack = new BaseCallBack<JsonObject>(this) {
        @Override
        public void onDataReady(JsonObject reply) {
            // Status 1 means the request went through; any other number is shown as an error and
            // keeps the screen open so the number can be corrected.
            final boolean sent = reply.get("status").getAsInt() == 1;
            new SweetAlertDialog(LoginForgetPasswordActivity.this, sent ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.message))
                    .setContentText(reply.get("message").getAsString())
                    .setConfirmClickListener(dialog -> {
                        dialog.dismiss();
                        if (sent) {
                            finish();
                        }
                    })
                    .show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_password);
        final EditText mobile = findViewById(R.id.forget_mobile);
        findViewById(R.id.btn_forget_submit).setOnClickListener(v -> {
            // Trimmed, so a field of spaces counts as empty and the number is sent without
            // surrounding spaces.
            String number = mobile.getText().toString().trim();
            if (number.isEmpty()) {
                mobile.setError(getString(R.string.forget_enter_mobile));
            } else if (ClubAppApplication.getInstance().isOnline()) {
                new ForgotPasswordRequest(this).forgotPassword(number, forgotCallBack);
            } else {
                forgotCallBack.showAlertBox();
            }
        });
    }
}
