/*
 * Robolectric tests cover the Home grid and drawer, advertisements, push-token registration, the
 * info corner with its link, PDF and picture, the about text, and data kept for offline use.
 * Before each test the member is signed in and Glide's shared instance is torn down. Helpers read
 * the fragment in the Home container, the toolbar title and the arrow colour, find a full-page ad
 * dialog by unwrapping each dialog's context back to its activity, and build two-finger touch
 * events to pinch a picture.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.dao.MemberDetailDao;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.requests.EventsRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberDetailRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

/**
 * Home grid and drawer, advertisements, device registration, info corner,
 * about us, offline data.
 */
public class HomeAndInfoTest extends ClubAppTest {

    @Before
    public void login() {
        signIn("9876543210");
    }

    /** Glide outlives a test: a load that ends as a test ends loses its reply with the looper, and later loads of that image wait on it for good. */
    @Before
    public void freshGlide() throws ReflectiveOperationException {
        // tearDown is not public, so it is reached by reflection; it is static, so invoke takes
        // null as the target.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Test
    public void everyDrawerEntryCardAndTileOpensItsScreenAndHomeReturns() throws Exception {
        HomeActivity home = home();
        // 27 targets in tap order: positions 0–9 are drawer entries from Members on, 10–15 are the
        // Home cards, and 16–26 are grid tiles 0–10.
        String[] screens = ("MemberGroupFragment BodCommitteeFragment NotificationListFragment AdvanceSearch EnquiryFragment"
                + " NewLaunchFragment NewLaunchFragment JobEnquiryFragment EditProfileFragment JitoAboutUsFragment"
                + " MemberGroupFragment BodCommitteeFragment EventCalendarFragment BodCommitteeFragment MemberInfo"
                + " NotificationListFragment MemberCelebrationFragment AnniversaryFragment MemberListFragment"
                + " MemberJitoFragment MemberCredaiFragment CatalogFragment DealListFragment SpouseEnquiryFragment"
                + " WalletHistoryFragment EventFeedbackFragment TeamPointsFragment").split(" ");
        // Takes off any intents already started, so the MemberInfo check reads the one this loop's
        // tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        for (int i = 0; i < screens.length; i++) {
            waitFor(() -> main(home));
            View drawerMembers = home.findViewById(R.id.txt_nav_members);
            ViewGroup drawer = (ViewGroup) drawerMembers.getParent();
            GridView grid = container(home).getView().findViewById(R.id.list);
            int tile = i - 16;
            // For example i = 3 is the fourth drawer entry from Members, i = 12 is card child 2,
            // and i = 18 is grid tile 2.
            View tapped = i < 10 ? drawer.getChildAt(drawer.indexOfChild(drawerMembers) + i)
                    : i < 16 ? ((ViewGroup) container(home).getView().findViewById(R.id.memberLayout).getParent()).getChildAt(i - 10)
                    : grid.getAdapter().getView(tile, null, grid);
            if (i < 16) {
                tapped.performClick();
            } else {
                grid.performItemClick(tapped, tile, tile);
            }
            // MemberInfo is an activity, so Home stays on its grid and the return step is skipped.
            if (screens[i].equals("MemberInfo")) {
                assertEquals(MemberInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
                continue;
            }
            waitFor(() -> !main(home) && container(home).getView() != null);
            assertEquals(screens[i], container(home).getClass().getSimpleName());
            // The toolbar title must equal the tapped item's text.
            assertEquals(shown(tapped).trim(), title(home));
            // On any other screen the arrow is white; back on Home it takes the colour from the
            // hex string checked below.
            assertEquals(screens[i], Color.WHITE, arrow(home));
            settle();
            Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
            // Uses the screen's own Home action if it is visible, otherwise its member-home
            // action; 0 means neither, and the drawer's Home entry is used instead.
            int action = visible(menu, R.id.action_home) ? R.id.action_home : visible(menu, R.id.action_member_home) ? R.id.action_member_home : 0;
            if (action == 0) {
                home.findViewById(R.id.txt_nav_home).performClick();
            } else {
                menu.performIdentifierAction(action, 0);
            }
            waitFor(() -> main(home));
            assertEquals(home.getString(R.string.app_name), title(home));
            assertEquals(Color.parseColor("#2D2F90"), arrow(home));
        }
    }

    @Test
    public void homeShowsTheFullPageAdAndRotatesTheBanner() {
        HomeActivity home = home();
        // The full-page ad opens in a dialog over Home once its data has arrived.
        waitFor(() -> fullPageAd(home) != null);
        ImageView full = fullPageAd(home).findViewById(R.id.fullImageview);
        // Waits for both the picture and its listener, since the listener is set when the picture
        // is bound.
        waitFor(() -> full.getDrawable() != null && full.hasOnClickListeners());
        int dialogs = ShadowDialog.getShownDialogs().size();
        full.performClick();
        // A tap on the full-page picture opens one more dialog.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        fullPageAd(home).findViewById(R.id.ad_close).performClick();
        // Close removes the dialog, so no showing full-page dialog remains over Home.
        assertNull(fullPageAd(home));
        // Closed, the dialog's rotation stops: its picture is not bound again.
        waitFor(() -> true);
        // The listener is cleared so that any rebinding of this picture after the close would show
        // up at the final assert.
        full.setOnClickListener(null);
        ImageView banner = home.findViewById(R.id.adView);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getDrawable() != null && banner.hasOnClickListeners());
        Drawable first = banner.getDrawable();
        banner.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Compared by identity, so the banner must have bound a new drawable, meaning it has
        // rotated.
        waitFor(() -> banner.getDrawable() != first);
        assertFalse(full.hasOnClickListeners());
    }

    @Test
    public void theFullPageAdIsChosenByTheScreenItNames() throws Exception {
        // One event's JSON, used to build the detail screen in each round.
        String event = new Gson().toJson(fetch((BaseCallBack<List<Event>> cb) -> new EventsRequest().list(cb)).get(0));
        for (JsonElement row : server.table("ads")) {
            JsonObject ad = row.getAsJsonObject();
            String screen = ad.get("ad_screen").getAsString();
            // Only full-page ads are tried; other kinds are left as they are.
            if (!ad.get("kind").getAsString().equals("fullpage")) {
                continue;
            }
            // The row is edited in place so that it targets another screen, and it is put back at
            // the end of the round.
            ad.addProperty("ad_screen", "Offers");
            HomeActivity home = home();
            settle();
            EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                    new Intent(app(), EventDetailActivity.class).putExtra(EventDetailActivity.EVENT_INFO, event)).setup().get();
            // Moving the ad that targets Home away leaves Home without a full-page ad, while
            // moving any other ad leaves Home's ad in place; the detail screen follows the same
            // rule for Events.
            assertEquals(!screen.equals("Home"), fullPageAd(home) != null);
            assertEquals(!screen.equals("Events"), fullPageAd(detail) != null);
            // Restored, so that each round starts from the seeded ads with only its own ad
            // changed.
            ad.addProperty("ad_screen", screen);
        }
    }

    @Test
    public void homeSendsThePushTokenOnResume() {
        home();
        // The token is sent when Home resumes, after a request, so the test waits for the first
        // device row.
        waitFor(() -> server.table("devices").size() > 0);
        JsonObject device = server.table("devices").get(0).getAsJsonObject();
        assertEquals("1", device.get("mid").getAsString());
        assertEquals("Arun Shah", device.get("member_name").getAsString());
        // The row holds the same token that Firebase Messaging gives the app.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), device.get("token").getAsString());
    }

    @Test
    public void infoCornerListsNoticesAndOpensOneWithLinkPdfAndPicture() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.txt_nav_info_wall).performClick();
        waitFor(() -> container(home).getView() != null && shown(container(home).getView()).contains("Membership renewal"));
        RecyclerView list = container(home).getView().findViewById(R.id.notification_list);
        // Takes off earlier intents, so the notice built next comes from this row's click.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        list.getChildAt(0).performClick();
        Notification notice = Robolectric.buildActivity(Notification.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(shown(notice.getWindow().getDecorView()).contains("agm_agenda.pdf"));
        notice.findViewById(R.id.email).performClick();
        // The link button opens the notice's address in a view intent.
        assertEquals("https://example.org/club/agm", shadowOf(notice).getNextStartedActivity().getDataString());
        // As on a device, the public folders lie in external storage (the host keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        notice.findViewById(R.id.pdf_download).performClick();
        // peek leaves the intent in place, so the line after can still take it.
        waitFor(() -> shadowOf(notice).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(notice).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        // The saved file name is the shown name with ".pdf" added.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "agm_agenda.pdf.pdf");
        // The downloaded bytes start with the PDF file signature.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        // The viewer gets the file through the app's content URI, which it may read.
        assertEquals("content://com.fenvidor.android.apps.clubapp.fileprovider/downloads/agm_agenda.pdf.pdf", viewer.getDataString());
        // Checked bit by bit, because the intent carries other flags as well.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        notice.findViewById(R.id.backdrop).performClick();
        FullImageViewActivity pictures = Robolectric.buildActivity(FullImageViewActivity.class,
                shadowOf(notice).getNextStartedActivity()).setup().get();
        ViewPager pager = pictures.findViewById(R.id.pager);
        // This notice has a single picture.
        assertEquals(1, pager.getAdapter().getCount());
        ImageView picture = pager.findViewById(R.id.imgDisplay);
        waitFor(() -> picture.getDrawable() != null);
        // Every picture saved is a new file; none is written over an earlier one.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int toasts = ShadowToast.shownToastCount();
        for (int i = 1; i <= 100; i++) {
            // Copied into a variable that is not reassigned, so the lambda can use it; save i must
            // raise the toast count to its start plus i.
            int saved = toasts + i;
            pager.findViewById(R.id.btnSave).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == saved);
            assertEquals("Picture Saved!", ShadowToast.getTextOfLatestToast());
        }
        // The app-named folder must hold exactly 100 files, one per save.
        assertEquals(100, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app().getString(R.string.app_name)).list().length);
        float fitted = scale(picture);
        // The span grows 40-fold, from 200 to 8000 pixels, yet the scale must end at four times
        // the fitted one, so the zoom stops at that bound.
        pinch(picture, 200, 8000);
        assertEquals(fitted * 4, scale(picture), 0.01f);
        pager.findViewById(R.id.btnClose).performClick();
        // Close ends the picture screen.
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void imageZoomShowsThePictureAndCloses() {
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, new Intent(app(), ImageZoomActivity.class)
                .putExtra("src", app().getString(R.string.backend_url) + "/images/member1.png")).setup().get();
        waitFor(() -> ((ImageView) zoom.findViewById(R.id.img_preview)).getDrawable() != null);
        zoom.findViewById(R.id.img_close).performClick();
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void aboutUsShowsTheClubText() {
        HomeActivity home = home();
        home.findViewById(R.id.txt_nav_about).performClick();
        waitFor(() -> container(home) instanceof JitoAboutUsFragment && container(home).getView() != null);
        // The screen's whole text, trimmed, equals the about text resource.
        assertEquals(home.getString(R.string.about_us_text), shown(container(home).getView()).trim());
    }

    @Test
    public void offlineDataIsOfferedAtSignInAndStartAndAnswersOffline() {
        // Accepting the offer at sign-in fills the local store with every member row.
        LoginActivity login = passwordLogin("9876543210", "secret", AlertDialog.BUTTON_POSITIVE);
        waitFor(login::isFinishing);
        // This sign-in goes on to the reset-password screen.
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.table("members").size(), ClubAppTest.<List<Member>>fetch(cb -> new MemberDao(app()).findAll(cb)).size());

        // A fresh start of the login screen offers the data again; accepting it leads to Home.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        answerOffer(AlertDialog.BUTTON_POSITIVE);
        waitFor(start::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        offline();
        // Offline, the member's detail is read from the local store.
        assertEquals("Priya Mehta", detail("2").getMember().getName());
        HomeActivity home = home();
        home.findViewById(R.id.txt_nav_committee).performClick();
        waitFor(() -> container(home).getView() != null && shown(container(home).getView()).contains("Ladies Wing Committee"));
        // The first committee's list of members; its first seat opens that member's detail.
        RecyclerView seats = ((ViewGroup) home.findViewById(R.id.committee_layout)).getChildAt(0).findViewById(R.id.committee_members);
        waitFor(() -> seats.findViewHolderForAdapterPosition(0) != null);
        seats.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> container(home) instanceof MemFragment && shown(container(home).getView()).contains("CLB-0001"));
        // Each tile's screen shows counts taken from the data kept offline.
        tile(home, FeatureType.JITO_MEMBERS, "Membership Types");
        waitFor(() -> container(home) instanceof MemberJitoFragment && shown(container(home).getView()).contains("PATRON (1 Members)"));
        tile(home, FeatureType.CREDAI_MEMBERS, "Member Wings");
        waitFor(() -> container(home) instanceof MemberCredaiFragment && shown(container(home).getView()).contains("YOUTH WING ( 2 )"));
    }

    @Test
    public void offlineSearchAnswersOnlyTheRowWithTheAskedId() {
        // Saves three details, so that the lookup has rows to choose from.
        for (String id : new String[]{"1", "2", "3"}) {
            new MemberDetailDao(app()).save(detail(id));
        }
        offline();
        assertEquals("3", detail("3").getMember().getId());
        // An array, because the callback cannot assign a local variable; it stays null unless a
        // row arrives.
        MemberDetail[] none = new MemberDetail[1];
        new MemberDetailRequest(app()).memberDetailRequest("99", new BaseCallBack<MemberDetail>() {
            @Override
            public void onDataReady(MemberDetail detail) {
                none[0] = detail;
            }
        });
        waitFor(() -> true);
        // An id with no saved row gives no detail, whether the callback never runs or gets null.
        assertNull(none[0]);
    }

    /**
     * A member's detail through the request class, which answers from the server or, when offline,
     * from the local store.
     */
    private static MemberDetail detail(String id) {
        return fetch(cb -> new MemberDetailRequest(app()).memberDetailRequest(id, cb));
    }

    /** Goes Home from the drawer and taps the tile of this feature. */
    private static void tile(HomeActivity home, FeatureType type, String title) {
        // Goes back to the grid first, because iconClick is called on the fragment that shows it.
        home.findViewById(R.id.txt_nav_home).performClick();
        waitFor(() -> main(home));
        ((MainFragment) container(home)).iconClick(type, title);
    }

    private static boolean main(HomeActivity home) {
        // Needs the fragment's view as well, since the fragment exists before its view is created.
        return container(home) instanceof MainFragment && container(home).getView() != null;
    }

    private static Fragment container(HomeActivity home) {
        // The fragment currently in Home's container, or null if there is none.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txt_title)).getText().toString();
    }

    /** The colour of the drawer toggle's arrow in the toolbar. */
    private static int arrow(HomeActivity home) {
        return ((DrawerArrowDrawable) ((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon()).getColor();
    }

    private static boolean visible(Menu menu, int id) {
        // False when the menu has no such item, as well as when the item is hidden.
        return menu.findItem(id) != null && menu.findItem(id).isVisible();
    }

    /** The full-page advertisement showing over this activity, or null. */
    private static Dialog fullPageAd(Activity activity) {
        // Dialogs wrap their activity in one or more context wrappers, so each context is
        // unwrapped until it reaches this activity or is not a wrapper.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Must still be showing and hold the full-page picture, which tells this ad apart from
            // other dialogs over the same activity.
            if (context == activity && dialog.isShowing() && dialog.findViewById(R.id.fullImageview) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // The horizontal scale factor from the image's 3 × 3 matrix.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers moving apart, from a span of from pixels to one of to pixels. */
    private static void pinch(View view, float from, float to) {
        // Index 1 moved into the pointer-index bits of the action, so that pointer down and up
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, 1, from);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 2, from);
        // Five even moves, for example from 200 to 8000: spans of 1760, 3320, 4880, 6440 and 8000.
        for (int step = 1; step <= 5; step++) {
            touch(view, MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 5);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | second, 2, to);
        touch(view, MotionEvent.ACTION_UP, 1, to);
    }

    private static void touch(View view, int action, int fingers, float span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit at plus and minus half the span around the view's centre, so their
            // distance is the span; a single finger sits half a span to the left.
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -span : span) / 2;
            coords[i].y = view.getHeight() / 2f;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the other fields are meta state, button state, x
        // and y precision of 1, then device, edge flags, source and flags, all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
