package com.wellafen.neighbor;

import static org.junit.Assert.assertTrue;

import com.wellafen.neighbor.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command runs this: it starts the app at its launcher with no session stored
 * and prints the texts of the screen that it reaches.
 */
public class StartAppTest extends AppTestBase {

    @Test
    public void startWithoutSessionOpensPhoneLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        System.out.println("Stand-in server: " + server.baseUrl());
        System.out.println("Screen reached: " + login.getClass().getSimpleName());
        for (String shown : texts(login.getWindow().getDecorView())) {
            System.out.println("  " + shown);
        }
    }
}
