package com.fenvidor.android.apps.clubapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.requests.OtpVerifyRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.fenvidor.clubapp.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Shared set-up: the backend stand-in on the app's port (fresh seed data for each test class),
 * a signed-in member, and waiting for Volley's replies on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClubAppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(8089);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Snackbars queue in one manager for the whole process: each test starts with none. */
    @Before
    public void forgetSnackbars() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds, for 15 s at most. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitFor with the clock moving on (layout passes, timed refreshes, a snackbar giving way). */
    protected static void until(BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** The device loses its network: requests answer from the offline copy, or say there is none. */
    protected static void offline() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Waits until Volley has delivered every reply, as a user reads a screen before leaving it. */
    protected static void settle() throws ReflectiveOperationException {
        Field field = ClubAppApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(ClubAppApplication.getInstance());
        int[] pending = new int[1];
        waitFor(() -> {
            pending[0] = 0;
            queue.cancelAll(request -> pending[0]++ < 0);
            return pending[0] == 0;
        });
    }

    /** Sends one request through the app's own class and waits for what reaches its callback. */
    @SuppressWarnings("unchecked")
    protected static <T> T fetch(Consumer<BaseCallBack<T>> request) {
        final Object[] reply = new Object[1];
        request.accept(new BaseCallBack<T>() {
            @Override
            public void onDataReady(T data) {
                reply[0] = data;
            }
        });
        waitFor(() -> reply[0] != null);
        return (T) reply[0];
    }

    /** Signs the member of this mobile in, as OtpActivity does after verify_otp. */
    protected static LoginResponse signIn(String mobile) {
        LoginResponse login = fetch(cb -> new OtpVerifyRequest().verify(mobile, cb));
        UserUtil.loginUser(app(), login, "");
        UserUtil.loginMobileNumber(app(), mobile);
        return login;
    }

    /** Answers the offline-data offer that LoginActivity shows after a sign-in and at a start with a stored login. */
    protected static void answerOffer(int button) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Signs in on a fresh LoginActivity with this password and answers the offline-data offer. */
    protected static LoginActivity passwordLogin(String mobile, String password, int offer) {
        UserUtil.logoutUser(app());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.input_email)).setText(mobile);
        ((TextView) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        answerOffer(offer);
        return login;
    }

    /** Home as the launcher opens it for a signed-in member. */
    protected static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens a screen in Home as a tile or drawer entry does, and waits until it shows text. */
    protected static View open(HomeActivity home, Fragment fragment, String title, String expected) {
        home.redirectFragment(fragment, title);
        waitFor(() -> fragment.getView() != null && shown(fragment.getView()).contains(expected));
        return fragment.getView();
    }

    /** All text that a view tree shows. */
    protected static String shown(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
