/*
 * Drives the business, product, trade-enquiry, spouse-enquiry and job screens end to end under
 * Robolectric, signing a member in by mobile number and talking to the backend server that
 * ClubAppTest starts. Each test opens a screen through Home or a started activity and acts on it
 * with the helpers here, most of which step the paused main looper after acting. It then checks
 * two things: the text the screen shows, through shown(), and what the server stored, through
 * row() for table rows and sent() for the last request to an endpoint. Dialog helpers act on the
 * most recently shown dialog unless one is passed in, so tests keep a reference when a second
 * dialog opens over the first. The last adapter test builds the two business adapters directly to
 * check row rebinding.
 */
package com.fenvidor.android.apps.clubapp;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.adapter.BusinessListAdapter;
import com.fenvidor.android.apps.clubapp.adapter.BusinessProfileListAdapter;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * Businesses, products, trade enquiries and their conversations, the spouse enquiry
 * and jobs. A tall screen lets each list show all its rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class BusinessAndEnquiryTest extends ClubAppTest {

    /**
     * ShadowDialog tracks the dialog shown last, so once an error dialog opens over a form this
     * returns the error dialog, not the form.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static View dialogView() {
        // The decor view holds the title, message, custom views and buttons, so both lookups by id
        // and shown() see the whole dialog.
        return dialog().getWindow().getDecorView();
    }

    private static String dialogText() {
        return shown(dialogView());
    }

    /** Types into the dialog's EditText (id; 0: the only one; -1: none) and presses a button. */
    private static void answer(Dialog d, int editId, String text, int button) {
        // An editId above 0 is looked up by id, 0 takes the first EditText found depth-first, and
        // a negative id types nothing. The button is taken from whichever of the two AlertDialog
        // classes the screen built; any other dialog type fails the cast.
        if (editId >= 0) ((EditText) (editId > 0 ? d.findViewById(editId) : find(d.getWindow().getDecorView(), null))).setText(text);
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((androidx.appcompat.app.AlertDialog) d).getButton(button)).performClick();
        // One 100 ms looper step, so the click's listeners, posted work and any follow-up dialog
        // are processed before the caller looks.
        until(() -> true);
    }

    private static void answer(int editId, String text) {
        // The usual case: the latest dialog and its positive button.
        answer(dialog(), editId, text, BUTTON_POSITIVE);
    }

    /** The view showing this text, or with none given the first EditText. */
    private static View find(View v, String text) {
        // With text null only an EditText matches; otherwise any TextView whose text contains the
        // string matches, EditText included. The search is depth-first in child order and, unlike
        // shown(), also looks into hidden views, so the first match in layout order wins.
        if (text == null ? v instanceof EditText : v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        // A view that is not a ViewGroup ends the loop at once, because the instanceof test fails
        // before any cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        // Null when nothing in the tree matches.
        return null;
    }

    /** Taps the list row (or clickable view) that shows this text. */
    private static void tap(View root, String text) {
        // Climbs from the matching text to the first ancestor that is clickable or is a direct
        // child of a RecyclerView, i.e. the row's item view, so the row's own listener fires even
        // when the text view itself takes no clicks.
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView) && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        until(() -> true);
    }

    private static void click(View root, int id) {
        // The id must lie inside root; the click is followed by one 100 ms looper step.
        root.findViewById(id).performClick();
        until(() -> true);
    }

    /**
     * setText runs text watchers at once but takes no looper step, so anything they post waits;
     * this is why a search-field type is followed by until().
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * No looper step is taken here; the click that follows provides one.
     */
    private static void pick(View root, int id, int position) {
        ((Spinner) root.findViewById(id)).setSelection(position);
    }

    private static View screen(Activity a) {
        // Home shows its fragments in R.id.container, so text outside that container is left out;
        // other activities are read from their whole window.
        return a instanceof HomeActivity ? a.findViewById(R.id.container) : a.getWindow().getDecorView();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue of activities that from started,
        // so each started activity can be built once; setup() runs it through create, start and
        // resume.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The JSON of the last row of the stand-in's table that holds this text. */
    private static String row(String table, String text) {
        // A one-element array, because the lambda cannot assign a local. Every element is checked
        // and each later match replaces the earlier one, so the result is the last matching row in
        // table order, or null when none matches.
        String[] last = {null};
        server.table(table).forEach(e -> last[0] = e.toString().contains(text) ? e.toString() : last[0]);
        return last[0];
    }

    private static String sent(String endpoint) {
        // Takes the last parameter map stored for the endpoint; the TreeMap sorts its keys, so the
        // string has a fixed order such as "{active=1, club_code=1, ...}" and can be compared
        // whole.
        return new TreeMap<>(server.stored(endpoint).get(server.stored(endpoint).size() - 1)).toString();
    }

    private static View searchForm(HomeActivity home) {
        // Waits for the area spinner to get an adapter, so that pick() on the form has entries to
        // select.
        until(() -> ((Spinner) screen(home).findViewById(R.id.sp_area)).getAdapter() != null);
        return screen(home);
    }

    @Test
    public void businessDetailsProductAndEnquiry() {
        signIn("9876500002");
        HomeActivity home = home();
        // open() waits until the jito list shows Shah Jewellers, and then that row is tapped to
        // open the business.
        tap(open(home, MemberBusinessFragment.newInstance("jito"), "Members", "Shah Jewellers"), "Shah Jewellers");
        View v = screen(home);
        // until keeps the clock moving while the business details load into Home.
        until(() -> shown(v).contains("Retailer\n45, Jewel Towers"));
        click(v, R.id.card_enquiry);
        // The enquiry card opens a dialog with a message field; answer types into it and presses
        // the positive button.
        answer(R.id.message, "Price of a 10 g coin?");
        // waitFor idles in real time, because the reply comes back through Volley before the
        // success dialog appears.
        waitFor(() -> dialogText().contains("Enquiry sent to Arun Shah"));
        // The stored row ties the signed-in member as sender to the business's owner and to
        // business 1.
        assertTrue(row("enquiries", "10 g coin").contains("\"sender_id\":\"2\",\"receiver_id\":\"1\",\"business_id\":\"1\""));
        ((GridLayout) v.findViewById(R.id.grid_product)).getChildAt(1).performClick();
        // Waits for the clicked product's detail, with its price, to appear in Home.
        until(() -> shown(screen(home)).contains("Solitaire Diamond Ring\nPrice: Rs. 98000"));
    }

    @Test
    public void memberBusinessesSearchAndEnquiryToSeveral() {
        signIn("9876500002");
        View v = open(home(), MemberBusinessFragment.newInstance("jito"), "Members", "Kothari Builders");
        assertTrue(shown(v).contains("Shah Jewellers\nArun Shah"));
        // The search field filters as typed; "koth" must hide Shah Jewellers.
        type(v, R.id.ed_search, "koth");
        until(() -> !shown(v).contains("Shah Jewellers"));
        // Clearing the field restores the full list before the enquiry is made.
        type(v, R.id.ed_search, "");
        click(v, R.id.btn_enquiry);
        // On the chooser, the neutral button and then the positive one lead to a message that goes
        // to both listed businesses, as the count of 2 below confirms.
        answer(dialog(), -1, null, BUTTON_NEUTRAL);
        answer(-1, null);
        answer(R.id.message, "Festival orders?");
        waitFor(() -> dialogText().contains("Enquiry sent to 2 businesses"));
        // Business 4 is one of the two recipients.
        assertTrue(row("enquiries", "\"business_id\":\"4\"").contains("Festival orders?"));
    }

    /** Also the form's rules: only the name is required; the fields land in the business and come back in the update form. */
    @Test
    public void myBusinessesProductsAddAndUpdate() {
        signIn("9876543210");
        HomeActivity home = home();
        // Edit Profile's My businesses button starts BusinessListActivity, which next() builds
        // from the intent Home started.
        click(open(home, new EditProfileFragment(), "Edit Profile", "My businesses"), R.id.btn_my_business);
        ActivityController<BusinessListActivity> list = next(home, BusinessListActivity.class);
        // The signed-in member's two businesses are listed, Shah Jewellers marked Primary and with
        // a Products link.
        until(() -> shown(screen(list.get())).contains("Shah Jewellers\nPrimary\nProducts\nShah Bullion Traders"));
        tap(screen(list.get()), "Products");
        Activity products = next(list.get(), ProductsActivity.class).get();
        until(() -> shown(screen(products)).contains("Temple Gold Necklace\nSolitaire Diamond Ring"));
        // The list activity's add menu item starts the form for a new business.
        shadowOf(list.get()).clickMenuItem(R.id.action_add);
        BusinessUpdateActivity adding = next(list.get(), BusinessUpdateActivity.class).get();
        View add = screen(adding);
        // Saving with no name shows the required-name dialog at once, with no wait.
        click(add, R.id.btn_update_profile);
        assertTrue(dialogText().contains("Name Required"));
        // The logo comes from a documents app, whose URI has no file path.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG serves as the picked image; the content resolver returns its bytes for the
        // documents URI.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri logo = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(logo, () -> new ByteArrayInputStream(png.toByteArray()));
        click(add, R.id.img_business_gallery);
        // The gallery button starts an activity for a result; replying RESULT_OK with the URI
        // hands the image to the form as a picker would.
        shadowOf(adding).receiveResult(shadowOf(adding).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(logo));
        type(add, R.id.ed_business_name, "Shah Silver");
        type(add, R.id.ed_address, "1, Mint Street");
        type(add, R.id.ed_instagram, "@shahsilver");
        // Spinner positions; the update form later shows them back as the category and
        // sub-category names checked there.
        pick(add, R.id.sp_category, 15);
        pick(add, R.id.sp_sub_category, 4);
        // Ticks primary for the new business.
        click(add, R.id.chk_primary_business);
        click(add, R.id.btn_update_profile);
        waitFor(() -> dialogText().contains("Business Added"));
        // Making the new business primary resets the old primary one to "0".
        assertTrue(row("businesses", "Shah Jewellers").contains("\"primary_business\":\"0\""));
        // The logo was uploaded and stored under the server's /images/logo_ path.
        assertTrue(row("businesses", "Shah Silver").contains("/images/logo_"));
        // Pausing and resuming the list activity lets it reflect the newly added business.
        list.pause().resume();
        until(() -> shown(screen(list.get())).contains("Shah Silver"));
        tap(screen(list.get()), "Shah Silver");
        View edit = screen(next(list.get(), UpdateBusinessActivity.class).get());
        // The update form loads back the fields typed above, the Instagram handle included.
        until(() -> shown(edit).contains("Shah Silver\nGems / Jewellery / Bullion\nRetailer\n1, Mint Street") && shown(edit).contains("@shahsilver"));
        type(edit, R.id.ed_phone, "044-25389999");
        click(edit, R.id.btn_update_profile);
        waitFor(() -> dialogText().contains("Business Updated"));
        // The regex checks that the update keeps primary_business at 1 and stores the new phone in
        // comp_phone.
        assertTrue(row("businesses", "Shah Silver").matches(".*\"primary_business\":\"1\".*\"comp_phone\":\"044-25389999\".*"));
    }

    @Test
    public void catalogProduct() {
        signIn("9876543210");
        HomeActivity home = home();
        // Tapping the Gift Card tile starts ProductDetailActivity, whose collapsing toolbar takes
        // the product name as its title.
        tap(open(home, CatalogFragment.newInstance(), "Catalog", "Gift Card"), "Gift Card");
        assertEquals("Gift Card", ((CollapsingToolbarLayout) next(home, ProductDetailActivity.class).get().findViewById(R.id.collapsing_toolbar)).getTitle());
    }

    /** Also the filters: hint entries and empty fields go as "", which filters nothing; the member herself is left out. */
    @Test
    public void tradeEnquirySearchAndEnquiry() {
        signIn("9876500002");
        HomeActivity home = home();
        open(home, new AdvanceSearch(), "Trade Enquiry", "Search");
        // A search with nothing filled in.
        click(searchForm(home), R.id.btn_search);
        until(() -> shown(screen(home)).contains("Bafna Pharma"));
        // The unticked box gives family=0 and club_code is 1; every other key is empty.
        assertEquals("{blood=, business=, category=, city=, club_code=1, family=0, name=, phone=, sub_category=}", sent("search"));
        assertFalse(shown(screen(home)).contains("Mehta & Co."));
        // Back returns from the results to the search form.
        home.onBackPressed();
        View form = searchForm(home);
        type(form, R.id.input_member_name, "mahesh");
        pick(form, R.id.bloodGroup, 2);
        pick(form, R.id.input_member_profession, 3);
        // Positions 2, 3 and 15 of the blood, profession and area spinners are sent as A-, Builder
        // and Besant Nagar; the ticked box sends family=1.
        pick(form, R.id.sp_area, 15);
        click(form, R.id.item_check);
        click(form, R.id.btn_search);
        until(() -> shown(screen(home)).contains("Kothari Builders"));
        assertFalse(shown(screen(home)).contains("Shah Jewellers"));
        assertEquals("{blood=A-, business=Builder, category=, city=Besant Nagar, club_code=1, family=1, name=mahesh, phone=, sub_category=}", sent("search"));
        // The results screen's enquiry button opens a list to choose from; item 0 is picked before
        // the positive button is pressed.
        click(screen(home), R.id.btn_enquiry);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        answer(-1, null);
        answer(R.id.message, "Flat in Adyar?");
        waitFor(() -> dialogText().contains("Enquiry sent to 1 businesses"));
        // The chosen business is business 4.
        assertTrue(row("enquiries", "Flat in Adyar?").contains("\"business_id\":\"4\""));
        home.onBackPressed();
        // A name that matches nobody.
        type(searchForm(home), R.id.input_member_name, "nobody");
        click(screen(home), R.id.btn_search);
        // The empty-result message is looked for in the whole window, not only in Home's
        // container.
        until(() -> shown(home.getWindow().getDecorView()).contains("No data found"));

        // With no categories from the server the form still binds; offline, Search only says so.
        JsonArray categories = server.table("professional_categories"), all = categories.deepCopy();
        while (categories.size() > 0) categories.remove(0);
        // With the category table emptied just above, opening the form must still bind an adapter
        // to the area spinner.
        open(home, new AdvanceSearch(), "Trade Enquiry", "Search");
        searchForm(home);
        // The categories are put back before the device goes offline.
        categories.addAll(all);
        offline();
        open(home, new AdvanceSearch(), "Trade Enquiry", "Search");
        // Counting the shown dialogs proves the search opens exactly one new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(screen(home), R.id.btn_search);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // That dialog reports the missing connection.
        assertTrue(dialogText().contains("No internet connection"));
    }

    @Test
    public void enquiryFormChecks() {
        signIn("9876500002");
        HomeActivity home = home();
        // Business 3 is Mehta & Co., which belongs to the signed-in member.
        View v = open(home, BusinessFragment.newInstance("3", "", ""), "", "Mehta & Co.");
        click(v, R.id.card_enquiry);
        // An empty message is refused.
        answer(R.id.message, "");
        assertTrue(dialogText().contains("Enquiry Message Required !!"));
        click(v, R.id.card_enquiry);
        // A filled message to one's own business is refused.
        answer(R.id.message, "Hello");
        assertTrue(dialogText().contains("Can't Enquiry your own business !!"));
        View group = open(home, MemberBusinessFragment.newInstance("jito"), "Members", "Kothari Builders");
        click(group, R.id.btn_enquiry);
        // The chooser is kept, since its error dialog becomes the latest dialog.
        Dialog choose = dialog();
        // Positive with nothing selected.
        answer(-1, null);
        assertTrue(dialogText().contains("Select Atlease One Enquirer !!!"));
        // Neutral, then positive, on the kept chooser; the message dialog that follows is
        // dismissed unused.
        answer(choose, -1, null, BUTTON_NEUTRAL);
        answer(choose, -1, null, BUTTON_POSITIVE);
        dialog().dismiss();
        // Reopened, this time with only item 1 picked.
        click(group, R.id.btn_enquiry);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        answer(-1, null);
        // The message dialog lists only the picked business, numbered from 1.
        assertTrue(dialogText().contains("1.Kothari Builders") && !dialogText().contains("Shah"));
        View spouse = open(home, new SpouseEnquiryFragment(), "Spouse Enquiry", "Submit");
        // Each row gives the name, mobile and email, then the error expected after Submit.
        String[][] steps = {{"", "", "", "Name Required"}, {"Asha", "98765", "", "Not a Valid Mobile Number"},
                {"Asha", "9876512345", "asha@", "Not a Valid Email"}};
        for (String[] step : steps) {
            type(spouse, R.id.women_name, step[0]);
            type(spouse, R.id.women_mobile, step[1]);
            type(spouse, R.id.women_email, step[2]);
            click(spouse, R.id.btn_enquiry);
            String errors = "";
            // The errors of all three fields are joined, since only one of them carries the
            // expected text; a field without an error adds "null".
            for (int id : new int[]{R.id.women_name, R.id.women_mobile, R.id.women_email}) errors += ((EditText) spouse.findViewById(id)).getError();
            assertTrue(errors.contains(step[3]));
        }
        // None of the invalid forms stored a spouse enquiry.
        assertNull(row("spouse_enquiries", "Asha"));
    }

    /** Also the conversation's rules: a closed enquiry shows its amount and no controls; an empty reply is refused. */
    @Test
    public void myEnquiriesConversationReplyAndClose() throws Exception {
        signIn("9876543210");
        HomeActivity home = home();
        // Opens the trade enquiries and taps the closed GST audit enquiry by its text.
        tap(open(home, EnquiryFragment.newInstance("trade"), "My Enquiry", "Do you have 22 carat"), "We need help with our annual GST audit.");
        until(() -> shown(screen(home)).contains("Our fee would be 15000."));
        assertTrue(shown(screen(home)).contains("Enquiry closed with amount = 15000") && !shown(screen(home)).contains("Success"));
        home.onBackPressed();
        until(() -> find(screen(home), "Do you have 22 carat") != null);
        // Opens the still-open enquiry's conversation.
        tap(screen(home), "Do you have 22 carat");
        until(() -> shown(screen(home)).contains("Yes, several designs"));
        // Each poll adds to the same list, which so keeps its place.
        RecyclerView messages = screen(home).findViewById(R.id.enquiryRV);
        RecyclerView.LayoutManager place = messages.getLayoutManager();
        int count = messages.getAdapter().getItemCount(), polls = server.stored("enquiry_conversation").size();
        // At least two conversation requests beyond the snapshot, so at least one full poll has
        // run since then.
        until(() -> server.stored("enquiry_conversation").size() > polls + 1);
        // The same layout manager object and the same item count: polling neither replaced the
        // manager nor added duplicate rows.
        assertTrue(place == messages.getLayoutManager() && count == messages.getAdapter().getItemCount());
        click(screen(home), R.id.replyButton);
        assertTrue(dialogText().contains("Reply Message Required !!!"));
        type(screen(home), R.id.replyMessage, "Here is our catalogue");
        click(screen(home), R.id.replyButton);
        waitFor(() -> dialogText().contains("posted successfully"));
        until(() -> shown(screen(home)).contains("Here is our catalogue"));
        // Success opens a dialog whose only EditText takes the closing amount.
        click(screen(home), R.id.successButton);
        answer(0, "5000");
        until(() -> shown(screen(home)).contains("Enquiry closed with amount = 5000"));
        // The stored enquiry records it as closed with that amount.
        assertTrue(row("enquiries", "catalogue").contains("\"enquiryclosed\":\"1\",\"closedamount\":\"5000\""));
        // Back on the tabs, the pages show the list as it is now.
        home.onBackPressed();
        // Going back refreshes the enquiry cache that UserUtil keeps, read here as JSON.
        waitFor(() -> new Gson().toJson(UserUtil.getEnquiryDetails(app())).contains("\"closedamount\":\"5000\""));
        until(() -> find(screen(home), "Do you have 22 carat") != null);
        tap(screen(home), "Do you have 22 carat");
        until(() -> shown(screen(home)).contains("Enquiry closed with amount = 5000"));
        // Left for another screen, the conversation is no longer polled.
        home.findViewById(R.id.txt_nav_about).performClick();
        until(() -> true);
        // Counts the conversation requests made up to leaving.
        int polled = server.stored("enquiry_conversation").size();
        // Ten seconds of clock would take in any poll still scheduled; settle() then lets
        // in-flight replies arrive before counting again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(polled, server.stored("enquiry_conversation").size());
    }

    /** Rows as RecyclerView reuses them, and rows as they are announced. */
    @Test
    public void reusedBusinessRowsShowTheirOwnBusinessAndEveryAppendedRowIsAnnounced() {
        Gson gson = new Gson();
        // A member with no businesses, bound first into the reused row.
        Member none = gson.fromJson("{\"id\":\"9\",\"name\":\"Lata Jain\",\"business_details\":[]}", Member.class);
        Member arun = gson.fromJson("{\"id\":\"1\",\"name\":\"Arun Shah\",\"business_details\":[{\"id\":\"1\",\"name\":\"Shah Jewellers\"}]}", Member.class);
        BusinessListAdapter businesses = new BusinessListAdapter(app());
        int[] inserted = new int[1];
        // Records the count of the latest range insert.
        businesses.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = count;
            }
        });
        businesses.appendBusiness(Arrays.asList(none, arun));
        // The last insert announced covers both appended members.
        assertEquals(2, inserted[0]);
        RecyclerView parent = new RecyclerView(app());
        parent.setLayoutManager(new LinearLayoutManager(app()));
        // One holder is bound to the member with no business and then to Arun Shah, as
        // RecyclerView reuses a row.
        BusinessListAdapter.ListViewHolder row = businesses.onCreateViewHolder(parent, 0);
        businesses.onBindViewHolder(row, 0);
        businesses.onBindViewHolder(row, 1);
        // After rebinding, the row must be visible at wrap-content height again, whatever the
        // first bind set.
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.itemView.getLayoutParams().height);

        BusinessProfileListAdapter mine = new BusinessProfileListAdapter(Arrays.asList(
                gson.fromJson("{\"id\":\"2\",\"name\":\"Shah Bullion Traders\",\"primary_business\":\"0\"}", BusinessDetails.class),
                gson.fromJson("{\"id\":\"1\",\"name\":\"Shah Jewellers\",\"primary_business\":\"1\"}", BusinessDetails.class)));
        // The same reuse: a non-primary business first, then the primary one.
        BusinessProfileListAdapter.ViewHolder own = mine.onCreateViewHolder(parent, 0);
        mine.onBindViewHolder(own, 0);
        mine.onBindViewHolder(own, 1);
        // The primary label must show after the second bind.
        assertEquals(View.VISIBLE, own.itemView.findViewById(R.id.txt_primary_business).getVisibility());
    }

    @Test
    public void spouseEnquiryWithOtp() {
        signIn("9876543210");
        View v = open(home(), new SpouseEnquiryFragment(), "Spouse Enquiry", "Submit");
        type(v, R.id.women_name, "Lata Jain");
        type(v, R.id.women_mobile, "9876512345");
        type(v, R.id.women_email, "lata@example.com");
        // Submitting a valid form opens the OTP dialog.
        click(v, R.id.btn_enquiry);
        until(() -> dialogText().contains("Enter OTP"));
        // Kept, because the invalid-OTP message opens as a newer dialog.
        Dialog otp = dialog();
        // A wrong code typed into the dialog's only EditText.
        answer(0, "0000");
        waitFor(() -> dialogText().contains("Invalid OTP"));
        // The code the server accepts, entered in the kept OTP dialog.
        answer(otp, 0, "1234", BUTTON_POSITIVE);
        waitFor(() -> dialogText().contains("Enquiry for Lata Jain submitted"));
        // The stored enquiry is marked verified.
        assertTrue(row("spouse_enquiries", "Lata Jain").contains("\"verified\":\"1\""));
    }

    /** Also the poster's edit: a ticked box sends active 0 and the job leaves the list; an empty end date keeps the old one. */
    @Test
    public void jobsAddRespondAndEdit() {
        signIn("9876500002");
        HomeActivity home = home();
        View v = open(home, new JobEnquiryFragment(), "Jobs", "Site Engineer");
        // The add button opens the job dialog; its end date is filled before the title and the
        // positive button.
        click(v, R.id.fab_add_job);
        type(dialogView(), R.id.ed_end_date, "2031-01-05");
        answer(R.id.ed_job_title, "Tax Intern");
        // The new job appears in the list.
        until(() -> shown(v).contains("Tax Intern"));
        tap(v, "Site Engineer");
        // Another member's job offers a response card.
        click(screen(home), R.id.card_response);
        answer(R.id.message, "My nephew can apply");
        waitFor(() -> dialogText().contains("posted successfully"));
        // The response is stored against job J2.
        assertTrue(row("enquiries", "\"id\":\"J2\"").contains("My nephew can apply"));
        home.onBackPressed();
        until(() -> find(screen(home), "Accounts Assistant") != null);
        tap(screen(home), "Accounts Assistant");
        // The member's own job shows no response card; the edit card is used instead.
        assertEquals(View.GONE, screen(home).findViewById(R.id.card_response).getVisibility());
        click(screen(home), R.id.card_edit);
        // The edit dialog with only a new end date, which is sent as typed.
        type(dialogView(), R.id.ed_end_date, "2031-2-3");
        answer(-1, null);
        waitFor(() -> dialogText().contains("updated successfully"));
        // Only id, active, end date and club code are sent; active stays 1 while the box is
        // unticked.
        assertEquals("{active=1, club_code=1, end_date=2031-2-3, id=1}", sent("update_job_enquiry"));
        click(screen(home), R.id.card_edit);
        // Ticks the box for the second edit.
        click(dialogView(), R.id.chk_active);
        answer(-1, null);
        waitFor(() -> dialogText().contains("updated successfully"));
        // The stored job keeps the end date from the first edit.
        assertTrue(row("jobs", "Accounts Assistant").contains("\"end_date\":\"2031-2-3\",\"active\":\"0\""));
        home.onBackPressed();
        until(() -> shown(screen(home)).contains("Tax Intern"));
        // The inactive job leaves the list while the new one stays.
        assertFalse(shown(screen(home)).contains("Accounts Assistant"));
    }
}
