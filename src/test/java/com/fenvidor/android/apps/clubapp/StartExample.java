package com.fenvidor.android.apps.clubapp;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: launches LoginActivity under Robolectric with the backend stand-in running
 * and prints what the screen shows (mvn -B test -Dtest=StartExample).
 */
public class StartExample extends ClubAppTest {
    @Test
    public void start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("LoginActivity shows:\n" + shown(login.getWindow().getDecorView()));
    }
}
