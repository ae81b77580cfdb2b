/*
 * Activity that only inflates the activity_member_info layout and adds no behaviour of its own.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MemberInfo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
    }
}
