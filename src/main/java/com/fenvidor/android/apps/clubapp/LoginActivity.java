/*
 * Entry screen that either skips straight past login, when a login is saved in SharedPreferences,
 * or shows the login form. A successful login stores the password and mobile number through
 * UserUtil. It then goes to ResetPasswordActivity, first offering a member-list download when the
 * LOGIN_OFFLINE config is on. mobileNumber is set by the login callback and later read by
 * showMemberOffline and memberBusinessCallBack, so those run only after it. A double press of back
 * within three seconds sends the user to the home screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.dao.OfflineFragment;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class LoginActivity extends AppCompatActivity  {

    private TextView register;
    private ScrollView scrollView;
    private RelativeLayout relativeLayout;
    private String mobileNumber,password;
    /**
     * Armed by the first back press and cleared by a delayed task; while true, the next back press
     * leaves.
     */
    private Boolean exit = false;

    @Override
    public void onBackPressed() {
        // Second press within the window: launches the launcher home screen and finishes this
        // activity.
        if (exit) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    +Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startMain);
            finish();
        } else {
            Snackbar.make(relativeLayout, R.string.press_back_again, Snackbar.LENGTH_LONG).show();
            exit = true;
            // Resets the flag after 3000 ms. A press at 0 s arms it, a press at 2 s leaves, and a
            // press at 4 s only shows the snackbar again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not end onCreate, so it returns at once: a stored login opens nothing.
        if(getIntent().getBooleanExtra("EXIT", false)){
            finish();
            return;
        }
        String loginData = getSharedPreferences(
                "ClubappSharedPreference", Context.MODE_PRIVATE).getString("LOGGED_IN_USER", null);
        // When a stored login exists, no layout is set and this screen closes once Home opens.
        if (!Strings.isNullOrEmpty(loginData)) {
            // With LOGIN_OFFLINE on, the offline download is offered before the main screen.
            if ((Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.LOGIN_OFFLINE)) {
                showOfflineDialog();
            } else {
                startActivity(new Intent(this,HomeActivity.class));
                finish();
            }
        } else {
            // Views are inflated only on this branch, so relativeLayout and the form fields exist
            // only when no stored login was found.
            setContentView(R.layout.login_activity);
            TextView tv_forget_password;
            tv_forget_password = (TextView)findViewById(R.id.link_signup);
            tv_forget_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, LoginForgetPasswordActivity.class);
                    startActivity(intent);
                }
            });
            Button btnLogin = (Button) findViewById(R.id.btn_login);
            final TextView userName = (TextView) findViewById(R.id.input_email);
            final ShowHidePasswordView password = (ShowHidePasswordView) findViewById(R.id.input_password);
            password.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
            register = (TextView) findViewById(R.id.link_register);
            // The NEWUSER config value decides whether the registration link is offered at all.
            if ((Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.NEWUSER)) {
                register.setVisibility(View.VISIBLE);
            } else {
                register.setVisibility(View.GONE);
            }
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, JitoRegistrationActivity.class);
                    startActivity(intent);
                    // Registration replaces this screen instead of stacking on top of it.
                    finish();
                }
            });

            scrollView = (ScrollView) findViewById(R.id.login_view);
            relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String username = userName.getText().toString();
                    final String pass = password.getText().toString();
                    // Username is checked before password, so only one snackbar shows per tap.
                    if (Strings.isNullOrEmpty(username)) {
                        Snackbar.make(relativeLayout, R.string.enter_username, Snackbar.LENGTH_LONG).show();
                    } else if (Strings.isNullOrEmpty(pass)) {
                        Snackbar.make(relativeLayout, R.string.enter_password, Snackbar.LENGTH_LONG).show();
                    } else {
                        // Without a connection no request is made; the callback's own alert is
                        // shown instead.
                        if (ClubAppApplication.getInstance().isOnline()) {
                            new LoginRequest(getApplicationContext()).login(username, pass,
                                    loginResponseBaseCallBack);
                        } else {
                            loginResponseBaseCallBack.showAlertBox();
                        }

                    }
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font settings apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Offered to a returning user. The dialog cannot be dismissed by tapping outside it. "Yes"
     * opens OfflineFragment with screen="login" and leaves this activity open; "No" goes to
     * HomeActivity and closes this screen.
     */
    private void showOfflineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(getApplicationContext().getString(R.string.message));
        builder.setMessage(getString(R.string.download_offline));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OfflineFragment offlineFragment = new OfflineFragment();
                Bundle bundle = new Bundle();
                bundle.putString("screen", "login");
                offlineFragment.setArguments(bundle);
                offlineFragment.show(getSupportFragmentManager(), "offline");


            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Offered right after a fresh login. "Yes" starts the progress dialog and fetches the member
     * list, and memberBusinessCallBack continues from there. "No" goes straight to
     * ResetPasswordActivity with the stored number.
     */
    private void showMemberOffline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getString(R.string.message));
        builder.setMessage(getString(R.string.download_offline));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MemberRequest memberRequest = new MemberRequest(getApplicationContext());
                memberBusinessCallBack.startProgressDialog();
                memberRequest.list(memberBusinessCallBack);



            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                intent.putExtra("number", mobileNumber);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }




    /**
     * Status 1 means success; any other value keeps the user on the form with an invalid-username
     * snackbar.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {


        @Override
        public void onDataReady(LoginResponse response) {
            if (response.getStatus() == 1) {
                // Reads the typed values back from the views, since they were only locals inside
                // the click listener. The stored password and number are therefore what the user
                // entered, not anything taken from the response.
                final EditText userName = (EditText) findViewById(R.id.input_email);
                EditText password = (EditText) findViewById(R.id.input_password);
                mobileNumber = userName.getText().toString();
                LoginActivity.this.password = password.getText().toString();
                UserUtil.loginUser(LoginActivity.this, response, LoginActivity.this.password);
                UserUtil.loginMobileNumber(LoginActivity.this, LoginActivity.this.mobileNumber);
                // The same LOGIN_OFFLINE flag decides whether the member download is offered
                // before the reset-password screen.
                if ((Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.LOGIN_OFFLINE)) {
                    showMemberOffline();
                } else {
                    Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                    intent.putExtra("number", mobileNumber);
                    startActivity(intent);
                    finish();
                }
            } else {
                Snackbar snackbar = Snackbar.make(relativeLayout, R.string.invalid_username, Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }


    };
    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {

        @Override
        public void onDataReady(List<Member> members) {
            // An empty member list stores nothing and navigates nowhere, so the user stays on this
            // screen.
            if (members.size() > 0) {
                UserUtil.storeMemberResponse(getActivity(), members);
                Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                intent.putExtra("number", LoginActivity.this.mobileNumber);
                startActivity(intent);
                LoginActivity.this.finish();
            }

        }
    };



}
