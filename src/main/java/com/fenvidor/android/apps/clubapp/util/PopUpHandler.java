/*
 * Static helpers that build and show dialogs from a Context or Activity; nothing is kept between
 * calls. The advertisement pop-up picks an online URL or a saved file. The person and child cards
 * share one overlay builder that fills the name and photo, and each caller then shows or hides the
 * mobile and action views. The member pop-up builds one SMS or mail intent for a whole list of
 * members.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.AdvertisementDetails;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.google.common.base.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's pop-ups: an advertisement, a person's card with call and message actions, a child's
 * card, and an SMS or a mail to a list of members.
 */
public class PopUpHandler {

    /**
     * Each call may return a different colour from the material palette, so a caller that needs a
     * steady colour per person has to keep the first value.
     */
    public static int randomDrawableColorGenerator() {
        return ColorGenerator.MATERIAL.getRandomColor();
    }

    /**
     * Shows the advertisement's picture; offline it is read from the saved file. A tap closes it.
     */
    public static void showAdvertisementPopup(View view, Context context, AdvertisementDetails ad) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        dialog.setContentView(image);
        // The file path is always built but only used offline; it joins the install directory and
        // the ad's blob image name with "/".
        File saved = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(context) + "/" + ad.getBlobImage());
        (ClubAppApplication.getInstance().isOnline() ? Glide.with(context).load(ad.getImage()) : Glide.with(context).load(saved))
                .error(R.drawable.your_ad_here)
                .into(image);
        // The image is the dialog's only content view, so a tap on it is the way the dialog
        // closes.
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * A person's photo, name and mobile, with buttons to call and to send an SMS.
     */
    public static void showOverlayPopup(final Context context, String name, final String mobile, String image) {
        // The overlay is returned unshown, so the mobile text and button listeners are set before
        // show() is called below.
        final Dialog dialog = overlay(context, name, Glide.with(context).load(image));
        ((TextView) dialog.findViewById(R.id.popup_mobile)).setText(mobile);
        dialog.findViewById(R.id.popup_call).setOnClickListener(v -> {
            // Without CALL_PHONE permission the intent falls back to ACTION_DIAL, which opens the
            // dialer with the number filled in instead of calling straight away.
            boolean mayCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            context.startActivity(new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
            dialog.dismiss();
        });
        // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to this one number.
        dialog.findViewById(R.id.popup_message).setOnClickListener(v -> {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile)));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * A child's photo and name; the photo comes from the file when one is given, else from image.
     */
    public static void showChildrenOverlayPopup(Context context, String name, String image, File file) {
        // A non-null file takes priority over the image URL, so a locally stored photo wins over
        // the remote one.
        Dialog dialog = overlay(context, name, file != null ? Glide.with(context).load(file) : Glide.with(context).load(image));
        // A child's card has no mobile or call and message actions, so these views from the shared
        // layout are hidden.
        dialog.findViewById(R.id.popup_mobile).setVisibility(View.GONE);
        dialog.findViewById(R.id.popup_actions).setVisibility(View.GONE);
        dialog.show();
    }

    private static Dialog overlay(Context context, String name, DrawableRequestBuilder<?> photo) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_overlay);
        ((TextView) dialog.findViewById(R.id.popup_name)).setText(name);
        // The member placeholder shows while the photo loads and stays when loading fails, so the
        // card always has an image.
        photo.placeholder(R.drawable.member_placeholder)
                .error(R.drawable.member_placeholder)
                .into((ImageView) dialog.findViewById(R.id.popup_photo));
        return dialog;
    }

    /**
     * Offers an SMS or a mail to the members, leaving out those who hide their mobile or email.
     */
    public static void showMemberMessagePopup(View view, final Activity activity, final List<Member> members) {
        // The order of these entries matters: index 0 is SMS and index 1 is mail, which the which
        // == 0 check below relies on, and the chosen label becomes the chooser title.
        final String[] actions = {activity.getString(R.string.popup_send_sms), activity.getString(R.string.popup_send_mail)};
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.popup_members_title, members.size()))
                .setItems(actions, (dialog, which) -> {
                    boolean sms = which == 0;
                    List<String> to = new ArrayList<>();
                    for (Member member : members) {
                        String address = sms ? member.getMobile() : member.getEmail();
                        // A member is left out when the address is null or empty, or when the
                        // matching show flag is exactly "0"; any other flag value, including null,
                        // keeps them. For example, a member with an email but show_email "0" is
                        // left out of the mail list.
                        if (!Strings.isNullOrEmpty(address) && !"0".equals(sms ? member.getShow_mobile() : member.getShow_email())) {
                            to.add(address);
                        }
                    }
                    // For SMS the numbers are joined with ";" into one smsto: URI; for mail the
                    // mailto: URI is empty and the recipients go in EXTRA_EMAIL. An empty list
                    // still produces an intent with no recipients.
                    Intent intent = sms
                            ? new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", to)))
                            : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, to.toArray(new String[0]));
                    // createChooser makes the app picker appear on every call rather than reusing
                    // a default app.
                    activity.startActivity(Intent.createChooser(intent, actions[which]));
                })
                .show();
    }
}
