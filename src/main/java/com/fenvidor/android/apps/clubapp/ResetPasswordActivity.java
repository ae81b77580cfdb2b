/*
 * Lets a user choose a new password for the phone number passed in the "number" intent extra. The
 * button checks that the password is filled in and matches its confirmation, then sends both
 * through ResetPasswordRequest, whose reply reaches resetCallBack.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvidor.android.apps.clubapp.requests.ResetPasswordRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Sets a new password for the "number" extra, then opens HomeActivity.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    private final BaseCallBack<String> resetCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            JsonObject reply = new Gson().fromJson(data, JsonObject.class);
            // The reply is read as a JSON object. Status 1 moves on to HomeActivity and finishes
            // this screen, so Back does not return to it; any other status shows the server's
            // "message" text.
            if (reply.get("status").getAsInt() == 1) {
                startActivity(new Intent(ResetPasswordActivity.this, HomeActivity.class));
                finish();
            } else {
                Toast.makeText(ResetPasswordActivity.this, reply.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Read once when the screen is built and sent unchanged with every reset attempt.
        final String number = getIntent().getStringExtra("number");
        final EditText password = findViewById(R.id.reset_password);
        final EditText confirm = findViewById(R.id.reset_confirm_password);
        findViewById(R.id.btn_reset_password).setOnClickListener(v -> {
            String newPassword = password.getText().toString();
            // The checks run in order, so only the first failing field gets an error: an empty
            // password is flagged before any mismatch is looked at.
            if (newPassword.isEmpty()) {
                password.setError(getString(R.string.enter_password));
            } else if (!newPassword.equals(confirm.getText().toString())) {
                confirm.setError(getString(R.string.reset_password_mismatch));
            } else {
                new ResetPasswordRequest(this).resetPassword(number, newPassword, resetCallBack);
            }
        });
    }
}
