/*
 * Hosts the app's main screen: a toolbar with a drawer toggle, a navigation drawer whose entries
 * swap fragments in R.id.container, and the logged-in member's name and photo. onCreate builds the
 * views and drawer listeners and loads MainFragment as the root screen. When online, it also
 * requests advertisements, which are stored, shuffled and shown full-page. Drawer entries go
 * through redirectFragment, which pushes the new fragment on the back stack and restyles the
 * toolbar through setAppTitle; the root MainFragment gets its own toolbar look there. onResume
 * refreshes the member views and, when online, sends the messaging token with the member and
 * device ids to the server.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvidor.android.apps.clubapp.model.Advertisement;
import com.fenvidor.android.apps.clubapp.model.GcmResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.AdvertisementRequest;
import com.fenvidor.android.apps.clubapp.requests.GcmRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

public class HomeActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    ImageView imgMember;
    TextView txtMemberName;
    Toolbar toolbar;
    /**
     * Pending messages on this handler are dropped when back is pressed.
     */
    final Handler handler = new Handler();


    private final AdvertisementHandler adHandler = new AdvertisementHandler(HomeActivity.this);
    /**
     * Runs when the advertisement request from onCreate succeeds. The ads are stored first, so the
     * shuffle and the "home" full-page display act on the fresh set.
     */
    private final BaseCallBack<Advertisement> adCallBack = new BaseCallBack<Advertisement>(this) {
        @Override
        public void onDataReady(Advertisement advertisement) {
            adHandler.storeAdvertisement(HomeActivity.this,advertisement);
            adHandler.shuffleAdvertisement();
            adHandler.fullPageAdvertisement("home");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Asks for storage and camera permission on each create; 3 is the request code that the
        // permission result carries back.
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                3);

        mDrawerLayout     = (DrawerLayout) findViewById(R.id.drawer_layout);
        imgMember         = (ImageView) findViewById(R.id.img_member);
        txtMemberName     = (TextView) findViewById(R.id.txt_member_name);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so these calls
        // must follow it.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The empty title hides the action bar's own text; the visible heading lives in
        // R.id.txt_title, which setAppTitle sets.
        setTitle("");

        // Starts with the image background that setAppTitle also gives the root MainFragment.
        toolbar.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_home_bg, getApplicationContext().getTheme()));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Must run after toolbar and mDrawerLayout are assigned, because the toggle is built from
        // both; setAppTitle later relies on mDrawerToggle being set.
        setupDrawerToggle();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // The advertisement request is sent once per onCreate when online (it has no offline
        // copy), and its result arrives in adCallBack.
        if (ClubAppApplication.getInstance().isOnline()) {
            new AdvertisementRequest(getApplicationContext()).get(adCallBack);
        }

        // The root screen's replace is not added to the back stack, so popping the whole stack
        // leaves this screen in place.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();

        TextView nav_home           = (TextView)findViewById(R.id.txt_nav_home);
        TextView nav_members        = (TextView)findViewById(R.id.txt_nav_members);
        TextView nav_committee      = (TextView)findViewById(R.id.txt_nav_committee);
        TextView nav_info_wall      = (TextView)findViewById(R.id.txt_nav_info_wall);
        TextView nav_advance_search = (TextView)findViewById(R.id.txt_nav_advance_search);
        TextView nav_enquiry        = (TextView)findViewById(R.id.txt_nav_enquiry);
        TextView nav_edit_profile   = (TextView)findViewById(R.id.txt_nav_edit_profile);
        TextView nav_about          = (TextView)findViewById(R.id.txt_nav_about);
        TextView nav_logout         = (TextView)findViewById(R.id.txt_nav_logout);
        TextView nav_new_launch     = (TextView)findViewById(R.id.txt_nav_new_launch);
        TextView nav_promotions     = (TextView)findViewById(R.id.txt_nav_promotions);
        TextView nav_job_enquiry    = (TextView)findViewById(R.id.txt_nav_job_enquiry);

        nav_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                // Clears every back-stack entry before showing a fresh MainFragment, so repeated
                // home taps don't pile up screens; redirectFragment then pushes that MainFragment
                // as one new entry.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                redirectFragment(new MainFragment(), "JITO Chennai");
            }
        });

        nav_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDrawerLayout.closeDrawers();
                redirectFragment(new MemberGroupFragment(), "Members");
            }
        });

        nav_committee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDrawerLayout.closeDrawers();
                redirectFragment(new BodCommitteeFragment(), "Committee");
            }
        });

        nav_new_launch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                // The same fragment class serves both launches and promotions, and the argument
                // chooses which.
                redirectFragment(NewLaunchFragment.newInstance("launch"), "New Launches");
            }
        });

        nav_promotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                redirectFragment(NewLaunchFragment.newInstance("promotions"), "Promotions");
            }
        });

        nav_job_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                redirectFragment(new JobEnquiryFragment(), "Jobs");
            }
        });

        nav_info_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                redirectFragment(new NotificationListFragment(), "Info Corner");
            }
        });

        nav_advance_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                redirectFragment(new AdvanceSearch(), "Trade Enquiry");
            }
        });

        nav_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDrawerLayout.closeDrawers();
                redirectFragment(EnquiryFragment.newInstance("trade"), "My Enquiry");

            }
        });

        nav_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                redirectFragment(new EditProfileFragment(),"Edit Profile");

            }
        });

        nav_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mDrawerLayout.closeDrawers();
                redirectFragment(new JitoAboutUsFragment(),"About Us");

           }
        });

        nav_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout asks for confirmation first, and nothing changes if the user cancels.
                new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Logout")
                        .setContentText("Do you want to logout?")
                        .setConfirmText("Ok")
                        .setCancelText("Cancel")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {



                                Toast.makeText(getApplicationContext(), R.string.logging_out, Toast.LENGTH_SHORT).show();
                                // The member's session is cleared first, then the messaging
                                // registration check runs. The login screen then starts in a new
                                // task with the old task cleared, so back cannot return here, and
                                // finish ends this activity as well.
                                UserUtil.logoutUser(HomeActivity.this);
                                UserUtil.gcmCheckRegister(HomeActivity.this);
                                Intent loginActivity = new Intent(HomeActivity.this, JitoLoginActivity.class);
                                loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(loginActivity);
                                finish();
                            }
                        }).show();
           }
        });
    }

    void setupDrawerToggle(){

        // Both description strings are the app name, used when the drawer's open and close are
        // announced. syncState makes the icon match the drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,toolbar,R.string.app_name,R.string.app_name);
        mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        mDrawerToggle.syncState();
    }

    /**
     * The screens' shared menu: each screen shows the items it needs in onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns to the root screen like the drawer's home entry, except that this MainFragment
        // replace is not added to the back stack.
        if (item.getItemId() == R.id.action_member_home) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void redirectFragment(Fragment fragment, String heading){
        mDrawerLayout.closeDrawers();
        // addToBackStack lets onBackPressed pop back to the screen shown before this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).addToBackStack(null).commit();
        setAppTitle(heading,R.color.app_primary_dark);
        // The commit runs later, so the style chosen above is the old screen's: run it now, and
        // style the toolbar for the new screen, keeping the title shown (a screen may set its own).
        getSupportFragmentManager().executePendingTransactions();
        setAppTitle(((TextView) findViewById(R.id.txt_title)).getText().toString(), R.color.app_primary_dark);
    }

    @Override
    public void onBackPressed() {

        handler.removeCallbacksAndMessages(null);

        mDrawerLayout.closeDrawers();

        // On the root screen, back always closes the activity, even when entries remain on the
        // back stack, such as the one pushed by the drawer's home entry.
        if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment) {

            finish();

        } else {
            FragmentManager fm = getSupportFragmentManager();

            // On any other screen, one entry is popped; with an empty stack the default back
            // handling runs.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored member is read again on each resume, so changes to it show when the user
        // returns to this screen.
        Member member = UserUtil.getLoggedInMember(this);
        txtMemberName.setText(member.getName());
        // Glide loads the photo asynchronously; the placeholder shows while it loads and stays if
        // loading fails.
        Glide.with(getApplicationContext())
                .load(member.getImage())
                .placeholder(R.drawable.member_placeholder)
                .error(R.drawable.member_placeholder)
                .into(imgMember);

        // The token is fetched and sent to the server on every resume when online. A failed fetch
        // is only logged and is tried again on the next resume.
        if (!ClubAppApplication.getInstance().isOnline()) {
            return;
        }
        // The listener runs once the token task finishes, whether it succeeded or failed.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                return;
            }
            String token = task.getResult();
            sendRegistrationToServer(token);
        });
    }

    /**
     * colorRes is a color resource id, not a color value. The root MainFragment gets the image
     * background and a dark-blue arrow; every other screen gets the plain color and a white arrow.
     */
    public void setAppTitle(String title,int colorRes){

        TextView title_textView=(TextView)findViewById(R.id.txt_title);
        title_textView.setText(title);

        // The plain color is applied first; for MainFragment it is then replaced by the image
        // background below.
        toolbar.setBackgroundColor(getResources().getColor(colorRes));
        if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment) {
            mDrawerToggle.getDrawerArrowDrawable().setColor(Color.parseColor("#2D2F90"));
            toolbar.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_home_bg, getApplicationContext().getTheme()));
        }else {
            mDrawerToggle.getDrawerArrowDrawable().setColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Registers the token with the member's name and id and the device's ANDROID_ID. The server's
     * response is received but not used.
     */
    private void sendRegistrationToServer(String token) {

        Member member = UserUtil.getLoggedInMember(this);
        String memberName = member.getName();
        String memberId = member.getId();
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        GcmRequest gcmRequest = new GcmRequest(getApplicationContext());
        gcmRequest.register(memberName, token, deviceId, memberId, new BaseCallBack<GcmResponse>() {
            @Override
            public void onDataReady(GcmResponse response) {
            }
        });
    }

}
