/*
 * Drives phone-number sign-in through the login and code screens under Robolectric. A number with
 * no resident ends on registration. A resident's number reaches home, which finishes both sign-in
 * screens and starts the token refresh service; the test then runs that service by hand, follows
 * renewals of the stored token on the looper clock and checks they stop once it is destroyed. The
 * other tests walk the error paths (empty number, wrong codes, the resend countdown, the cap on
 * tries) and a fresh code request after six misses that still signs in and stores the Firebase
 * uid.
 */
package com.wellafen.neighbor.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wellafen.neighbor.AppTestBase;
import com.wellafen.neighbor.MainActivity;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.background_service.RefreshTokenService;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.registration.RegisterActivity;
import com.wellafen.neighbor.services.model.RegisterFirebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Phone sign-in, what home does after it, and the token refresh service. */
public class SignInTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads the stored token afresh on each call, so the comparisons below see each renewal.
     */
    private String token() {
        return GlobalFunctions.getSharedPreferenceString(app, GlobalVariables.SHARED_PREFERENCE_TOKEN);
    }

    @Test
    public void newNumberEndsOnRegistration() {
        next(typeNumberAndCode("+1", "5550199999"), RegisterActivity.class);
    }

    /** Home, once open after a first sign-in, finishes the sign-in screens and runs the refresh service, which renews the token. */
    @Test
    public void firstSignInOpensHomeThatFinishesSignInAndRefreshesToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OtpActivity otp = typeNumberAndCode(login, "+1", "5550100001");
        next(otp, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(otp.isFinishing());
        // Robolectric records started services instead of running them, so the intent home sent is
        // taken from the queue and checked to name the refresh service.
        Intent started = notNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(RefreshTokenService.class.getName(), started.getComponent().getClassName());

        String signedIn = token();
        // The service is built from that same intent and given one start command by hand, with
        // flags 0 and start id 1.
        ServiceController<RefreshTokenService> service =
                Robolectric.buildService(RefreshTokenService.class, started).create().startCommand(0, 1);
        // The first renewal is expected right after the start, before any interval has passed on
        // the clock.
        idleUntil("a refreshed token", () -> !signedIn.equals(token()));
        String refreshed = token();
        // Moving the clock by exactly one REFRESH_TOKEN_INTERVAL must bring the next renewal.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(RefreshTokenService.REFRESH_TOKEN_INTERVAL));
        idleUntil("the next refresh", () -> !refreshed.equals(token()));

        service.destroy();
        String last = token();
        // After destroy, two intervals pass on the clock; the loop then sleeps 20 × 25 ms, about
        // half a second of real time, idling between sleeps so a reply from another thread would
        // still be applied before the comparison.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2 * RefreshTokenService.REFRESH_TOKEN_INTERVAL));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25); // time for a reply, had a request gone out
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("no refresh after stop", last, token());
    }

    /** Empty number, wrong code, resend after the countdown, and the dialog after too many tries. */
    @Test
    public void loginAndOtpErrorPaths() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText number = login.findViewById(R.id.et_mobile_number);
        ((EditText) login.findViewById(R.id.et_country_code)).setText("+1");
        login.findViewById(R.id.tv_next).performClick();
        // An empty number sets the error on the number field and starts no screen.
        assertEquals(login.getString(R.string.login_enter_mobile_number), String.valueOf(number.getError()));
        assertNull(shadowOf(login).getNextStartedActivity());

        number.setText("5550100002");
        login.findViewById(R.id.tv_next).performClick();
        OtpActivity otp = next(login, OtpActivity.class);
        idleUntil("the code", () -> PhoneAuthProvider.getLastVerificationId() != null);
        EditText code = otp.findViewById(R.id.otp_view);
        code.setText(wrongCode());
        // A wrong code clears the field and starts nothing; the cleared field is what the wait
        // watches.
        idleUntil("the field cleared", () -> code.getText().length() == 0);
        assertNull(shadowOf(otp).getNextStartedActivity());

        assertFalse(otp.findViewById(R.id.resend_code_tv).isEnabled());
        // The resend link starts disabled, and one minute and one second on the looper clock
        // enable it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(otp.findViewById(R.id.resend_code_tv).isEnabled());
        String firstId = PhoneAuthProvider.getLastVerificationId();
        otp.findViewById(R.id.resend_code_tv).performClick();
        shadowOf(getMainLooper()).idle();
        // A resend asks for a new verification id and disables the link again, restarting the
        // countdown.
        assertNotEquals(firstId, PhoneAuthProvider.getLastVerificationId());
        assertFalse(otp.findViewById(R.id.resend_code_tv).isEnabled());

        // OTP_MAX_ATTEMPT_COUNT is 6: five more wrong codes, then the next try is refused
        for (int i = 0; i < 5; i++) {
            code.setText(wrongCode());
            idleUntil("the field cleared", () -> code.getText().length() == 0);
        }
        // With six wrong tries used, even the last code sent is refused: the max-attempt dialog
        // shows, and its positive button closes the code screen without opening home.
        code.setText(PhoneAuthProvider.getLastSentCode());
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertShownInDialog(otp.getString(R.string.otp_max_attempt));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
        assertTrue(otp.isFinishing());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    private static String wrongCode() {
        // When the last code sent is "000000" this returns "111111"; for any other code it returns
        // "000000", so the result always differs from the right code.
        return PhoneAuthProvider.getLastSentCode().equals("000000") ? "111111" : "000000";
    }

    private static void assertShownInDialog(String expected) {
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expected));
    }

    /** Six wrong codes, back to the number and a new code: a first sign-in that stores its Firebase uid. */
    @Test
    public void newCodeScreenAfterSixWrongCodesSignsInAndStoresUid() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_country_code)).setText("+1");
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText("5550100001");
        login.findViewById(R.id.tv_next).performClick();
        OtpActivity first = next(login, OtpActivity.class);
        idleUntil("the code", () -> PhoneAuthProvider.getLastVerificationId() != null);
        EditText code = first.findViewById(R.id.otp_view);
        for (int i = 0; i < 6; i++) {
            code.setText(wrongCode());
            idleUntil("the field cleared", () -> code.getText().length() == 0);
        }
        // The edit link goes back to the still-open login screen, where the same number asks for a
        // new code; that code signs in despite the six misses on the first code screen.
        first.findViewById(R.id.tv_edit).performClick();
        next(typeNumberAndCode(login, "+1", "5550100001"), MainActivity.class);

        // A one-element array lets the anonymous listener write a value that the wait condition
        // below reads, since both can only capture effectively final locals.
        RegisterFirebase[] stored = new RegisterFirebase[1];
        FirebaseDatabase.getInstance().getReference().child("Users").child("user_1")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot snapshot) { stored[0] = snapshot.getValue(RegisterFirebase.class); }

                    @Override public void onCancelled(DatabaseError error) { }
                });
        idleUntil("the stored user", () -> stored[0] != null);
        // The uid saved under Users/user_1 must match the current Firebase Auth uid.
        assertEquals(FirebaseAuth.getInstance().getUid(), stored[0].getUid());
    }
}
