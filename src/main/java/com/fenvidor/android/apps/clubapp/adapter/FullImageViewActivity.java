/*
 * Hosts a full-screen, swipeable gallery. It reads a list of picture URLs and a starting index
 * from the launching intent's extras, then hands them to a FullImageViewAdapter inside a
 * ViewPager.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenvidor.android.apps.clubapp.R;

import java.util.ArrayList;

public class FullImageViewActivity extends AppCompatActivity {

    ViewPager viewPager;
    ArrayList<String> pics;
    int position;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_fullscreen_image);
        try {
            Intent i = getIntent();
             // A missing "position" reads as 0. If the intent has no extras at all, getExtras()
             // returns null and the catch below only prints the error, leaving the pager without
             // an adapter.
             position = i.getExtras().getInt("position");
            pics = i.getExtras().getStringArrayList("pics");
            FullImageViewAdapter adapter = new FullImageViewAdapter(this,
                    pics);

            viewPager = (ViewPager) findViewById(R.id.pager);
            // ViewPager clamps the requested page to the adapter's range, so an index past the end
            // opens the last picture.
            viewPager.setAdapter(adapter);
            // displaying selected image first
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
