/*
 * Plays an event's YouTube video by loading the embed page for the id taken from the launching
 * intent into a web view.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays an event's YouTube video (String extra "eventVideoId") in a web view.
 */
public class EventVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_video);
        WebView webView = findViewById(R.id.web_video);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // JavaScript and a chrome client are set up before the load, since the embedded player
        // page runs on script.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("eventVideoId"));
    }
}
