/*
 * Runs start, password and OTP sign-in, forgot and reset password, sign-up and log-out through the
 * real activities under Robolectric. Robolectric records a started activity instead of launching
 * it. started() therefore takes the next recorded intent and checks its target class, and the test
 * builds that activity from it to go on. Results are read from the shown views, dialogs, toasts
 * and snackbars, from the member stored by UserUtil, from the server's tables and requests, and by
 * fetching through the request classes. Config flags that a test changes are set back in finally.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.ConfigType;
import com.fenvidor.android.apps.clubapp.model.JitoOtpLoginResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.requests.JitoOtpLoginRequest;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Start, sign-in, sign up and log out through the real screens against the stand-in.
 */
public class StartAndSignInTest extends ClubAppTest {
    /**
     * Number of the member the password, OTP and log-out tests sign in as.
     */
    private static final String MOBILE = "9876543210";

    @Test
    public void startShowsTheFormOrOpensHomeForAStoredLogin() {
        // With no stored login the form shows and nothing else is started.
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.input_password).getVisibility());
        assertNull(shadowOf(form).peekNextStartedActivity());

        signIn(MOBILE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a stored login an offer dialog comes first. Declining it with the negative button
        // lets the app go on to Home.
        answerOffer(DialogInterface.BUTTON_NEGATIVE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(login, HomeActivity.class)).setup().get();
        assertTrue(login.isFinishing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals("Arun Shah", ((TextView) home.findViewById(R.id.txt_member_name)).getText().toString());

        // Started to exit, the screen only closes: no offer, no Home.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        LoginActivity exit = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra("EXIT", true)).setup().get();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).peekNextStartedActivity());
        // The exit start must not leave any AlertDialog showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog && d.isShowing()));
    }

    @Test
    public void passwordLoginChecksFieldsAndCredentials() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each empty field, then a wrong password, gets its own snackbar. A wrong password stores
        // no member.
        click(login, R.id.btn_login);
        snackbar(login, R.string.enter_username);
        type(login, R.id.input_email, MOBILE);
        click(login, R.id.btn_login);
        snackbar(login, R.string.enter_password);
        type(login, R.id.input_password, "wrong");
        click(login, R.id.btn_login);
        snackbar(login, R.string.invalid_username);
        assertNull(UserUtil.getLoggedInMember(app()));

        type(login, R.id.input_password, "secret");
        click(login, R.id.btn_login);
        // A correct password brings the offer too; once it is declined, ResetPasswordActivity is
        // started with the number as its extra.
        answerOffer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MOBILE, started(login, ResetPasswordActivity.class).getStringExtra("number"));
        assertEquals("Arun Shah", UserUtil.getLoggedInMember(app()).getName());
    }

    @Test
    public void configFlagsChooseThePath() {
        try {
            AppConfigNew.config.put(ConfigType.NEWUSER, false);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // NEWUSER off hides the register link.
            assertEquals(View.GONE, login.findViewById(R.id.link_register).getVisibility());

            AppConfigNew.config.put(ConfigType.LOGIN_OFFLINE, false);
            type(login, R.id.input_email, MOBILE);
            type(login, R.id.input_password, "secret");
            click(login, R.id.btn_login);
            // With LOGIN_OFFLINE off the login still leads to the reset screen for this number.
            assertEquals(MOBILE, started(login, ResetPasswordActivity.class).getStringExtra("number"));
            signIn(MOBILE);
            LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // A stored login then goes straight to Home, with no offer to answer, and the start
            // screen finishes.
            started(start, HomeActivity.class);
            assertTrue(start.isFinishing());
        } finally {
            // Both flags are set back to true for later tests.
            AppConfigNew.config.put(ConfigType.NEWUSER, true);
            AppConfigNew.config.put(ConfigType.LOGIN_OFFLINE, true);
        }
    }

    @Test
    public void forgotPasswordGivesATemporaryPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // link_signup opens the forgot-password screen.
        click(login, R.id.link_signup);
        Activity forgot = Robolectric.buildActivity(LoginForgetPasswordActivity.class,
                started(login, LoginForgetPasswordActivity.class)).setup().get();
        type(forgot, R.id.forget_mobile, "9876500005");
        click(forgot, R.id.btn_forget_submit);
        // Confirming the alert closes that screen. The temporary password then logs in with status
        // 1.
        alert("Temporary password 1234 sent to 9876500005").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(forgot.isFinishing());
        assertEquals(1, ClubAppTest.<LoginResponse>fetch(cb -> new LoginRequest(app()).login("9876500005", "1234", cb)).getStatus());
    }

    @Test
    public void resetPasswordSetsTheSignedInNumbersPasswordThenOpensHome() {
        // Logs in with the old password and declines the offer, which leads to the reset screen.
        LoginActivity login = passwordLogin("9876511111", "meena123", DialogInterface.BUTTON_NEGATIVE);
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                started(login, ResetPasswordActivity.class)).setup().get();
        type(reset, R.id.reset_password, "meena456");
        type(reset, R.id.reset_confirm_password, "meena456");
        click(reset, R.id.btn_reset_password);
        // Two matching new passwords take the user to Home.
        started(reset, HomeActivity.class);
        // The old password is replaced: logging in with the new one returns status 1.
        assertEquals(1, ClubAppTest.<LoginResponse>fetch(cb -> new LoginRequest(app()).login("9876511111", "meena456", cb)).getStatus());
    }

    @Test
    public void otpLoginOpensHome() {
        JitoLoginActivity login = Robolectric.buildActivity(JitoLoginActivity.class).setup().get();
        type(login, R.id.ed_mobile_number, MOBILE);
        click(login, R.id.rl_submit);
        Intent intent = started(login, OtpActivity.class);
        // The server's message, not the code, which only the phone is to see.
        assertEquals("OTP sent to " + MOBILE, ShadowToast.getTextOfLatestToast());
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        // Counts the OTP requests so far, so the resend must add exactly one.
        int sent = server.stored("otp_login").size();
        click(otp, R.id.ll_resend_otp);
        waitFor(() -> server.stored("otp_login").size() == sent + 1);
        type(otp, R.id.otp_view, "1234");
        click(otp, R.id.rl_submit);
        started(otp, HomeActivity.class);
        // OtpActivity sets result code 5 when it finishes into Home.
        assertEquals(5, shadowOf(otp).getResultCode());
        assertEquals("Arun Shah", UserUtil.getLoggedInMember(app()).getName());
    }

    @Test
    public void otpChecksRefuseBadInput() {
        JitoLoginActivity login = Robolectric.buildActivity(JitoLoginActivity.class).setup().get();
        // An empty number, a five-digit number and an unregistered number each get their own
        // alert. Confirming the last alert opens registration.
        click(login, R.id.rl_submit);
        alert("Please enter mobile number");
        type(login, R.id.ed_mobile_number, "98765");
        click(login, R.id.rl_submit);
        alert("not a valid mobile number");
        type(login, R.id.ed_mobile_number, "9000000001");
        click(login, R.id.rl_submit);
        alert("This number is not registered. Are you a new user?").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        started(login, JitoRegistrationActivity.class);

        // The expected code travels in the intent, so a different typed code fails without any
        // server round trip.
        Intent intent = new Intent(app(), OtpActivity.class).putExtra("mobile_number", MOBILE).putExtra("otp", "1234");
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        type(otp, R.id.otp_view, "4321");
        click(otp, R.id.rl_submit);
        alert("OTP not match");
        // A wrong code starts nothing and stores no member.
        assertNull(shadowOf(otp).peekNextStartedActivity());
        assertNull(UserUtil.getLoggedInMember(app()));
    }

    @Test
    public void signUpStoresTheMemberWhoCanThenLogInByOtp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.link_register);
        Activity signUp = Robolectric.buildActivity(JitoRegistrationActivity.class,
                started(login, JitoRegistrationActivity.class)).setup().get();
        type(signUp, R.id.ed_first_name, "Neha");
        type(signUp, R.id.ed_last_name, "Lodha");
        type(signUp, R.id.ed_mobile_number, "9876599999");
        type(signUp, R.id.ed_email_id, "neha@example.com");
        type(signUp, R.id.ed_city, "Chennai");
        click(signUp, R.id.rl_submit);
        // Submitting with no member type gets an alert. Selection 1 picks the first entry after
        // position 0, which lets the form pass.
        alert("Please Select Member type");
        ((Spinner) signUp.findViewById(R.id.sp_member_type)).setSelection(1);
        click(signUp, R.id.rl_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        // The newest row of the members table is the member just signed up.
        JsonObject member = server.table("members").get(server.table("members").size() - 1).getAsJsonObject();
        assertEquals("Neha Lodha", member.get("name").getAsString());
        assertEquals("jito", member.get("bbmPin").getAsString());
        assertEquals("Chennai", member.get("res_city").getAsString());
        // The new number can then log in by OTP, with status "1".
        assertEquals("1", ClubAppTest.<JitoOtpLoginResponse>fetch(cb -> new JitoOtpLoginRequest().login("9876599999", cb)).getStatus());
    }

    @Test
    public void logoutClearsTheStoredLoginAndOpensOtpLogin() {
        signIn(MOBILE);
        HomeActivity home = home();
        click(home, R.id.txt_nav_logout);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent intent = started(home, JitoLoginActivity.class);
        // Exactly these two flags and no others: Home's task is cleared behind the OTP login
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // Log-out removes the stored member, and Home finishes.
        assertNull(UserUtil.getLoggedInMember(app()));
        assertTrue(home.isFinishing());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the view's listener at once, without touch events.
        a.findViewById(id).performClick();
    }

    /** Waits with the clock moving on, so that the snackbar shown before gives way as on a device. */
    private static void snackbar(Activity a, int text) {
        until(() -> shown(a.getWindow().getDecorView()).contains(a.getString(text)));
    }

    /**
     * Waits until the latest dialog is a SweetAlertDialog with exactly this content text, and
     * returns it so a button can be clicked.
     */
    private static SweetAlertDialog alert(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && text.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent started(Activity a, Class<?> screen) {
        // Waits for a start, then consumes its intent, so the next call sees the next start.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Fails if the app started a different screen from the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
