package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the camera QR scanner (the camera is a device, not rebuilt here): the user types
 * the text of the event's QR code and confirms; it is returned with RESULT_OK as the String extra
 * "qrcode".
 */
public class QrCodeAttendanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_attendance);
        final EditText edQrCode = findViewById(R.id.ed_qrcode);
        findViewById(R.id.btn_qrcode_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("qrcode", edQrCode.getText().toString()));
                finish();
            }
        });
    }
}
