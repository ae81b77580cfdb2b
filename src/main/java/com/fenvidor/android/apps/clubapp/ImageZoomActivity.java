/*
 * Shows one image full screen. The image location comes in as the "src" string extra, Glide loads
 * it into the preview view, and tapping the close icon finishes the activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class ImageZoomActivity extends AppCompatActivity {
    String imgSrc;
    ImageView imgClose, imgPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        imgSrc = getIntent().getStringExtra("src");
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgPreview = (ImageView) findViewById(R.id.img_preview);

        // Passing the activity ties the Glide request to its lifecycle, so the load stops when the
        // activity is destroyed.
        Glide.with(ImageZoomActivity.this).load(imgSrc).into(imgPreview);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageZoomActivity.this.finish();
            }
        });
    }
}
