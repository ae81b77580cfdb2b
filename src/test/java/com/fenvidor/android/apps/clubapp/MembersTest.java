/*
 * Drives the member screens of HomeActivity under Robolectric and checks both what they show and
 * what the server recorded. Each test signs in with a mobile number and reaches a screen by a
 * drawer entry, a home tile or a direct fragment redirect. It then polls until expected text shows
 * in the fragment in R.id.container. The helpers at the bottom find that fragment, read its
 * visible text and read the last stored request of an endpoint. AppConfigNew.config is static and
 * shared, so a test that changes it copies the map first and restores it in finally.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.ConfigType;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.model.Item;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Member groups and lists, profiles, birthdays and anniversaries, committee, and
 * editing one's profile, with the rules they rest on.
 */
public class MembersTest extends ClubAppTest {
    /**
     * Mobile number used by most tests to sign in; the board detail screen is also expected to
     * show it.
     */
    private static final String ARUN = "9876543210";

    @Test
    public void groupMembersWithHeadersSearchAndProfile() {
        HomeActivity home = as(ARUN);
        home.findViewById(R.id.txt_nav_members).performClick();
        until(home, "Total");
        // The total is polled on its own, because the count text can still be changing after the
        // label appears.
        waitFor(() -> text(home, R.id.txt_total_member_count).equals("5"));
        // The three group counts are joined into one string so that a single assert checks them
        // all; 2 + 2 + 1 matches the total of 5.
        assertEquals("2 2 1", text(home, R.id.txt_fcp_cp_count) + " " + text(home, R.id.txt_patron_count) + " " + text(home, R.id.txt_youth_wing_count));
        home.findViewById(R.id.card_fcp_cp).performClick();
        until(home, "Sunita Kothari");
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // A top decoration taller than zero on the first row means a section header is drawn above
        // it.
        assertTrue(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(0)) > 0);
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        has(home, "Shah Jewellers");
        // Name or business, in any case; empty shows all.
        assertEquals("1 1 0 2", search(home, list, "kot") + " " + search(home, list, "JEWEL") + " " + search(home, list, "zz") + " " + search(home, list, ""));
        // row() waits until the holder is laid out, so the click lands on a real row view.
        row(list, 0).performClick();
        until(home, "CLB-0001");
        home.findViewById(R.id.rl_col_3).performClick();
        has(home, "SHAH JEWELLERS", "Shah Bullion Traders", "Rohan Shah", "Riya Shah");
        home.findViewById(R.id.ll_email_layout).performClick();
        // The email click starts a chooser, and the mail intent travels inside it as EXTRA_INTENT;
        // for a mailto URI the scheme-specific part is the bare address.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("arun.shah@example.com", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void memberListSearchDetailMembershipTypesWingsAndInfo() {
        HomeActivity home = as(ARUN);
        // iconClick needs MainFragment, so the test waits until it is the current fragment before
        // casting.
        waitFor(() -> current(home) instanceof MainFragment);
        ((MainFragment) current(home)).iconClick(FeatureType.MEMBER_LIST, "Members");
        // A search before the members arrive matches nothing yet.
        ((MemberListFragment) current(home)).onQueryTextChange("pri");
        // The fragment's own text listener is called before the members arrive, so the filtered
        // list is still empty.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.list)).getAdapter().getItemCount());
        until(home, "RAHUL BAFNA");
        has(home, "PRIYA MEHTA");
        // A name from the group screen is absent here, so this list holds a different set of
        // members.
        assertFalse(screen(home).contains("SUNITA"));
        RecyclerView list = home.findViewById(R.id.list);
        // The search view is the toolbar menu item's action view. setQuery with submit false only
        // changes the query text, which drives the filter.
        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Chartered", false);
        // A word that matches no name gives zero rows, so this search does not look at that field.
        assertEquals(0, list.getAdapter().getItemCount());
        search.setQuery("pri", false);
        row(list, 0).performClick();
        // Robolectric records the detail intent without launching it, so the test builds
        // MemberDetailActivity from that intent and reads its decor view.
        String detail = shown(Robolectric.buildActivity(MemberDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().getWindow().getDecorView());
        // The detail shows the name and post but must not show the email address.
        assertTrue(detail.contains("Priya Mehta") && detail.contains("Secretary") && !detail.contains("priya.mehta@"));

        // action_member_home brings MainFragment back so that the next tile can be tapped.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_member_home));
        tile(home, FeatureType.JITO_MEMBERS);
        until(home, "PATRON (1 Members)");
        home.findViewById(R.id.btn_life).performClick();
        until(home, "Kavita Surana");
        // Exactly one row lists under that membership button.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_member_home));
        tile(home, FeatureType.CREDAI_MEMBERS);
        until(home, "YOUTH WING ( 2 )");
        home.findViewById(R.id.btn_youth).performClick();
        until(home, "Nikhil Bothra");
        // The youth wing button lists its own members and leaves out a member shown under another
        // button.
        assertTrue(screen(home).contains("Pooja Dugar") && !screen(home).contains("Sanjay"));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_member_home));
        tile(home, FeatureType.FACEBOOK);
        // This tile opens a separate activity, MemberInfo, rather than a fragment.
        assertEquals(MemberInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberRequestFollowsTheFlagsAndPagesLoadOnScroll() {
        signIn(ARUN);
        // The EnumMap copy is a snapshot, so the finally block can put every flag back even if an
        // assert fails midway.
        Map<ConfigType, Object> saved = new EnumMap<>(AppConfigNew.config);
        try {
            List<Member> group = registerGroup();
            // With the default flags the register group holds two members. The size and the first
            // name are joined into one string for a single check.
            assertEquals("2 Priya Mehta", group.size() + " " + group.get(0).getName());
            AppConfigNew.config.put(ConfigType.HOF_MEMBER_LIST, true);
            // With HOF_MEMBER_LIST on, the same request returns one member for every row in the
            // server's members table.
            assertEquals(server.table("members").size(), registerGroup().size());
            AppConfigNew.config.put(ConfigType.PAGINATION, true);
            // With PAGINATION also on, only a first page of 10 comes back.
            assertEquals(10, registerGroup().size());
            HomeActivity home = home();
            tile(home, FeatureType.MEMBER_LIST);
            RecyclerView list = home.findViewById(R.id.list);
            waitFor(() -> list.getAdapter().getItemCount() == 10);
            // Each pass scrolls far past the end, which asks for the next page. The server should
            // then have stored a members_limit_list request whose limit is "2", then "3".
            for (String page : new String[]{"2", "3"}) {
                list.scrollBy(0, 10000);
                waitFor(() -> server.stored("members_limit_list").stream().anyMatch(p -> page.equals(p.get("limit"))));
                // 11 members and no loading row (view type 1) after them.
                waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getAdapter().getItemViewType(10) == 0);
            }
            // The last dialog shown, the loading one, must be dismissed once paging ends.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppConfigNew.config.putAll(saved);
        }
    }

    @Test
    public void birthdaysByTypeAndMonthAnniversariesCachedByDate() throws Exception {
        HomeActivity home = as(ARUN);
        // Left before its month answers: the reply finds no screen to fill.
        waitFor(() -> current(home) instanceof MainFragment);
        ((MainFragment) current(home)).iconClick(FeatureType.BIRTHDAY, "Birthdays");
        // Leaving at once means the month reply arrives after the birthday screen is gone.
        home.onBackPressed();
        // settle lets that late reply come in, so the test checks it lands without a screen.
        settle();
        // Calendar.MONTH counts from 0, while the request sends months from 1, hence month + 1
        // below.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        tile(home, FeatureType.BIRTHDAY);
        until(home, "Priya Mehta");
        assertEquals("birthday " + (month + 1), celebration());
        // One click per month from the current one through December, so the last click wraps into
        // the next year. If month is 10 (November), two clicks go to December and then January.
        for (int m = month; m <= Calendar.DECEMBER; m++) {
            turn(home, R.id.img_next);
        }
        // After the wrap the title reads January and the request sends month 1.
        assertEquals("January birthday 1", text(home, R.id.txt_month) + " " + celebration());
        // One step back from January returns to December, and the request sends month 12.
        turn(home, R.id.img_previous);
        assertEquals("December birthday 12", text(home, R.id.txt_month) + " " + celebration());

        open(home, new AnniversaryFragment(), "Anniversaries", "RAHUL BAFNA");
        ((ViewGroup) home.findViewById(R.id.anniversaryRV)).getChildAt(0).findViewById(R.id.btn_expand_toggle).performClick();
        until(home, "SUNITA KOTHARI");
        // A successful load stamps the anniversary cache with today's date.
        assertEquals(UserUtil.getCurrentDate(), UserUtil.getCelebrationAnniversaryCacheDate(app()));
        offline();
        open(home, new AnniversaryFragment(), "Anniversaries", "ARUN SHAH");
        // Reopening while offline fills the screen from the cache, so the server still has only
        // the first anniversary request.
        assertEquals(1, server.stored("anniversary").size());
        // Emptying the stored details leaves nothing cached, so the next open must use the
        // network. The network is off, which brings up the no-connection dialog.
        UserUtil.storeAnniversaryDetails(app(), "", null);
        home.redirectFragment(new AnniversaryFragment(), "Anniversaries");
        waitFor(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No internet connection"));
    }

    @Test
    public void committeeRowsOpenMemberSpouseAndBoardDetail() {
        HomeActivity home = as(ARUN);
        home.findViewById(R.id.txt_nav_committee).performClick();
        until(home, "Dr. K. Raman");
        // A row in the second committee keeps the app on BodCommitteeFragment.
        seat(home, 1, 1).performClick();
        // The condition holds at once, so this only runs the waiting step before the fragment type
        // is checked.
        waitFor(() -> true);
        assertTrue(current(home) instanceof BodCommitteeFragment);
        seat(home, 2, 0).performClick();
        // A row in the third committee opens SpouseFragment, which is checked here by its blood
        // group text.
        waitFor(() -> current(home) instanceof SpouseFragment && screen(home).contains("A+"));
        has(home, "Meena Shah", "Rohan Shah");
        home.onBackPressed();
        until(home, "Dr. K. Raman");
        // The first committee's first row opens a member profile, seen by its member code.
        seat(home, 0, 0).performClick();
        until(home, "CLB-0001");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_member_home));
        tile(home, FeatureType.BOD);
        until(home, "PRESIDENT");
        // The board list leaves out the youth wing committee.
        assertFalse(screen(home).contains("Youth Wing"));
        seat(home, 0, 0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BodDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The board detail intent is built into a real activity so that its text can be read.
        String shown = shown(Robolectric.buildActivity(BodDetailActivity.class, intent).setup().get().getWindow().getDecorView());
        assertTrue(shown.contains("Arun Shah") && shown.contains("President") && shown.contains(ARUN));
    }

    @Test
    public void editProfileDetailsPhotoMobileMembershipAndBusinesses() throws Exception {
        // Signs in as the member stored third in the members table (index 2, mid 3), the one
        // edited below.
        HomeActivity home = as("9876500003");
        home.findViewById(R.id.txt_nav_edit_profile).performClick();
        waitFor(() -> current(home) instanceof EditProfileFragment);
        // The spouse edit button is hidden for this member.
        assertEquals(View.GONE, home.findViewById(R.id.btn_edit_spouse).getVisibility());
        home.findViewById(R.id.btn_edit_member).performClick();
        until(home, "Request Membership");
        // change_photo starts a picker for a result. The test answers it with the file URI of an 8
        // by 8 PNG it writes to the cache directory.
        home.findViewById(R.id.change_photo).performClick();
        File png = new File(app().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        ((EditText) home.findViewById(R.id.member_name)).setText("Vikram K Jain");
        ((EditText) home.findViewById(R.id.mobile)).setText("9876500033");
        home.findViewById(R.id.btn_update_profile).performClick();
        // The update is done once the app is back on EditProfileFragment and the member form, with
        // its btn_membership, is gone.
        waitFor(() -> current(home) instanceof EditProfileFragment && home.findViewById(R.id.btn_membership) == null);
        JsonObject vikram = server.table("members").get(2).getAsJsonObject();
        assertEquals("Vikram K Jain 9876500033", vikram.get("name").getAsString() + " " + vikram.get("mobile").getAsString());
        // The saved image path shows the photo was uploaded and stored under this member.
        assertTrue(vikram.get("image").getAsString().contains("/images/member3_"));
        // The locally stored login is refreshed with the new name as well.
        assertEquals("Vikram K Jain", UserUtil.getLoggedInMember(app()).getName());

        home.findViewById(R.id.btn_edit_member).performClick();
        until(home, "Request Membership");
        home.findViewById(R.id.btn_membership).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the second choice in the membership list; the positive button then sends the
        // request.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Membership upgrade request has added".equals(ShadowToast.getTextOfLatestToast()));
        // The stored request carries this member's mid, 3, and the chosen membership.
        assertEquals("3 Premium Member", last("request_membership").get("mid") + " " + last("request_membership").get("membership"));
        home.onBackPressed();
        waitFor(() -> current(home) instanceof EditProfileFragment);
        home.findViewById(R.id.btn_my_business).performClick();
        assertEquals(BusinessListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberAndSpouseAreEditedByTheirTypeWhoeverSignedIn() {
        // Run once signed in as the member and once as the spouse, to show the profile forms
        // follow the type passed, not who signed in.
        for (String mobile : new String[]{ARUN, "9876511111"}) {
            HomeActivity home = as(mobile);
            // The factory without a type opens the member's own profile.
            home.redirectFragment(mobile.equals(ARUN) ? MyProfileFragment.newInstance() : MyProfileFragment.newInstance("MEMBER"), "");
            until(home, "Request Membership");
            // The mobile is the failure message, so a failing run names the login it ran under.
            assertEquals(mobile, "Arun Shah", text(home, R.id.member_name));
            // The website field shows for the member and is hidden on the spouse form.
            assertEquals(View.VISIBLE, home.findViewById(R.id.website).getVisibility());
            home.redirectFragment(MyProfileFragment.newInstance("SPOUSE"), "");
            waitFor(() -> text(home, R.id.member_name).equals("Meena Shah"));
            assertEquals("12, Lotus Apartments", text(home, R.id.residentialAddress));
            assertEquals(View.GONE, home.findViewById(R.id.website).getVisibility());
            ((EditText) home.findViewById(R.id.facebook)).setText("fb.com/" + mobile);
            home.findViewById(R.id.btn_update_profile).performClick();
            // The app signs in again with the edited mobile, the spouse's.
            waitFor(() -> ("fb.com/" + mobile).equals(UserUtil.getLoggedInMember(app()).getFacebook()));
            // The update_details JSON carries the spouse's row id together with the member's mid.
            assertTrue(last("update_profile").get("update_details").contains("\"id\":\"101\",\"mid\":\"1\""));
        }
    }

    /** Rows as RecyclerView reuses them and pages as they are appended. */
    @Test
    public void reusedRowsShowTheirOwnMemberAndAppendedRowsComeAtTheEnd() {
        // Two child items bound in turn to one holder: first a placeholder with no mobile or date,
        // then a member with both.
        ExpandableListAdapter anniversaries = new ExpandableListAdapter(app(), Arrays.asList(
                new Item(ExpandableListAdapter.CHILD, "No Anniversaries", "", "", "", "No", "", "", ""),
                new Item(ExpandableListAdapter.CHILD, "Arun Shah", ARUN, "", "", "", "Meena Shah", "", "1998-02-10")),
                ExpandableListAdapter.Mode.ANNIVERSARY);
        RecyclerView.ViewHolder row = anniversaries.onCreateViewHolder(new FrameLayout(app()), ExpandableListAdapter.CHILD);
        anniversaries.onBindViewHolder(row, 0);
        // Rebinding the same holder to the second item must show the WhatsApp icon and the date
        // again, whatever the first bind set.
        anniversaries.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img_whatsapp).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.memberDOB).getVisibility());

        MemberRVAdapter members = new MemberRVAdapter(app(), MemberRVAdapter.Mode.MEMBER);
        // Keeps the start and count from the latest insert notice.
        int[] inserted = new int[2];
        members.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        members.appendMembers(Arrays.asList(new Member(), new Member()));
        // The second append notifies start 2, count 1: its single member goes after the two
        // already held.
        members.appendMembers(Arrays.asList(new Member()));
        assertEquals("2 1", inserted[0] + " " + inserted[1]);
    }

    private static HomeActivity as(String mobile) {
        signIn(mobile);
        return home();
    }

    private static Fragment current(HomeActivity home) {
        // Whichever fragment currently fills R.id.container.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String screen(HomeActivity home) {
        // Visible text of the container only, so toolbar and drawer text cannot satisfy a check.
        return shown(home.findViewById(R.id.container));
    }

    private static void until(HomeActivity home, String text) {
        // Polls until the text shows anywhere in the container.
        waitFor(() -> screen(home).contains(text));
    }

    private static void has(HomeActivity home, String... texts) {
        for (String text : texts) {
            // Each missing text fails with itself as the message.
            assertTrue(text, screen(home).contains(text));
        }
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Taps the home tile of this feature, as SquareTileFragment and HomeNosliderFragment do. */
    private static void tile(HomeActivity home, FeatureType type) {
        // iconClick needs MainFragment current, so the helper waits for it first.
        waitFor(() -> current(home) instanceof MainFragment);
        ((MainFragment) current(home)).iconClick(type, type.name());
        waitFor(() -> true);
    }

    private static int search(HomeActivity home, RecyclerView list, String query) {
        ((EditText) home.findViewById(R.id.ed_search)).setText(query);
        // The count is read straight after setText, so the filter is expected to run on the text
        // change itself.
        return list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // The holder stays null until the position is laid out, so the helper waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row of a committee of the committee list. */
    private static View seat(HomeActivity home, int committee, int position) {
        // Each child of committee_layout is one committee with its own committee_members list.
        return row(((ViewGroup) home.findViewById(R.id.committee_layout)).getChildAt(committee).findViewById(R.id.committee_members), position);
    }

    private static Map<String, String> last(String endpoint) {
        List<Map<String, String>> all = server.stored(endpoint);
        // Throws IndexOutOfBoundsException if nothing was stored for the endpoint.
        return all.get(all.size() - 1);
    }

    /** Turns the celebration month and waits until its request is sent. */
    private static void turn(HomeActivity home, int arrow) {
        // Counts the stored requests before the click, so a new one can be told apart from older
        // ones.
        int sent = server.stored("bday_aniv").size();
        home.findViewById(arrow).performClick();
        waitFor(() -> server.stored("bday_aniv").size() > sent);
    }

    private static String celebration() {
        // Type and month of the latest celebration request, as one string.
        return last("bday_aniv").get("type") + " " + last("bday_aniv").get("month");
    }

    private static List<Member> registerGroup() {
        // fetch turns the callback request into a returned value.
        return fetch(cb -> new MemberRequest(app()).memberList("register", cb));
    }
}
