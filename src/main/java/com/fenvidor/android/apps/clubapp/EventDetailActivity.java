/*
 * Shows one club event's details, taken from an event passed as JSON in the launching intent, and
 * lets the logged-in member RSVP, buy tickets through a wallet request, or register attendance by
 * scanning a QR code. onCreate parses the event, fills the header, map, Facebook, location, video
 * and image views, and shows or hides the RSVP and payment controls based on the event's string
 * flags. For attendance, the button starts a scanner screen for a result. onActivityResult then
 * compares the returned code with the event's own code before sendAttendance posts it. The member,
 * event and device id fields are set in onCreate and read later by sendAttendance, and the three
 * callbacks report server replies as toasts, snackbars or alert dialogs.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.model.EventWalletResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;
import com.fenvidor.android.apps.clubapp.requests.AttendanceSendRequest;
import com.fenvidor.android.apps.clubapp.requests.EventWalletRequest;
import com.fenvidor.android.apps.clubapp.requests.RsvpRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class EventDetailActivity extends AppCompatActivity {
	/**
	 * Progress dialog shown while an attendance request is in flight. It is kept in a field so the
	 * attendance callback can dismiss it when the reply arrives.
	 */
	ProgressDialog pDialog;
	CardView fbcard;
	CoordinatorLayout coordinatorLayout;
	/**
	 * Intent extra key whose value is the whole event serialized as a JSON string; onCreate turns
	 * it back into an Event with Gson.
	 */
	public static final String EVENT_INFO = "event_info";
	private Event event ;
	TextView txtMemberAttend;
	TextView txtSpouseAttend;
	TextView txtChildAttend;
	TextView txtGuestAttend;
	TextView txtEventAmount;
	EditText txtNoOfPeople;
	TextView lblEventAmount;
	TextView lblNoOfPeople;
	Spinner spinnerChild;
	Spinner spinnerGuest;
	AppCompatButton btnMap;
	private AdvertisementHandler adHandler = new AdvertisementHandler(this);
	/**
	 * Set once in onCreate and read by sendAttendance. memberId depends on the logged-in member
	 * type, and deviceId is the secure Android ID.
	 */
	String eventId = "";
	String memberId = "";
	String deviceId = "";
	/**
	 * Handles the attendance reply, which is expected to carry an integer "status" and a string
	 * "message". Any exception while reading them, such as a missing field, is printed and no
	 * toast is shown.
	 */
	private BaseCallBack<JsonObject> aCallBack = new BaseCallBack<JsonObject>(this) {

		@Override
		public void onDataReady(JsonObject result) {
			Log.d("aSendCallBack", result + "");
			try {

				// The null check keeps this from failing if no dialog was created before the reply
				// arrived.
				if (pDialog != null) {
					pDialog.dismiss();
				}
				int status = result.get("status").getAsInt();
				String msg = result.get("message").getAsString();
				// Status 1 means the attendance was recorded. Any other status shows the server
				// message, except for one exact text that gets a friendlier wording.
				if (status == 1) {
					Toast.makeText(EventDetailActivity.this, "Attendance Registered Successfully!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Only this exact string, including the trailing space, is mapped to the
					// device message. Any other wording falls through to the raw message.
					if (msg.equals("Already attendance added for ")) {
						Toast.makeText(EventDetailActivity.this, "Attendance already registered from this device", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(EventDetailActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Reports the paid-ticket wallet request: status 1 shows a success dialog and any other status
	 * an error dialog, both with the server's message.
	 */
	private BaseCallBack<EventWalletResponse> walletCallBack = new BaseCallBack<EventWalletResponse>(this) {
		@Override
		public void onDataReady(EventWalletResponse result) {
			if (result.getStatus() == 1) {
				new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("Success")
						.setContentText(result.getMessage())
						.show();
			} else {
				new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Oops...")
						.setContentText(result.getMessage())
						.show();
			}
		}
	};
	/**
	 * Reports the free RSVP request. Only the exact message "RSVP Submitted!" is shown as-is;
	 * every other reply becomes "Try Again".
	 */
	private BaseCallBack<RsvpResponse> RsvpCallBack = new BaseCallBack<RsvpResponse>(this) {
		@Override
		public void onDataReady(RsvpResponse result) {
			coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);
			if (result.getMessage().equals("RSVP Submitted!")) {
				Snackbar.make(coordinatorLayout, result.getMessage().toString(), Snackbar.LENGTH_LONG).show();
			} else {
				Snackbar.make(coordinatorLayout, "Try Again", Snackbar.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8989 is the request code used when the scanner screen is started from the attendance
		// button, so other results are ignored here.
		if (requestCode == 8989) {
			if (resultCode == RESULT_OK) {
				String qrCode = data.getStringExtra("qrcode");
				// Attendance is sent only when the scanned text equals the event's stored QR code.
				// A cancelled scan (result not OK) does nothing.
				if (event.getQr_code().equals(qrCode)) {
					sendAttendance();
				} else {
					Toast.makeText(this, "Wrong QR Code", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		// Camera permission is asked for as soon as the screen opens, before any scan is started.
		// The grant result is not read in this class.
		ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CAMERA},1234);
		Intent intent = getIntent();
		event = new Gson().fromJson(intent.getStringExtra(EVENT_INFO), Event.class);
		Member member = UserUtil.getLoggedInMember(getApplicationContext());
		Log.d("memberId", member.getId());
		// Members are identified by getId and every other member type by getMid. This choice
		// decides the mid that sendAttendance posts.
		if(UserUtil.getLoggedInMemberType(this)== Constants.MemberType.MEMBER)
			memberId = member.getId();
		else
		{
			memberId = member.getMid();
		}
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		eventId = event.getId();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		CollapsingToolbarLayout collapsingToolbarLayout;
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
		collapsingToolbarLayout.setTitle(event.getName());
		adHandler.shuffleAdvertisement();
		adHandler.fullPageAdvertisement("event");
		AppCompatButton btnRegisterAttendance = (AppCompatButton) findViewById(R.id.btn_register_attendance);
		btnRegisterAttendance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent qrAttendance = new Intent(EventDetailActivity.this, QrCodeAttendanceActivity.class);
				startActivityForResult(qrAttendance, 8989);
			}
		});
		// The attendance button starts out hidden only when the event's attendance flag is "0" and
		// the REGISTER_ATTENDANCE config value is false.
		Boolean isRegisterAttendance = (Boolean)AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.REGISTER_ATTENDANCE);
		if (event.getEvt_attendance().equals("0") && !isRegisterAttendance) {
			btnRegisterAttendance.setVisibility(View.GONE);
		} else {
			btnRegisterAttendance.setVisibility(View.VISIBLE);
		}
		loadEventImage();
		btnMap = (AppCompatButton) findViewById(R.id.btn_map);
		// The map button is hidden only when both coordinates are empty. If just one is empty, it
		// is sent as 0 in the geo URI.
		if (event.getLat().isEmpty() && event.getLang().isEmpty()) {
			btnMap.setVisibility(View.GONE);
		} else {
			btnMap.setVisibility(View.VISIBLE);
			btnMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With %f each coordinate gets six decimals, so lat "12.5" and an empty lang
					// give "geo:12.500000,0.000000". Locale.ENGLISH keeps the decimal point a dot.
					String geoUri = String.format(
							Locale.ENGLISH,
							"geo:%f,%f",
							(double) ((event.getLat().isEmpty()) ? 0 : Float
									.parseFloat(event.getLat())),
							(double) ((event.getLang().isEmpty()) ? 0 : Float
									.parseFloat(event.getLang())));
					Intent mapCall = new Intent(Intent.ACTION_VIEW,
							Uri.parse(geoUri));
					startActivity(mapCall);
				}
			});
		}
		TextView tvName = (TextView) findViewById(R.id.event_name);
		TextView tvGroup = (TextView) findViewById(R.id.event_group);
		TextView tvDate = (TextView) findViewById(R.id.event_date);
		tvName.setText(event.getName());
		tvGroup.setText(event.getEvent_group_type());
		tvDate.setText(event.getEventdate());
		fbcard = (CardView) findViewById(R.id.facebookCardview);
		TextView tvFb = (TextView) findViewById(R.id.event_facebook);
		// Without a Facebook link the whole card is hidden. Otherwise the link is shown underlined
		// and opens in a viewer app when tapped.
		if (event.getFacebook() != null && !event.getFacebook().isEmpty()) {
			tvFb.setText(Html.fromHtml("<u>" + event.getFacebook() + "</u>"));
			tvFb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(event.getFacebook()));
					startActivity(intent);
				}
			});
		} else {
			fbcard.setVisibility(View.GONE);
		}
		TextView tvLocation = (TextView) findViewById(R.id.eventLocation);
		// Each comma in the location is followed by a line break, so "Hall A, Main St" shows as
		// "Hall A," on one line and " Main St" on the next.
		tvLocation.setText(event.getLocation().replace(",", ",\r\n"));
		TextView tvSummary = (TextView) findViewById(R.id.event_summary);
		tvSummary.setText(event.getSummary());
		String eventVideoId;
		String eventVideoUrl =event.getVideolink();
		if (eventVideoUrl != null && !eventVideoUrl.isEmpty()){
			 // The video id is read from the link's "v" query parameter, so a link ending in
			 // "?v=abc" gives "abc". That id builds the thumbnail URL and is passed to the video
			 // screen.
			 eventVideoId= Uri.parse(eventVideoUrl).getQueryParameter("v");
			String eventVideoImg="http://img.youtube.com/vi/"+eventVideoId+"/hqdefault.jpg";
			ImageView imageView=findViewById(R.id.img_thumbnail);
			ImageView playView=findViewById(R.id.img_play);

			Glide.with(getApplicationContext()).
					load(eventVideoImg).
					error(R.drawable.event_placeholder).
					placeholder(R.drawable.event_placeholder).
					into(imageView);
			playView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent playVideo =new Intent(EventDetailActivity.this,EventVideo.class);
					playVideo.putExtra("eventVideoId",eventVideoId);
					startActivity(playVideo);
				}
			});
		}else {
			CardView videoCard =findViewById(R.id.videoCard);
			videoCard.setVisibility(View.GONE);
		}

			// These RSVP and payment views are looked up once here, because the click listener
			// below reads the spinners and the people-count field at click time.
			txtMemberAttend = (TextView) findViewById(R.id.event_attending);
			txtSpouseAttend = (TextView) findViewById(R.id.spouse_attending);
			txtChildAttend = (TextView) findViewById(R.id.child_attending);
			txtGuestAttend = (TextView) findViewById(R.id.guest_attending);
			spinnerChild = (Spinner) findViewById(R.id.child_spinner);
			spinnerGuest = (Spinner) findViewById(R.id.guest_spinner);
			txtEventAmount = (TextView) findViewById(R.id.lblEventAmount);
			txtNoOfPeople = (EditText) findViewById(R.id.txtNoOfPeople);
			lblEventAmount = (TextView) findViewById(R.id.eventAmount);
			lblNoOfPeople = (TextView) findViewById(R.id.noOfPeople);
			Switch toggleMemberBtn = (Switch) findViewById(R.id.togglebutton);
			Switch toggleSpouseBtn = (Switch) findViewById(R.id.spousetogglebutton);

			// Both spinners share one adapter built from the rsvp_array resource, so the child and
			// guest counts offer the same choices.
			ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
					.createFromResource(this, R.array.rsvp_array,
							android.R.layout.simple_spinner_item);
			staticAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerChild.setAdapter(staticAdapter);
			spinnerGuest.setAdapter(staticAdapter);

			// Payment "1" marks a ticketed event: the amount and people-count inputs stay visible,
			// and every RSVP toggle and spinner is hidden. Any other value hides the payment
			// inputs instead.
			if (event.getPayment().equals("1")) {
				txtEventAmount.setText(event.getAmount());
				txtMemberAttend.setVisibility(View.GONE);
				toggleMemberBtn.setVisibility(View.GONE);
				txtSpouseAttend.setVisibility(View.GONE);
				toggleSpouseBtn.setVisibility(View.GONE);
				txtChildAttend.setVisibility(View.GONE);
				spinnerChild.setVisibility(View.GONE);
				txtGuestAttend.setVisibility(View.GONE);
				spinnerGuest.setVisibility(View.GONE);
			} else {
				lblEventAmount.setVisibility(View.GONE);
				lblNoOfPeople.setVisibility(View.GONE);
				txtEventAmount.setVisibility(View.GONE);
				txtNoOfPeople.setVisibility(View.GONE);
				// showrsvp "0" hides the whole RSVP card, its layout and the add button.
				if (event.getShowrsvp().equals("0")) {
					CardView rsvpCardView = (CardView) findViewById(R.id.rsvpCardView);
					LinearLayout ll = (LinearLayout) findViewById(R.id.rsvpLinearLayout);
					Button btnAddRsvp = (Button) findViewById(R.id.btn_add_rsvp);
					rsvpCardView.setVisibility(View.GONE);
					ll.setVisibility(View.GONE);
					btnAddRsvp.setVisibility(View.GONE);
				}

				// When RSVP is shown, each show flag set to "0" hides the matching row. The
				// member, spouse, child and guest rows are handled independently.
				if (event.getShowrsvp().equals("1")
						&& event.getShowmember().equals("0")) {
					txtMemberAttend.setVisibility(View.GONE);
					toggleMemberBtn.setVisibility(View.GONE);
				}

				if (event.getShowrsvp().equals("1")
						&& event.getShowspouse().equals("0")) {
					txtSpouseAttend.setVisibility(View.GONE);
					toggleSpouseBtn.setVisibility(View.GONE);
				}

				if (event.getShowrsvp().equals("1")
						&& event.getShowchild().equals("0")) {
					txtChildAttend.setVisibility(View.GONE);
					spinnerChild.setVisibility(View.GONE);
				}

				if (event.getShowrsvp().equals("1")
						&& event.getShowguest().equals("0")) {
					txtGuestAttend.setVisibility(View.GONE);
					spinnerGuest.setVisibility(View.GONE);
				}
			}
			Button btnAddRsvp = (Button) findViewById(R.id.btn_add_rsvp);
			// At click time the button either sends a free RSVP or, for paid events, checks the
			// people count and asks for confirmation before the wallet request. Nothing is sent
			// while offline.
			btnAddRsvp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Member member = UserUtil.getLoggedInMember(EventDetailActivity.this);
					Switch toggleMemberBtn = (Switch) findViewById(R.id.togglebutton);
					Switch toggleSpouseBtn = (Switch) findViewById(R.id.spousetogglebutton);
					String eventId = event.getId();
					// This local id shadows the activity field, so both the RSVP and the wallet
					// request use member.getId(), whatever the member type.
					String memberId = member.getId();
					String loginName = member.getMobile();
					Boolean isAttending = false, isAttendingSpouse = false;
					isAttending = toggleMemberBtn.isChecked() ? true : false;
					isAttendingSpouse = toggleSpouseBtn.isChecked() ? true : false;
					String noOfKids = spinnerChild.getSelectedItem().toString();
					String noOfGuests = spinnerGuest.getSelectedItem()
							.toString();
					String rsvpType = "event";
					// The spinner's "6+" choice is sent as "6", so the server always receives a
					// plain number for kids and guests.
					noOfKids = (noOfKids.equals("6+")) ? "6" : noOfKids;
					noOfGuests = (noOfGuests.equals("6+")) ? "6" : noOfGuests;
					String clubCode = UserUtil.getClubCode(getApplicationContext());

					@SuppressWarnings("deprecation")
					HashMap<String, String> rsvpParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
							.put("club_code", clubCode).put("event_id", eventId)
							.put("mid", memberId).put("loginname", loginName)
							.put("attending", isAttending.toString())
							.put("spouse_attending", isAttendingSpouse.toString())
							.put("kids_attending", noOfKids)
							.put("guests", noOfGuests).put("rsvp_type", rsvpType)
							.build());
					Log.d("eve", rsvpParams.toString());
					// When offline, the callback's alert box is shown instead of any request.
					if (ClubAppApplication.getInstance().isOnline()) {
						if (event.getPayment().equals("1")) {
							String eventNoOfPeople =txtNoOfPeople.getText().toString();
							if (eventNoOfPeople == null || eventNoOfPeople.isEmpty()){

								new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("Oops...")
										.setContentText("No of people required !!!")
										.show();
							}else{
								// A count of 0 is rejected like an empty field. A count above the
								// event's total tickets is rejected with that limit, so entering
								// 12 against "10" shows "Max ticket is 10".
								int noOfPeople =Integer.parseInt(eventNoOfPeople);
								if (noOfPeople == 0){
									new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
											.setTitleText("Oops...")
											.setContentText("No of people required !!!")
											.show();
								}else if(noOfPeople > Integer.parseInt(event.getTotticket())) {
									new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
											.setTitleText("Oops...")
											.setContentText("Max ticket is "+event.getTotticket())
											.show();
								}else{

									// The total is the count times the event amount, so 3 people
									// at amount "250" shows "Total Amount is : 750". The wallet
									// request recomputes the same product when it is confirmed.
									new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
											.setTitleText("Are you sure?")
											.setContentText("Total Amount is : "+String.valueOf(Integer.parseInt(txtNoOfPeople.getText().toString())*Integer.parseInt(event.getAmount())))
											.setConfirmText("Yes, Send")
											.setCancelText("No, Cancel it")
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													EventWalletRequest wRequester = new EventWalletRequest();
													wRequester.sendRsvp(txtNoOfPeople.getText().toString(),
															String.valueOf(Integer.parseInt(txtNoOfPeople.getText().toString())*Integer.parseInt(event.getAmount())),
															memberId,
															eventId,
															event.getName(),
															walletCallBack);
													// The dialog is closed right after the request is
													// handed off. The result arrives later through
													// walletCallBack.
													sDialog.dismissWithAnimation();
												}
											})
											.show();
								}
							}
						} else {
							// Free events send the parameter map built above to the RSVP request.
							// The reply goes to RsvpCallBack.
							RsvpRequest requester = new RsvpRequest();
							requester.get(RsvpCallBack, rsvpParams);
						}
					} else {
						RsvpCallBack.showAlertBox();
					}
				}
			});

			String bbm_pin  = member.getBbmPin();
			// Final say on attendance and RSVP visibility. The earlier settings from the
			// attendance flag and showrsvp are overridden here. The event_type is treated as a
			// comma-terminated list of whole types, so with bbm_pin "7" the value "3,7," matches
			// and both views are shown, while "17," does not.
			if(("," + event.getEvent_type()).contains("," + bbm_pin + ","))
			{
				CardView rsvpCardView = (CardView) findViewById(R.id.rsvpCardView);
				btnRegisterAttendance.setVisibility(View.VISIBLE);
				rsvpCardView.setVisibility(View.VISIBLE);
			}
			else
			{
				CardView rsvpCardView = (CardView) findViewById(R.id.rsvpCardView);
				btnRegisterAttendance.setVisibility(View.GONE);
				rsvpCardView.setVisibility(View.GONE);
			}
	}

	/**
	 * Posts a single attendance mark using the ids set in onCreate. attend is fixed at "1" and
	 * type at "android".
	 */
	private void sendAttendance() {
		String club_code = UserUtil.getClubCode(this);

		HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
				.put("mid", memberId)
				.put("eventid", eventId)
				.put("deviceid", deviceId)
				.put("attend", "1")
				.put("club_code", club_code)
				.put("type", "android").build());
		Log.d("updateParams", updateParams.toString());
		if (ClubAppApplication.getInstance().isOnline()) {
			AttendanceSendRequest attendanceRequester = new AttendanceSendRequest();
			// The progress dialog is created only on the online path, right before the request, so
			// that aCallBack can close it.
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading...");
			pDialog.show();
			attendanceRequester.get(aCallBack, updateParams);
		} else {
			aCallBack.showAlertBox();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Maps the stored font-size preference "0", "1" or "2" to the small, medium or large theme. A
	 * missing preference counts as "1", and any other number keeps the medium theme. The chosen
	 * theme's attributes are then copied onto this activity's theme.
	 */
	void applyTheme(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ContextThemeWrapper w = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);
		switch (Integer.parseInt(preferences.getString(getString(R.string.selected_font_size), "1"))){
			case 0: w = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_SmallFont); break;
			case 1: w = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont); break;
			case 2: w = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_LargeFont); break;
		}
		Resources.Theme theme = getTheme();
		theme.setTo(w.getTheme());
	}

	private void loadEventImage() {
		ImageView img1 = (ImageView) findViewById(R.id.backdrop);
		// The event's invitation image fills the collapsing header backdrop. The placeholder is
		// shown while it loads and stays if loading fails.
		Glide.with(getApplicationContext()).load(event.getInvitation()).error(R.drawable.event_placeholder).placeholder(R.drawable.event_placeholder).into(img1);
	}
}
