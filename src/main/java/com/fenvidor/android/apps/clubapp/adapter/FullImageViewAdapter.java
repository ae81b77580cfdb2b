/*
 * Pages through a list of picture URLs in a ViewPager, one image per page loaded with Glide. Each
 * page has a close button that finishes the host activity and a save button. Saving runs as a
 * chain. The tap checks the storage permission on Android 6 and later, then getImage downloads the
 * picture through the app-wide Volley queue. Its response hands the bitmap to saveToFile, which
 * writes a JPEG into an app-named folder under the public Pictures directory and asks the media
 * scanner to index it.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.facebook.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class FullImageViewAdapter extends PagerAdapter {

    /**
     * Request code passed with the permission request; the user's answer comes back to the host
     * activity's onRequestPermissionsResult tagged with this value.
     */
    static final int SDCARD_PERMISSION = 3;

    /**
     * The host activity, used for inflation, Glide, toasts, permission requests and finish().
     */
    private Activity _activity;
    private ArrayList<String> _pictureslist;
    private LayoutInflater inflater;
    private String albumid;


    // constructor
    public FullImageViewAdapter(Activity activity,
                                ArrayList<String> photolist) {
        this._activity = activity;

        this._pictureslist = photolist;

    }

    @Override
    public int getCount() {
        // Reads the list's size directly, so the list handed to the constructor must not be null.
        return this._pictureslist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched to their keys by identity, because instantiateItem returns the
        // inflated root itself. The cast requires that root to be a RelativeLayout, as destroyItem
        // also assumes.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page and stored in the field.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.notify_image_view, container,
                false);

        TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Each page's save listener captures its own lUrl, so saving always fetches the picture
        // shown on that page.
        String lUrl = _pictureslist.get(position);
        Log.d("url", lUrl);
        // HIGH priority lets this load go ahead of lower-priority Glide requests, and disk caching
        // keeps the picture for when the page is rebuilt.
        Glide.with(_activity)
                .load(lUrl)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgDisplay);

        ImageButton btnClose = (ImageButton) viewLayout.findViewById(R.id.btnClose);
        ImageButton btnDownload = (ImageButton) viewLayout.findViewById(R.id.btnSave);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close ends the whole gallery activity, not just the current page.
                _activity.finish();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runtime permission checks exist only from API 23. Older versions grant storage
                // access at install, so they download straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    if (storagePermission23()) {
                        getImage(lUrl);
                    }
                } else {
                    // Pre-Marshmallow
                    getImage(lUrl);
                }
            }
        });

        ((ViewPager) container).addView(viewLayout);

        // The returned view is the key that isViewFromObject compares against and destroyItem
        // later removes.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    /**
     * Returns true only when write access is already granted. Otherwise it starts the system
     * request and returns false, so this tap downloads nothing. The toast asks the user to tap
     * save again after allowing.
     */
    boolean storagePermission23() {
        if (ContextCompat.checkSelfPermission(_activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(_activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    SDCARD_PERMISSION);
            Toast.makeText(_activity
                    , "Allow permissions and download again", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    public void getImage(String url){
        // Downloads the picture again through Volley rather than reading Glide's cache. Width and
        // height of 0 tell Volley to decode at full size, so the saved file keeps the original
        // resolution.
        ImageRequest imageRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // On success the bitmap goes straight to saveToFile. A network or decode
                        // failure reaches the error listener below and is shown in a toast.
                        saveToFile(bitmap);
                        Log.d("imgreq", "onResponse");
                    }
                },
                0, // Image width
                0, // Image height
                null, // Image scale type
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("imageRequest err", volleyError.toString());
                        Toast.makeText(_activity, "Error saving picture \n" + volleyError, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Nothing is fetched until the request is added to the queue held by the application
        // object.
        ClubAppApplication.getInstance().addToRequestQueue(imageRequest);
    }

    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable; a read-only mount or removed storage returns
        // false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public void saveToFile(Bitmap bitmap){
        if(isExternalStorageWritable()){
            try {
                File root = new File(Environment.getExternalStoragePublicDirectory(Environment
                        .DIRECTORY_PICTURES),_activity.getResources().getString(R.string.app_name));

                if (!root.exists()) {
                    // mkdir creates only the last folder level. If it does not succeed,
                    // createTempFile below throws and the catch reports the error.
                    root.mkdir();
                }
                // A new file named "events_" plus a number that no file in the folder has yet,
                // for example events_4821093376.jpg, so no earlier picture is written over.
                File imageFile = File.createTempFile("events_", ".jpg", root);
                // The stream is closed even when compress or flush fails.
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    // JPEG at quality 100, the highest the encoder accepts; the bitmap is
                    // re-encoded, so the bytes differ from the downloaded file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }

                Log.d("savetoFile success=", imageFile.toString());
                Toast.makeText(_activity, "Picture Saved!", Toast.LENGTH_SHORT).show();
                // Scanning the new path with its MIME type lets gallery apps list the picture
                // without waiting for a full rescan. The null callback means no completion notice
                // is received.
                MediaScannerConnection.scanFile(_activity,
                        new String[] { imageFile.getPath() },
                        new String[] { "image/jpeg" }, null);
            } catch (Exception e) {
                // Any failure from folder creation through writing lands here and is reported by
                // toast; no partial result is cleaned up.
                Log.d("savetoFile err=", e.toString());
                Toast.makeText(_activity, "Error saving picture \n" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(_activity, "External storage not available", Toast.LENGTH_LONG).show();
        }
    }
}
