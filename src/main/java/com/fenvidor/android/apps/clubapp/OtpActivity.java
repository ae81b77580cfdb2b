/*
 * Checks a one-time code for the mobile number passed in by the previous screen. The expected code
 * arrives in the otp extra, and a resend request replaces it through otpCallBack when the server
 * reports status 1. Submit compares the entered code on the device against that value and asks the
 * server to verify the number only on a match. verifyCallBack then logs the user in, opens
 * HomeActivity and finishes with result code 5.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.JitoOtpLoginResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.requests.JitoOtpLoginRequest;
import com.fenvidor.android.apps.clubapp.requests.OtpVerifyRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.mukesh.OtpView;

public class OtpActivity extends AppCompatActivity
{
    TextView txtMobileNumber;
    String strMobileNumber;
    RelativeLayout rlSubmit;
    /**
     * Expected code: set from the launching intent and overwritten after each successful resend,
     * so the last code received wins.
     */
    String strOTP;
    OtpView otpView;
    String strEnteredOTP;
    LinearLayout llResendOTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Intent intent = getIntent();
        strMobileNumber = intent.getStringExtra("mobile_number");
        strOTP = intent.getStringExtra("otp");

        txtMobileNumber = (TextView) findViewById(R.id.txt_mobile_number);
        rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit);
        otpView = (OtpView) findViewById(R.id.otp_view);
        llResendOTP = (LinearLayout) findViewById(R.id.ll_resend_otp);

        // The number is shown after a fixed +91- prefix; strMobileNumber is sent to the server
        // without it.
        txtMobileNumber.setText(String.format("+91-%s", strMobileNumber));

        llResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new JitoOtpLoginRequest().login(strMobileNumber, otpCallBack);
            }
        });

        rlSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                strEnteredOTP = otpView.getOTP();
                // Codes shorter than four characters are rejected before any comparison: 123 shows
                // the warning, while 1234 goes on to be compared with strOTP.
                if (otpView.getOTP().isEmpty() || otpView.getOTP().length() < 4)
                {
                    new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.WARNING_TYPE).setContentText("not a valid OTP").show();
                }
                else if (!strEnteredOTP.equals(strOTP))
                {
                    new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.WARNING_TYPE).setContentText("OTP not match").show();
                } else
                {
                    // Server verification sends only the mobile number; the code itself has
                    // already been checked on the device.
                    new OtpVerifyRequest().verify(strMobileNumber, verifyCallBack);
                }
            }
        });

    }

    private final BaseCallBack<JitoOtpLoginResponse> otpCallBack = new BaseCallBack<JitoOtpLoginResponse>(this) {
        @Override
        public void onDataReady(JitoOtpLoginResponse result) {
            System.out.println("login otp response : " + new Gson().toJson(result));
            // Status is compared as the string 1 here; any other value shows the server's response
            // text and keeps the old code.
            if(result.getStatus().equals("1"))
            {
                strOTP = result.getOtp();
            }
            else
            {
                new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.WARNING_TYPE).setContentText(result.getResponse()).show();
            }
        }
    };

    private final BaseCallBack<LoginResponse> verifyCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse result) {
            System.out.println("otp verify response : " + new Gson().toJson(result));
            // This response type reports status as a number, so it is compared with the int 1.
            if(result.getStatus() == 1)
            {
                UserUtil.loginUser(OtpActivity.this, result, "");
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
                // HomeActivity is started first, then result code 5 is set for the activity that
                // launched this one before it finishes.
                setResult(5);
                finish();
            }
            else
            {
                new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.WARNING_TYPE).setContentText("not a valid OTP").show();
            }
        }
    };

}
