/*
 * Shows one member's profile from the Member JSON in the intent. Every text goes through show,
 * which hides its view when the text is null or empty. Labelled lines first go through label,
 * which gives null for an empty value, so the line disappears instead of showing a bare label. The
 * mobile and email views get click handlers after being shown. When show_mobile or show_email is
 * "0", that view's text is null, so the view is hidden and its handler cannot be reached.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.gson.Gson;

/**
 * A member's profile from the "member_info" extra (the Member as JSON): photo, name, post,
 * contact and personal details. The mobile opens the call/message card, the email a mail; a
 * member who hides either does not show it.
 */
public class MemberDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        // The JSON is the one MemberPaginationRvAdapter puts under "member_info" when a row is
        // tapped.
        final Member member = new Gson().fromJson(getIntent().getStringExtra("member_info"), Member.class);

        // The placeholder shows while the photo loads and stays when the load fails.
        Glide.with(this).load(member.getImage())
                .placeholder(R.drawable.member_placeholder)
                .error(R.drawable.member_placeholder)
                .into((ImageView) findViewById(R.id.detail_photo));
        show(R.id.detail_name, member.getName());
        show(R.id.detail_post, member.getPost());
        show(R.id.detail_business, label(R.string.detail_business, member.getBusiness()));
        show(R.id.detail_blood_group, label(R.string.detail_blood_group, member.getBloodGroup()));
        show(R.id.detail_dob, label(R.string.detail_dob, member.getDob()));
        // Empty parts become null and skipNulls drops them, so no doubled commas appear. Parts
        // "A", "", "C" with empty zip give "A, C". If every part is empty the result is "", and
        // label hides the line.
        String address = Joiner.on(", ").skipNulls().join(Strings.emptyToNull(member.getRes_add1()),
                Strings.emptyToNull(member.getRes_add2()), Strings.emptyToNull(member.getRes_add3()),
                Strings.emptyToNull(member.getRes_city()), Strings.emptyToNull(member.getRes_zip()));
        show(R.id.detail_address, label(R.string.detail_address, address));

        // "0".equals treats a null flag as shown. The popup receives the name, number and photo.
        show(R.id.detail_mobile, "0".equals(member.getShow_mobile()) ? null : member.getMobile())
                .setOnClickListener(v -> PopUpHandler.showOverlayPopup(this, member.getName(), member.getMobile(), member.getImage()));
        // A mailto URI with the address as its only part. The chooser lets the user pick which app
        // sends the mail.
        show(R.id.detail_email, "0".equals(member.getShow_email()) ? null : member.getEmail())
                .setOnClickListener(v -> startActivity(Intent.createChooser(
                        new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", member.getEmail(), null)), "Send email...")));
    }

    private String label(int label, String value) {
        // getString fills the value into the label resource's format placeholder.
        return Strings.isNullOrEmpty(value) ? null : getString(label, value);
    }

    /**
     * Sets the text, and hides the view when there is none.
     */
    private TextView show(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        // GONE rather than INVISIBLE, so hidden lines leave no gap.
        view.setVisibility(Strings.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }
}
