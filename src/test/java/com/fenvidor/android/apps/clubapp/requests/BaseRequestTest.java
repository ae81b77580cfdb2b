package com.fenvidor.android.apps.clubapp.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppTest;
import com.fenvidor.android.apps.clubapp.LoginActivity;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.JitoOtpLoginResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * BaseRequest's rules and the OTP login, through the real request classes against the stand-in.
 */
public class BaseRequestTest extends ClubAppTest {
    /**
     * The test expects this number to be registered in the seed data, since the OTP and the member
     * name below are asserted for it.
     */
    private static final String MOBILE = "9876543210";

    @Test
    public void otpLoginAndGetRulesAgainstTheStandIn() {
        JitoOtpLoginResponse otp = fetch(cb -> new JitoOtpLoginRequest().login(MOBILE, cb));
        assertEquals("1234", otp.getOtp());
        // The explicit type witness is needed because the result is used directly as a call
        // receiver, which gives Java no target type to infer fetch's return type from.
        assertEquals("Arun Shah", ClubAppTest.<LoginResponse>fetch(cb -> new OtpVerifyRequest().verify(MOBILE, cb)).getMember().getName());
        // The replies of these two calls are discarded; they run only so that their params can be
        // checked in the log below.
        ClubAppTest.<LoginResponse>fetch(cb -> new LoginRequest(app()).login(MOBILE, "secret", cb));
        ClubAppTest.<JsonObject>fetch(cb -> new ForgotPasswordRequest(app()).forgotPassword(MOBILE, cb));
        // The request adds club_code itself, since only the mobile is passed in; ImmutableMap
        // equality ignores entry order.
        assertEquals(ImmutableMap.of("mobile", MOBILE, "club_code", "1"), last("verify_otp"));
        assertEquals(ImmutableMap.of("mobile", MOBILE), last("otp_login"));
        assertEquals(ImmutableMap.of("username", MOBILE, "password", "secret"), last("login"));
        assertEquals(ImmutableMap.of("mobile", MOBILE), last("forgotpassword"));

        // An unregistered number: the OTP reply models status as the String "0", while
        // LoginResponse models it as the int 0.
        assertEquals("0", ClubAppTest.<JitoOtpLoginResponse>fetch(cb -> new JitoOtpLoginRequest().login("9000000001", cb)).getStatus());
        assertEquals(0, ClubAppTest.<LoginResponse>fetch(cb -> new OtpVerifyRequest().verify("9000000001", cb)).getStatus());
    }

    @Test
    public void updatePostsAFormAndHandsBackTheReply() {
        // The &, space and = in the password test form encoding: if they were sent unescaped, the
        // pair would split and the stored map would differ.
        String reply = fetch(cb -> new ResetPasswordRequest(app()).resetPassword("9876500002", "p&ss word=1", cb));
        assertEquals("{\"status\":1,\"message\":\"Password updated\"}", reply);
        assertEquals(ImmutableMap.of("mobile", "9876500002", "password", "p&ss word=1"), last("reset_password"));
        // Logging in with the new password checks that the reset was actually stored.
        assertEquals(1, ClubAppTest.<LoginResponse>fetch(cb -> new LoginRequest(app()).login("9876500002", "p&ss word=1", cb)).getStatus());
    }

    /** update(), and a get() with no offline copy (a request built without a DAO). */
    @Test
    public void offlineUpdateOrRequestWithoutACopyOnlyShowsTheAlert() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // From here on, the active network is a disconnected Wi-Fi one, which the requests below
        // read as being offline.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        new ResetPasswordRequest(host).resetPassword(MOBILE, "x", new BaseCallBack<String>(host) {
            @Override
            public void onDataReady(String data) {
            }
        });
        assertEquals("No internet connection", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // Dismissing the dialog lets the isShowing check below pass only if the get shows a new
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        new AnniversaryRequest().get(new BaseCallBack<AnniversaryModel>(host) {
            @Override
            public void onDataReady(AnniversaryModel data) {
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Gives the last entry the server logged for the endpoint; a list with no entries makes
     * get(-1) throw, which fails the test.
     */
    private static Map<String, String> last(String endpoint) {
        List<Map<String, String>> sent = server.stored(endpoint);
        return sent.get(sent.size() - 1);
    }
}
