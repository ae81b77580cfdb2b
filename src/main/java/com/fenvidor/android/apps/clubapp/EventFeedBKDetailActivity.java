/*
 * Shows the details of one event, received as JSON, and lets the signed-in member send written
 * feedback on it. onCreate decodes the event with Gson and fills the collapsing header and the
 * text rows; the location row gets a line break after each comma. It then shows the link card and
 * the video card only when the event has those values, and wires the feedback form. The checkbox
 * listener keeps isAnonymous current, and the send button reads it to choose between a subject
 * that carries the member's mobile number and one with only the event name. When the application
 * reports it is online, the button builds a to/subject/message map and passes it to
 * FeedbackRequest with feedBackCallback; otherwise it shows the callback's alert box.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.EventFeedbackModel;
import com.fenvidor.android.apps.clubapp.requests.FeedbackRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.CharacterCountErrorWatcher;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

public class EventFeedBKDetailActivity extends AppCompatActivity {

    /**
     * Extra key under which callers put the event as JSON. EventFeedbackRecyclerViewAdapter writes
     * the literal "event_info", so the two strings must stay equal.
     */
    public static final String EVENT_INFO = "event_info";
    private EventFeedbackModel event;
    Button btnFeedBack;
    EditText feedBack;
    CheckBox checked;
    CardView fbcard;
    private NestedScrollView scrollView;
    private String feedbackEmail;
    /**
     * Written only by the checkbox listener, so it stays false until the box is first toggled.
     */
    private boolean isAnonymous;

    private AdvertisementHandler adHandler = new AdvertisementHandler(this);

    /**
     * Passed to every FeedbackRequest. onDataReady ignores the reply string; the activity uses the
     * object for its hideProgressDialog and showAlertBox helpers.
     */
    private BaseCallBack<String> feedBackCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventfeedback_detail);
        Intent intent = getIntent();
        // The extra must hold an event's JSON, because every later step in onCreate reads fields
        // of event.
        event = new Gson().fromJson(intent.getStringExtra(EVENT_INFO), EventFeedbackModel.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow this enables arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(event.getName());

        adHandler.shuffleAdvertisement();
        loadEventImage();

        ((TextView) findViewById(R.id.event_name)).setText(event.getName());
        ((TextView) findViewById(R.id.event_date)).setText("Event Date : "+event.getEventdate());
        ((TextView) findViewById(R.id.event_location)).setText(("Event Location : "+event.getLocation()).replace(",",",\r\n"));
        ((TextView) findViewById(R.id.event_category)).setText(String.format("Category: %s",event.getEvent_group_type()));
        ((TextView) findViewById(R.id.event_summary)).setText("Event Summary : "+event.getSummary());

        fbcard = (CardView) findViewById(R.id.facebookCardview);
        TextView fb = (TextView) findViewById(R.id.event_facebook);
        // The card stays only for a non-null, non-empty link. The text is wrapped in <u> and
        // rendered with Html.fromHtml so that it looks like a link. A tap sends ACTION_VIEW with
        // the parsed URI, so any installed app that handles it can open it.
        if(event.getFacebook() !=null && !event.getFacebook().isEmpty()) {
            fb.setText(Html.fromHtml("<u>" + event.getFacebook() + "</u>"));
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((event.getFacebook())));
                    startActivity(i);
                }
            });
        } else{
            fbcard.setVisibility(View.GONE);
        }

        String videolink = event.getVideolink();
        // A null or empty video link hides the whole video card, so no thumbnail or play button is
        // wired.
        if (videolink != null && !videolink.isEmpty()){
            // Takes the "v" query parameter. For example, ...watch?v=abc123 gives "abc123". A link
            // without "v", such as the short youtu.be/abc123, gives its last path segment.
            final String eventVideoId = Uri.parse(videolink).getQueryParameter("v") != null
                    ? Uri.parse(videolink).getQueryParameter("v") : Uri.parse(videolink).getLastPathSegment();
            final String thumbnailUrl = "http://img.youtube.com/vi/"+eventVideoId+"/hqdefault.jpg";
            ImageView thumbNail = (ImageView) findViewById(R.id.img_thumbnail);
            ImageView play = (ImageView) findViewById(R.id.img_play);
            Glide.with(getApplicationContext()).load(thumbnailUrl)
                    .error(R.drawable.event_placeholder)
                    .placeholder(R.drawable.event_placeholder)
                    .into(thumbNail);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the extracted id, not the full link, goes to EventVideo under the
                    // "eventVideoId" extra.
                    Intent i = new Intent(EventFeedBKDetailActivity.this,EventVideo.class);
                    i.putExtra("eventVideoId",eventVideoId);
                    startActivity(i);
                }
            });
        } else {
            CardView videoCard = (CardView) findViewById(R.id.videoCard);
            videoCard.setVisibility(View.GONE);

        }
        // Built once, when the screen is created, from the logged-in member's mobile number. For
        // mobile 12345 and event "Gala" it gives "12345_Gala_event_feedback". The member and the
        // mobile number must be non-null here.
        final String subject = UserUtil.getLoggedInMember(this).getMobile().toString() + "_" + event.getName() + "_event_feedback";
        feedBack = (EditText)findViewById(R.id.feedback);
        TextInputLayout feedLabel = (TextInputLayout) findViewById(R.id.text1);
        feedLabel.getEditText().addTextChangedListener(new CharacterCountErrorWatcher(feedLabel, 0, 1000));
        btnFeedBack = (Button) findViewById(R.id.btn_feedback);
        scrollView =(NestedScrollView) findViewById(R.id.login_view);
        checked = (CheckBox) findViewById(R.id.item_check);
        // The checkbox value is mirrored into isAnonymous, which picks the subject at send time.
        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAnonymous = isChecked;
            }
        });
        // The recipient address is read once from the app config and reused for every send.
        feedbackEmail = (String)AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.FEEDBACK_EMAIL);
        btnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedbackText = feedBack.getText().toString();
                // Only an exactly empty field is rejected. Text made only of spaces passes and is
                // sent.
                if(feedbackText.equals("")) {
                    Snackbar.make(scrollView, "Please Enter Your Feedback", Snackbar.LENGTH_LONG).show();
                }
                else if(isAnonymous)
                {
                    // In the anonymous case the subject holds only the event name, for example
                    // "Gala_event_feedback". The immutable map built here is copied into a mutable
                    // HashMap before it is passed to Feedback.
                    HashMap<String, String> map = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                            .put("to", feedbackEmail)
                            .put("subject", event.getName() + "_event_feedback")
                            .put("message", feedbackText)
                            .build());
                    // Any progress dialog the callback is showing is dismissed before the online
                    // check.
                    feedBackCallback.hideProgressDialog();
                    if (ClubAppApplication.getInstance().isOnline()) {
                        // The thank-you bar appears before the request is even made, so it shows
                        // whatever the reply turns out to be. Its Close action clears the feedback
                        // field. setDuration(100000) overrides LENGTH_LONG and keeps the bar up
                        // for 100 seconds unless it is closed.
                        Snackbar.make(scrollView, "Thank you for your valuable feedback.", Snackbar.LENGTH_LONG)
                                .setAction("Close", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        feedBack.setText("");
                                    }
                                })
                                .setDuration(100000)
                                .setActionTextColor(getResources().getColor(R.color.white))
                                .show();
                        FeedbackRequest feedbackRequest = new FeedbackRequest(EventFeedBKDetailActivity.this);
                        feedbackRequest.Feedback(map, feedBackCallback);
                    }
                    else{
                        // When offline, nothing is sent and the typed text is kept, so the member
                        // can try again.
                        feedBackCallback.showAlertBox();
                    }
                } else {
                    // The named case uses the subject built in onCreate, so the mobile number
                    // identifies the sender.
                    HashMap<String, String> map = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                            .put("to", feedbackEmail)
                            .put("subject", subject)
                            .put("message", feedbackText)
                            .build());
                    feedBackCallback.hideProgressDialog();
                    if (ClubAppApplication.getInstance().isOnline()) {
                        // Same flow as the anonymous case; only the thank-you text differs.
                        Snackbar.make(scrollView, "Thank you for your Valuable feedback., Have a Nice day.!", Snackbar.LENGTH_LONG)
                                .setAction("Close", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        feedBack.setText("");
                                    }
                                })
                                .setDuration(100000)
                                .setActionTextColor(getResources().getColor(R.color.white))
                                .show();
                        FeedbackRequest feedbackRequest = new FeedbackRequest(EventFeedBKDetailActivity.this);
                        feedbackRequest.Feedback(map, feedBackCallback);
                    }
                    else{
                        feedBackCallback.showAlertBox();
                    }
                }
            }
        });
    }

    /**
     * The backdrop shows the event's invitation image and falls back to the placeholder while
     * loading and on error.
     */
    private void loadEventImage() {
        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
        Glide.with(getApplicationContext()).load(event.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(backdrop);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity and returns to the previous screen; every other item goes to
        // the default handling.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
