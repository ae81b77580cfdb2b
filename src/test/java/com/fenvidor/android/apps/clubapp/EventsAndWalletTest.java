/*
 * Robolectric tests drive the events, wallet, event feedback, team points, launches, promotions
 * and deals screens through their views and then check what the fake server holds. Each test signs
 * in and opens a feature from the Home grid through tile, finds text with find or shown, clicks
 * the nearest clickable ancestor with tap, and follows a started screen with next, which builds
 * the activity that an earlier one asked to start. The home field is set by tile, so tile (or
 * signIn followed by home()) must run before any tap or next that starts from Home. Seeded rows
 * come from server.table and submitted forms come from server.stored, in the order they were sent.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.requests.EventsRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.samsistemas.calendarview.widget.DayView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Launches and promotions, deals, events, event feedback, team points, wallet history.
 * A tall screen shows every row of a list.
 */
@Config(qualifiers = "h4000dp")
public class EventsAndWalletTest extends ClubAppTest {
    /**
     * Set each time a test signs in and opens Home, and used as the source activity for next; a
     * value left from an earlier sign-in would make next read the wrong activity's started
     * intents.
     */
    private HomeActivity home;

    /** Signs in and taps the Home tile of this feature; waits until the screen shows text. */
    private View tile(String mobile, FeatureType feature, String text) {
        signIn(mobile);
        // Fetched after signIn, so the Home screen belongs to the member who has just signed in.
        home = home();
        ((MainFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).iconClick(feature, "");
        // The activity's decor view holds the whole window but not its dialogs, which have windows
        // of their own; dialog() reads those.
        return showing(home, text);
    }

    /**
     * Blocks until the text appears anywhere in the activity's window, then returns the window's
     * root, so the caller can keep searching the same tree.
     */
    private static View showing(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // The clock moves on too, so that a snackbar left from an earlier test gives way.
        until(() -> shown(root).contains(text));
        return root;
    }

    /** Taps the nearest clickable view around the text shown. */
    private static void tap(View root, String text) {
        // find matches only whole texts and returns null when nothing matches, so a missing text
        // fails at the next line.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // The condition is already true, so this call only gives waitFor one pass, letting the
        // click's follow-up work run before the next step.
        waitFor(() -> true);
    }

    /**
     * A pre-order, depth-first search that returns the first TextView whose entire text equals the
     * given text; partial matches never count, and the result is null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Gathers the text of each calendar day whose background is a plain colour, in tree order,
     * each followed by a space, for example "3 14 27 ". Days that are not marked give an empty
     * string, so a month with no events yields "".
     */
    private static String marked(View view) {
        if (view instanceof DayView && view.getBackground() instanceof ColorDrawable) return ((TextView) view).getText() + " ";
        StringBuilder days = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) days.append(marked(((ViewGroup) view).getChildAt(i)));
        return days.toString();
    }

    /**
     * Takes the next intent the activity started, asserts that it targets the expected class, and
     * builds the activity fully set up from it. Each call uses up one intent, so any other started
     * activity (a map or a link) must be taken off first, as the event test does.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the text of the most recent dialog, whether or not it is still showing.
     */
    private static String dialog() {
        return shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void eventsMonthDetailRsvpAttendance() {
        // Fixes the device id that the attendance request sends; the map asserted after the scans
        // expects exactly this value.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        View root = tile("9876543210", FeatureType.EVENTS, "Gala Dinner Night");
        // now is YearMonth's text form, year-dash-month, which is exactly the prefix of a
        // yyyy-MM-dd eventdate in the current month.
        String month = shown(root), now = YearMonth.now().toString();
        Set<Integer> days = new TreeSet<>();
        for (JsonElement e : server.table("events")) {
            String date = e.getAsJsonObject().get("eventdate").getAsString();
            // Each event's name is on the screen exactly when its date falls in the current month,
            // so events from other months must be absent.
            assertEquals(date.startsWith(now), month.contains(e.getAsJsonObject().get("name").getAsString()));
            // substring(8, 10) is the day part of a yyyy-MM-dd date; parseInt drops the leading
            // zero, so "07" becomes 7, matching the calendar's day text.
            if (date.startsWith(now)) days.add(Integer.parseInt(date.substring(8, 10)));
        }
        // At least three distinct days must be marked, which makes the comparison of marked days
        // meaningful.
        assertTrue(days.size() >= 3 && !month.contains("Festival Get-together"));
        // The TreeSet keeps the days sorted and without repeats, so for example {3, 14, 27}
        // reduces to "3 14 27 ". Two events on one day give one marked day.
        assertEquals(days.stream().map(d -> d + " ").reduce("", String::concat), marked(root));
        // The next month has no seeded events, so nothing from this month is listed and no day is
        // marked.
        tap(root, ">");
        assertFalse(shown(root).contains("Gala Dinner Night"));
        assertEquals("", marked(root));
        // Back to the current month, because the tap that follows needs the event's row on screen.
        tap(root, "<");
        tap(root, "Annual General Meeting");
        EventDetailActivity detail = next(home, EventDetailActivity.class);
        // This event shows no people-count field; the paid event in the next test has one.
        assertFalse(shown(detail.getWindow().getDecorView()).contains("No. of people"));
        detail.findViewById(R.id.btn_map).performClick();
        // getNextStartedActivity takes the map intent off, so the later next(detail, ...) calls
        // see only their own intents.
        assertEquals("geo:13.087800,80.278503", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.event_facebook).performClick();
        assertEquals("https://facebook.com/events/club-agm", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.img_play).performClick();
        EventVideo video = next(detail, EventVideo.class);
        // The play button opens the video screen, whose WebView loads the event's embed address.
        assertEquals("https://www.youtube.com/embed/AgmHighlights", shadowOf((WebView) video.findViewById(R.id.web_video)).getLastLoadedUrl());
        ((CompoundButton) detail.findViewById(R.id.togglebutton)).setChecked(true);
        ((Spinner) detail.findViewById(R.id.child_spinner)).setSelection(2);
        ((Spinner) detail.findViewById(R.id.guest_spinner)).setSelection(6);
        // The stored map that follows shows attending true, kids 2 and guests 6, so each spinner's
        // position equals the count it sends.
        detail.findViewById(R.id.btn_add_rsvp).performClick();
        showing(detail, "RSVP Submitted!");
        assertEquals(Map.of("club_code", "1", "event_id", "1", "mid", "1", "loginname", "9876543210", "attending", "true",
                "spouse_attending", "false", "kids_attending", "2", "guests", "6", "rsvp_type", "event"), server.stored("rsvp").get(0));
        List<String> toasts = new ArrayList<>();
        // Three scans in order: another event's code, this event's code, and the same code again.
        // They must give the wrong-code, success and already-registered toasts.
        for (String code : new String[]{"EVT-2-GALA", "EVT-1-AGM", "EVT-1-AGM"}) {
            detail.findViewById(R.id.btn_register_attendance).performClick();
            QrCodeAttendanceActivity scan = next(detail, QrCodeAttendanceActivity.class);
            ((TextView) scan.findViewById(R.id.ed_qrcode)).setText(code);
            scan.findViewById(R.id.btn_qrcode_confirm).performClick();
            // Cleared so that the wait below reacts only to this round's toast and not to the
            // previous one.
            ShadowToast.reset();
            // The scan screen was built on its own, so its result code and data are handed to the
            // detail screen by hand, as if it had returned.
            shadowOf(detail).receiveResult(new Intent(detail, QrCodeAttendanceActivity.class), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            waitFor(() -> ShadowToast.getLatestToast() != null);
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of("Wrong QR Code", "Attendance Registered Successfully!", "Attendance already registered from this device"), toasts);
        assertEquals(Map.of("mid", "1", "eventid", "1", "deviceid", "device-1", "attend", "1", "club_code", "1", "type", "android"),
                server.stored("attendance").get(0));
        // After the three scans the table holds two rows; the wrong code and the repeat must not
        // add any.
        assertEquals(2, server.table("attendance").size());

        // The event's types are whole names: a member of type 7 is not one of type 17.
        Gson gson = new Gson();
        // Round-trips the sign-in response through JSON to change one field without setters. The
        // string match depends on Gson's compact output, which has no spaces around the colon.
        UserUtil.loginUser(app(), gson.fromJson(gson.toJson(signIn("9876543210")).replace("\"bbmPin\":\"jito\"", "\"bbmPin\":\"7\""),
                LoginResponse.class), "");
        // The first event, with its type list rewritten to "17,", so it no longer names the
        // signed-in member's type.
        String event = gson.toJson(fetch((BaseCallBack<List<Event>> cb) -> new EventsRequest().list(cb)).get(0))
                .replaceAll("\"event_type\":\"[^\"]*\"", "\"event_type\":\"17,\"");
        // Built straight from an intent that carries the event JSON, without going through the
        // calendar.
        EventDetailActivity other = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app(), EventDetailActivity.class).putExtra(EventDetailActivity.EVENT_INFO, event)).setup().get();
        // Both the RSVP card and the attendance button are hidden for a member whose type is not
        // listed.
        assertEquals(View.GONE, other.findViewById(R.id.rsvpCardView).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.btn_register_attendance).getVisibility());
    }

    @Test
    public void paidEventTicketsComeFromTheWallet() {
        // A different member, whose wallet this booking draws on.
        View root = tile("9876500002", FeatureType.EVENTS, "Gala Dinner Night");
        tap(root, "Gala Dinner Night");
        EventDetailActivity detail = next(home, EventDetailActivity.class);
        String screen = shown(detail.getWindow().getDecorView());
        // A paid event shows its amount and no guest choice.
        assertTrue(screen.contains("Amount\n500") && !screen.contains("Guests"));
        TextView people = detail.findViewById(R.id.txtNoOfPeople);
        // Each count gives its own dialog: 0 asks for a number, 5 is above the limit of 4, and 3
        // and 2 show totals of 3 × 500 = 1500 and 2 × 500 = 1000.
        for (String[] c : new String[][]{{"0", "No of people required"}, {"5", "Max ticket is 4"}, {"3", "Total Amount is : 1500"},
                {"2", "Total Amount is : 1000"}}) {
            people.setText(c[0]);
            detail.findViewById(R.id.btn_add_rsvp).performClick();
            assertTrue(dialog(), dialog().contains(c[1]));
        }
        // Confirms the last dialog shown, which is the one for 2 tickets.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> dialog().contains("Success"));
        // A charge of 1000 leaves a balance of 0.
        assertTrue(dialog().contains("2 ticket(s) booked for Gala Dinner Night. Wallet balance: 0"));
        assertEquals(Map.of("no_of_people", "2", "total_amount", "1000", "mid", "2", "event_id", "2",
                "event_name", "Gala Dinner Night", "club_code", "1"), server.stored("event_wallet").get(0));
        // The wallet history must list the booking as a deduction line.
        home.redirectFragment(WalletHistoryFragment.newInstance(), "Wallet");
        String wallet = shown(showing(home, "Gala Dinner Night - 2 ticket(s)"));
        assertTrue(wallet, wallet.contains("Wallet Balance\n0\n"));

        // A spouse's RSVP is her own; her tickets come from her family's wallet, which her history shows.
        passwordLogin("9876511111", "meena123", DialogInterface.BUTTON_NEGATIVE);
        home = home();
        ((MainFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).iconClick(FeatureType.EVENTS, "");
        root = showing(home, "Gala Dinner Night");
        tap(root, "Annual General Meeting");
        detail = next(home, EventDetailActivity.class);
        detail.findViewById(R.id.btn_add_rsvp).performClick();
        showing(detail, "RSVP Submitted!");
        List<Map<String, String>> rsvps = server.stored("rsvp");
        // The spouse's own member id, not the member's, is on her latest RSVP.
        assertEquals("101", rsvps.get(rsvps.size() - 1).get("mid"));
        // root is still the Home window's root from before, so the event list is tapped again
        // there.
        tap(root, "Gala Dinner Night");
        detail = next(home, EventDetailActivity.class);
        ((TextView) detail.findViewById(R.id.txtNoOfPeople)).setText("2");
        detail.findViewById(R.id.btn_add_rsvp).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The same 1000 charge leaves 3750 in this family's wallet.
        waitFor(() -> dialog().contains("2 ticket(s) booked for Gala Dinner Night. Wallet balance: 3750"));
        home.redirectFragment(WalletHistoryFragment.newInstance(), "Wallet");
        wallet = shown(showing(home, "Gala Dinner Night - 2 ticket(s)"));
        assertTrue(wallet, wallet.contains("Wallet Balance\n3750\n"));
    }

    @Test
    public void walletHistorySumsAndBookings() {
        // The totals agree with each other: 7000 recharged minus 2250 deducted is the 4750
        // balance.
        String wallet = shown(tile("9876543210", FeatureType.WALLET, "Club Residency"));
        for (String s : new String[]{"Wallet Balance\n4750", "Total Recharge\n7000", "Total Deduction\n2250", "Balance\n4750",
                "Recharge\n", "Hall booking - Conference Hall", "Festival Get-together - 1 ticket(s)", "Banquet Hall", "Hill View Resort"}) {
            assertTrue(s, wallet.contains(s));
        }
        // The entry that must not be listed is absent from this member's history.
        assertFalse(wallet.contains("No transactions yet") || wallet.contains("Board Room"));
        // A member with no transactions sees an empty balance value rather than a zero.
        assertTrue(shown(tile("9876500003", FeatureType.WALLET, "No transactions yet")).contains("Wallet Balance\n\n"));
    }

    @Test
    public void feedbackOnAPastEvent() {
        View root = tile("9876543210", FeatureType.FEEDBACK, "Blood Donation Camp");
        // Only past events are offered for feedback, so an upcoming event is absent.
        assertFalse(shown(root).contains("Annual General Meeting"));
        tap(root, "Blood Donation Camp");
        EventFeedBKDetailActivity detail = next(home, EventFeedBKDetailActivity.class);
        // An empty submission only shows the prompt to enter feedback.
        detail.findViewById(R.id.btn_feedback).performClick();
        showing(detail, "Please Enter Your Feedback");
        ((TextView) detail.findViewById(R.id.feedback)).setText("Well run");
        detail.findViewById(R.id.btn_feedback).performClick();
        // The dialog closing marks that the send has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((CompoundButton) detail.findViewById(R.id.item_check)).setChecked(true);
        detail.findViewById(R.id.btn_feedback).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The first subject joins the mobile number, the event name and the feedback suffix with
        // underscores.
        assertEquals(Map.of("to", "feedback@clubapp.local", "subject", "9876543210_Blood Donation Camp_event_feedback", "message", "Well run"),
                server.stored("feedback").get(0));
        assertEquals("Blood Donation Camp_event_feedback", server.stored("feedback").get(1).get("subject"));
    }

    @Test
    public void teamPointsByEvent() {
        tap(tile("9876543210", FeatureType.POINTS, "Quiz Night"), "Inter-Zone Cricket League");
        PointsDetailActivity points = next(home, PointsDetailActivity.class);
        // Teams are listed from the most points to the fewest.
        assertTrue(shown(showing(points, "Youth Wing XI")).contains("South Zone Warriors\n57\nNorth Zone Strikers\n42\nYouth Wing XI\n35"));
    }

    @Test
    public void newLaunchesFilterDetailAddAndPromotions() {
        signIn("9876543210");
        home = home();
        home.findViewById(R.id.txt_nav_promotions).performClick();
        // Promotions show their own entries and none of the launches.
        assertFalse(shown(showing(home, "Bafna Pharma")).contains("Shah Jewellers"));
        // Offline the launches never come; the filter finds none and nothing breaks.
        ConnectivityManager network = app().getSystemService(ConnectivityManager.class);
        // Kept so that the connection can be restored after the offline part.
        NetworkInfo online = network.getActiveNetworkInfo();
        offline();
        home.findViewById(R.id.txt_nav_new_launch).performClick();
        shadowOf(home).clickMenuItem(R.id.action_filter);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        // The category list fills even offline, so the filter can still be confirmed.
        waitFor(() -> none.getListView().getChildCount() > 0);
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no launches loaded, any category gives the not-found message.
        waitFor(() -> dialog().contains("No New Launches found with the selected Business Category"));
        shadowOf(network).setActiveNetworkInfo(online);
        home.findViewById(R.id.txt_nav_new_launch).performClick();
        View root = showing(home, "Kothari Builders");
        // Launches do not include the promotion entries.
        assertFalse(shown(root).contains("Bafna Pharma"));
        shadowOf(home).clickMenuItem(R.id.action_filter);
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // Waits for at least five categories, so that item 4 exists.
        waitFor(() -> filter.getListView().getChildCount() > 4);
        shadowOf(filter).clickOnItem(4);
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The filter hides entries from the other categories.
        waitFor(() -> !shown(root).contains("Shah Jewellers"));
        tap(root, "Kothari Builders");
        assertTrue(shown(showing(home, "Sunita Kothari")).contains("Lake View Residency, 2 and 3 BHK homes in Perungudi."));
        // Leaves the detail screen; the list that comes back shows the entry the filter had
        // hidden.
        home.getSupportFragmentManager().popBackStack();
        showing(home, "Shah Jewellers");
        shadowOf(home).clickMenuItem(R.id.action_add);
        showing(home, "Submit");
        ((TextView) home.findViewById(R.id.ed_launch_business)).setText("Shah Silver");
        ((Spinner) home.findViewById(R.id.sp_launch_category)).setSelection(15);
        ((TextView) home.findViewById(R.id.ed_launch_end_date)).setText("2030-01-31");
        home.findViewById(R.id.btn_launch_submit).performClick();
        // The form's submit button disappears once the form closes after a successful submit.
        waitFor(() -> home.findViewById(R.id.btn_launch_submit) == null);
        assertTrue(shown(showing(home, "Shah Silver")).contains("Gems / Jewellery / Bullion"));
        // An addition made from the launches screen is sent with the type "launch".
        assertEquals("launch", server.stored("add_new_launch").get(0).get("type"));
    }

    @Test
    public void dealsListDetailAndAdd() {
        View root = tile("9876543210", FeatureType.DEALS, "Health check package");
        // A deal row opens its detail inside Home, and back from the stack returns to the list.
        tap(root, "Making charges waived");
        showing(home, "No making charges on gold coins and bars this month.");
        home.getSupportFragmentManager().popBackStack();
        showing(home, "Health check package").findViewById(R.id.fab_add_deal).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.ed_deal_name)).setText("Free gift wrap");
        // button1 is the dialog's positive button, which sends the new deal.
        form.findViewById(android.R.id.button1).performClick();
        showing(home, "Free gift wrap");
        // The new deal is stored under the signed-in member's id.
        assertEquals("1", server.stored("add_deal").get(0).get("mid"));
    }
}
