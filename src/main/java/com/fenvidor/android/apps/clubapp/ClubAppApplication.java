/*
 * Application subclass that stores itself in a static field in onCreate. Through getInstance the
 * rest of the app reaches the shared Volley queue, the network check and addresses built from
 * string resources.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application singleton: holds the Volley queue, the connectivity test and the backend
 * addresses read from res/values/config.xml.
 */
public class ClubAppApplication extends Application {
    /**
     * Null until onCreate runs, then set once for the process.
     */
    private static ClubAppApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ClubAppApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is created on the first request and reused afterwards. It is bound to the
        // application context, so it holds no activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Reports offline when there is no active network, or when that network is not connected.
        return info != null && info.isConnected();
    }

    public String getBackendUrl() {
        return getString(R.string.backend_url);
    }

    public String getBackendImageUrl() {
        // The image address is the backend address with "/images" appended.
        return getBackendUrl() + "/images";
    }

    public String getHotelUrl() {
        return getString(R.string.hotel_url);
    }

    public String getYoutubePlaylistUrl() {
        return getString(R.string.youtube_playlist_url);
    }

    /**
     * The folder where downloaded images are kept for offline use.
     */
    public String getInstallDirectoryPath(Context context) {
        // The path is the app's internal files directory, which is removed when the app is
        // uninstalled.
        return context.getFilesDir().getAbsolutePath();
    }
}
