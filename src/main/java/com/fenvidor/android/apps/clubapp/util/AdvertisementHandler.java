/*
 * Keeps one Advertisement as JSON in shared preferences and shows its images in two rotating
 * displays: a full-screen dialog that cycles the full-page ads for one screen every three seconds,
 * and the host activity's adView banner, which changes every five seconds. Each rotation runs on
 * its own background thread that only sleeps and posts a Runnable to mHandler. The posted Runnable
 * picks a random ad and loads it with Glide, from its remote image when online or from a local
 * file when offline. Both loops share the running flag, and both reach the host through
 * getActivity. Nothing shows until storeAdvertisement has saved an Advertisement.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.Advertisement;
import com.fenvidor.android.apps.clubapp.model.AdvertisementDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdvertisementHandler {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object. The
     * handler must therefore be constructed on the main thread for the posted view updates to run
     * there.
     */
    final Handler mHandler = new Handler();
    /**
     * adDetailList holds the banner ads used by shuffleAdvertisement. fullAdDetailList holds every
     * full-page ad from the stored Advertisement, before filtering by screen.
     */
    List<AdvertisementDetails> adDetailList, fullAdDetailList;
    /**
     * Both rotation loops run while this is true. stopAdvertisement(false) ends them after their
     * current sleep; volatile, so the worker threads see the change.
     */
    private volatile Boolean running = true;
    /**
     * Holds the full-page ads that match the requested screen, and the dialog loop picks from it
     * by random index. It is only ever added to, so a later call on the same handler keeps the
     * earlier matches.
     */
    List<AdvertisementDetails> AdList = new ArrayList<>();
    /**
     * Shared by every dialog tick and read again in the Glide listener, which hides it once the
     * image loads or fails.
     */
    private ProgressBar progressBar;
    /**
     * The constructors set exactly one of activity and fragment, and getActivity prefers the
     * activity.
     */
    private Activity activity;
    private Fragment fragment;

    /**
     * Serializes the whole Advertisement with Gson and writes it under the key "advertisement" in
     * the private preference file. commit writes synchronously, so a getAdvertisement call right
     * after sees the new value.
     */
    public void storeAdvertisement(Activity activity, Advertisement advertisement) {
        SharedPreferences settings = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(advertisement);
        editor.putString("advertisement", json);
        editor.commit();
    }

    /**
     * Reads back what storeAdvertisement wrote. With nothing stored, the preference default is
     * null and Gson returns null for a null string, so callers get null rather than an exception.
     */
    public static Advertisement getAdvertisement(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String json = settings.getString("advertisement", null);
        Gson gson = new Gson();
        return gson.fromJson(json, Advertisement.class);
    }

    public AdvertisementHandler(Activity activity) {
        this.activity = activity;
    }

    public AdvertisementHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows a full-screen dialog that rotates the full-page ads for one screen. "home" selects ads
     * whose screen is "Home", and "event" selects "Events". Any other screen value adds nothing,
     * and with no matching ad no dialog or thread is created. Example: stored ads for Home, Events
     * and Home with screen "home" give two candidates.
     */
    public void fullPageAdvertisement(String screen) {
        Advertisement advertisement = getAdvertisement(getActivity());
        if (advertisement == null) {
            return;
        }
        fullAdDetailList = advertisement.getAd_fullpage();
        Log.d("FullAdCount", String.valueOf(fullAdDetailList));
        if (fullAdDetailList.size() > 0) {
            for (AdvertisementDetails details : fullAdDetailList) {
                if (screen == "home") {
                    if (details.getAd_screen().equals("Home")) {
                        AdList.add(details);
                    }
                } else if (screen == "event") {
                    if (details.getAd_screen().equals("Events")) {
                        AdList.add(details);
                    }
                }
            }
            // The worker starts only when the list is non-empty, so Random.nextInt never receives
            // zero on a tick.
            if (AdList.size() > 0) {
                final Dialog fullAdDialog = new Dialog(getActivity(), android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                fullAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fullAdDialog.setContentView(R.layout.full_image_layout);
                ImageView ad_close = (ImageView) fullAdDialog.findViewById(R.id.ad_close);
                ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fullAdDialog.cancel();

                    }
                });
                // Closing the dialog, by its button or Back, ends its rotation loop.
                final AtomicBoolean showing = new AtomicBoolean(true);
                fullAdDialog.setOnDismissListener(dialog -> showing.set(false));
                // The worker thread only sleeps and posts, and every view and Glide call runs in
                // the Runnable posted to mHandler. The loop condition is checked after each
                // 3-second sleep, so one more tick may be posted after the dialog closes; the
                // showing check then skips that tick.
                new Thread(new Runnable() {
                    public void run() {
                        while (running && showing.get()) {
                            try {
                                Thread.sleep(3000);
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        // Each tick takes a fresh index from 0 to size minus one.
                                        // With two ads, nextInt(2) returns 0 or 1, and the same ad
                                        // can repeat.
                                        final int randomImage = new Random().nextInt(AdList.size());
                                        final ImageView imgView = (ImageView) fullAdDialog.findViewById(R.id.fullImageview);
                                        progressBar = (ProgressBar) fullAdDialog.findViewById(R.id.progressBar);

                                        // Skips the tick once the dialog is closed or the host
                                        // activity is gone or finishing, so Glide is never handed
                                        // a dead activity.
                                        if (showing.get() && getActivity() != null && !getActivity().isFinishing()) {
                                            // Online, the ad's remote image is loaded, with the
                                            // spinner shown until Glide reports success or
                                            // failure. Offline, a local copy named by the blob
                                            // field is used instead.
                                            if (ClubAppApplication.getInstance().isOnline()) {
                                                progressBar.setVisibility(View.VISIBLE);

                                                try {
                                                    Glide.with(getActivity())
                                                            .load(AdList.get(randomImage).getImage())
                                                            .error(R.drawable.your_ad_here)
                                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                                                        // The spinner is hidden when an image arrives or
                                                        // the load fails. Returning false lets Glide set
                                                        // the target, or the error image, as usual.
                                                        @Override
                                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                            progressBar.setVisibility(View.GONE);
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                            progressBar.setVisibility(View.GONE);
                                                            return false;
                                                        }
                                                    }).into(imgView);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else {
                                                if (AdList.size() > 0) {
                                                    // A null or empty blob name means there is no local
                                                    // copy, so the fallback drawable is shown directly
                                                    // without building a file path.
                                                    if (getEmptyStringForNulls(AdList.get(randomImage).getBlobImage()).isEmpty()) {
                                                        progressBar.setVisibility(View.GONE);
                                                        imgView.setImageResource(R.drawable.your_ad_here);
                                                    } else {
                                                        progressBar.setVisibility(View.GONE);
                                                        // The local copy is expected at the install
                                                        // directory path plus "/" plus the blob name. A load
                                                        // failure shows the error drawable.
                                                        File imageFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(getActivity()) + "/" + AdList.get(randomImage).getBlobImage()
                                                        );
                                                        try {
                                                            Glide.with(getActivity())
                                                                    .load(Uri.fromFile(imageFile))
                                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                    .error(R.drawable.your_ad_here)
                                                                    .placeholder(R.drawable.your_ad_here)
                                                                    .into(imgView);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }
                                            // The listener is replaced on each tick, so a tap
                                            // opens the popup for the ad now shown, captured
                                            // through randomImage.
                                            imgView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    PopUpHandler.showAdvertisementPopup(view, fullAdDialog.getContext(), AdList.get(randomImage));
                                                }
                                            });
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                //don't need to do anything here
                            }
                        }
                    }
                }).start();

                // The dialog appears at once, but the first image arrives only after the first
                // 3-second sleep, so until then the layout's own content shows.
                fullAdDialog.show();
            }
        }
    }

    /**
     * Rotates the banner ads in the host activity's adView every five seconds. Any failure reading
     * the stored Advertisement, including when none is stored, is caught and leaves adDetailList
     * as it was. On a first call that value is null, so the view is hidden instead.
     */
    public void shuffleAdvertisement() {
        try {
            Advertisement advertisement = getAdvertisement(getActivity());
            adDetailList = advertisement.getAd_details();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adDetailList != null && adDetailList.size() > 0) {
            new Thread(new Runnable() {
                public void run() {
                    // The flag is checked only after each sleep, so a stop takes effect within
                    // five seconds. Exceptions from sleep or post are swallowed and the loop goes
                    // on.
                    while (running) {
                        try {
                            Thread.sleep(5000);
                            mHandler.post(new Runnable() {
                                public void run() {
                                    final int randomImage = new Random().nextInt(adDetailList.size());

                                    // The view is looked up in the host activity on every tick, so
                                    // the host must contain an adView. Ticks are skipped once that
                                    // activity is gone or finishing.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ImageView imgView = (ImageView) getActivity().findViewById(R.id.adView);
                                        imgView.setVisibility(View.VISIBLE);

                                        // Uses the same online and offline split as the full-page
                                        // dialog, but with the balloon drawable as the fallback
                                        // and no spinner.
                                        if (ClubAppApplication.getInstance().isOnline()) {
                                            try {
                                                Glide.with(getActivity())
                                                        .load(adDetailList.get(randomImage).getImage())
                                                        .error(R.drawable.happy_birthday_balloon)
                                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                        .into(imgView);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                        } else {
                                            if (getEmptyStringForNulls(adDetailList.get(randomImage).getBlobImage()).isEmpty()) {
                                                imgView.setImageResource(R.drawable.happy_birthday_balloon);
                                            } else {
                                                File imageFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(getActivity()) + "/" + adDetailList.get(randomImage).getBlobImage()
                                                );
                                                try {
                                                    Glide.with(getActivity())
                                                            .load(Uri.fromFile(imageFile))
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .error(R.drawable.happy_birthday_balloon)
                                                            .placeholder(R.drawable.happy_birthday_balloon)
                                                            .into(imgView);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }

                                        // The listener is rebound on each tick, so a tap shows the
                                        // ad chosen by this tick's index.
                                        imgView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                PopUpHandler.showAdvertisementPopup(view, getActivity(), adDetailList.get(randomImage));
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            //don't need to do anything here
                        }
                    }
                }
            }).start();
        } else {
            // With no banner ads, the ad view is hidden and no thread starts.
            ImageView adView = (ImageView) getActivity().findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the flag read by both rotation loops. false ends every loop this handler started, after
     * its current sleep. true does not restart a loop that has already ended.
     */
    public void stopAdvertisement(Boolean flag) {
        running = flag;
    }

    /**
     * Resolves the host: the stored activity first, otherwise the fragment's activity, which is
     * null while the fragment is not attached. With neither set, it throws.
     */
    private Activity getActivity() {
        if (activity != null) {
            return activity;
        }
        if (fragment == null) {
            throw new RuntimeException("Neither Activity nor fragment is set");
        }

        return fragment.getActivity();
    }

    /**
     * Maps null to an empty string so the blob check can call isEmpty without a separate null
     * test.
     */
    private String getEmptyStringForNulls(String data) {
        if (data == null) {
            return "";
        }

        return data;
    }
}
