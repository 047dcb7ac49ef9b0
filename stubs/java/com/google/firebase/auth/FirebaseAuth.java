// Stand-in for Firebase Authentication: the signed-in user (phone sign-in only), kept in the app's
// own storage, so that it stays signed in across restarts until signOut().
// The uid follows from the phone number: "uid_" and its digits.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final String USER_PHONE_NUMBER = "phoneNumber";

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    private static SharedPreferences storage() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.auth.stand_in", Context.MODE_PRIVATE);
    }

    private static String uidFor(String phoneNumber) {
        return "uid_" + phoneNumber.replaceAll("[^0-9]", "");
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        String phoneNumber = storage().getString(USER_PHONE_NUMBER, null);
        return phoneNumber == null ? null : new FirebaseUser(uidFor(phoneNumber), phoneNumber);
    }

    public synchronized String getUid() {
        FirebaseUser currentUser = getCurrentUser();
        return currentUser == null ? null : currentUser.getUid();
    }

    /** Succeeds when the credential holds the code sent for its verification id; fails otherwise. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.phoneNumberFor(credential);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        final FirebaseUser user = new FirebaseUser(uidFor(phoneNumber), phoneNumber);
        storage().edit().putString(USER_PHONE_NUMBER, phoneNumber).commit();
        AuthResult result = new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
        return Tasks.forResult(result);
    }

    public synchronized void signOut() {
        storage().edit().remove(USER_PHONE_NUMBER).commit();
    }
}
