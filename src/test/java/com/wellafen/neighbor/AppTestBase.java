package com.wellafen.neighbor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.wellafen.neighbor.login.LoginActivity;
import com.wellafen.neighbor.login.OtpActivity;
import com.wellafen.neighbor.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test as a fresh app process would start: the stand-in server on this machine, the
 * setting that points the app at it, an empty database and nobody signed in (each test has new
 * shared preferences, where the sign-in stand-in keeps its user).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        System.setProperty("neighbor.api.base", server.baseUrl());
        FirebaseDatabase.resetForTests();
    }

    @After
    public void stopServer() {
        System.clearProperty("neighbor.api.base");
        server.stop();
    }

    /** Lets the main looper run, with the server's replies, until the condition holds. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits for the screen that the activity starts, checks its class and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return nextController(from, screen).get();
    }

    /** As next, keeping the controller that moves the screen through its lifecycle. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
        idleUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The screen that the activity started for a result, taken off the list of started screens too,
     * so that next() never mistakes it for a later start.
     */
    protected static ShadowActivity.IntentForResult startedForResult(Activity from) {
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Signs in from the login screen with the code the sign-in stand-in sent; returns the OTP screen. */
    protected OtpActivity typeNumberAndCode(String countryCode, String number) {
        return typeNumberAndCode(Robolectric.buildActivity(LoginActivity.class).setup().get(), countryCode, number);
    }

    protected OtpActivity typeNumberAndCode(LoginActivity login, String countryCode, String number) {
        ((EditText) login.findViewById(R.id.et_country_code)).setText(countryCode);
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText(number);
        login.findViewById(R.id.tv_next).performClick();
        OtpActivity otp = next(login, OtpActivity.class);
        idleUntil("the code", () -> PhoneAuthProvider.getLastSentCode() != null);
        ((EditText) otp.findViewById(R.id.otp_view)).setText(PhoneAuthProvider.getLastSentCode());
        return otp;
    }

    /** Signs in a user who already has a building, and opens the home screen. */
    protected MainActivity signInResident(String countryCode, String number) {
        return next(typeNumberAndCode(countryCode, number), MainActivity.class);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every shown text of a view tree, in layout order. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    protected static void assertShown(Activity activity, String expected) {
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(expected + " not in " + shown, shown.contains(expected));
    }

    protected static <T> T notNull(T value) {
        assertNotNull(value);
        return value;
    }
}
