// Stand-in for Firebase Authentication's phone sign-in service. verifyPhoneNumber makes a random
// 6-digit code, "sends" it by writing it to the log (tag PhoneAuthProvider) and keeps it for
// getLastSentCode(), then calls onCodeSent on the main looper with a new verification id. A
// credential made from that id and the right code signs in (FirebaseAuth.signInWithCredential).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class PhoneAuthProvider {

    private static final String TAG = "PhoneAuthProvider";
    private static final Random RANDOM = new SecureRandom();

    /** verification id -> {phone number, code} of every code sent in this process */
    private static final Map<String, String[]> sentCodes = new HashMap<>();
    private static String lastSentCode;
    private static String lastVerificationId;

    private PhoneAuthProvider() {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler main = new Handler(Looper.getMainLooper());
        String phoneNumber = options.phoneNumber;
        int digits = phoneNumber.replaceAll("[^0-9]", "").length();
        if (!phoneNumber.matches("\\+?[0-9 ()-]+") || digits < 6 || digits > 15) {
            final FirebaseException error = new FirebaseException(
                    "The format of the phone number provided is incorrect: " + phoneNumber);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(error);
                }
            });
            return;
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        final String verificationId = UUID.randomUUID().toString();
        synchronized (PhoneAuthProvider.class) {
            sentCodes.put(verificationId, new String[]{phoneNumber, code});
            lastSentCode = code;
            lastVerificationId = verificationId;
        }
        Log.i(TAG, "SMS to " + phoneNumber + ": your verification code is " + code);
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId");
        }
        if (smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without smsCode");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code of the last "SMS" sent in this process (null before any), for a run to type in. */
    public static synchronized String getLastSentCode() {
        return lastSentCode;
    }

    /** The verification id that came with the last code. */
    public static synchronized String getLastVerificationId() {
        return lastVerificationId;
    }

    /** The phone number the credential's code was sent to, or null when the code is wrong. */
    static synchronized String phoneNumberFor(PhoneAuthCredential credential) {
        String[] sent = sentCodes.get(credential.getVerificationId());
        return sent != null && sent[1].equals(credential.getSmsCode()) ? sent[0] : null;
    }
}
