/*
 * Logs in by mobile number. A tap on submit checks the typed number and sends it through
 * JitoOtpLoginRequest. The callback then either opens OtpActivity for a result, passing the number
 * and the returned otp, or offers sign-up through JitoRegistrationActivity. strMobileNumber is
 * shared: the click handler sets it before the request so that the callback can forward the same
 * number. When OtpActivity comes back with result code 5, this screen closes.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.JitoOtpLoginResponse;
import com.fenvidor.android.apps.clubapp.requests.JitoOtpLoginRequest;

public class JitoLoginActivity extends AppCompatActivity {

    RelativeLayout rlSubmit;
    EditText edMobileNumber;
    String strMobileNumber;

    /**
     * Built when the activity is constructed and reused for every login request sent from this
     * screen.
     */
    private final BaseCallBack<JitoOtpLoginResponse> callBack = new BaseCallBack<JitoOtpLoginResponse>(JitoLoginActivity.this) {
        @Override
        public void onDataReady(JitoOtpLoginResponse otpLoginResponse) {
            System.out.println("login otp response status : " + otpLoginResponse.getStatus());
            // The status is compared as the string "1". Any other status is treated as an
            // unregistered number and leads to the sign-up prompt.
            if (otpLoginResponse.getStatus().equals("1")) {
                // The server's message is shown, never the code itself, which must reach only the phone.
                Toast.makeText(JitoLoginActivity.this, otpLoginResponse.getResponse(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(JitoLoginActivity.this, OtpActivity.class);
                intent.putExtra("mobile_number", strMobileNumber);
                intent.putExtra("otp", otpLoginResponse.getOtp());
                // Started for a result so that onActivityResult can close this screen once the OTP
                // step reports back.
                startActivityForResult(intent, 5);
            } else {
                // Choosing "Yes" opens registration. "No" only dismisses the dialog and leaves the
                // user on this screen.
                new SweetAlertDialog(JitoLoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Sign Up")
                        .setContentText("This number is not registered. Are you a new user?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                startActivity(new Intent(JitoLoginActivity.this, JitoRegistrationActivity.class));
                            }
                        }).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jito_login);
        edMobileNumber = (EditText) findViewById(R.id.ed_mobile_number);
        rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit);
        TextView registration = (TextView) findViewById(R.id.lbl_registration);
        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strMobileNumber = edMobileNumber.getText().toString();
                // The number is checked in order: empty first, then under 10 characters. For
                // example, "12345" gets the invalid message. Only the length is checked, so 10 or
                // more characters of any kind pass.
                if (strMobileNumber.isEmpty()) {
                    new SweetAlertDialog(JitoLoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please enter mobile number")
                            .show();
                } else if (strMobileNumber.length() < 10) {
                    new SweetAlertDialog(JitoLoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("not a valid mobile number")
                            .show();
                } else {
                    new JitoOtpLoginRequest().login(strMobileNumber, callBack);
                }
            }
        });
        registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JitoLoginActivity.this, JitoRegistrationActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks the result code, not the request code, so any started activity that returns 5
        // closes login. The finished screen then stays off the back stack.
        if (resultCode == 5)
            finish();
    }
}
