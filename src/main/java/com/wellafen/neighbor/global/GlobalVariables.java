package com.wellafen.neighbor.global;

/**
 * Keys of the values the app keeps in its shared preferences. They are static, but callers also
 * read them through the instance from AppController.getGlobalVariables().
 */
public class GlobalVariables {

    // The bearer token of the session: first the guest token, then the signed-in user's.
    public static final String SHARED_PREFERENCE_TOKEN = "token";
    // The cookie from the sign-in reply, sent back with every request.
    public static final String SHARED_PREFERENCE_COOKIE = "cookie";
    // The signed-in user's ProfileModel, as its toString() JSON.
    public static final String SHARED_PREFERENCE_PROFILE = "profile";
    // The RegisterModel filled in at sign-up, as its toString() JSON, until it is registered.
    public static final String SHARED_PREFERENCE_USER_DATA = "user_data";
    // A generated id for a device that reports no ANDROID_ID. It outlives logout.
    public static final String SHARED_PREFERENCE_UNIQUE_ID = "unique_id";
}
