package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Request of a forgotten password; its reply is read as a StatusModel. The client's
 * forgotMyPassword sends nothing yet, so it holds no field and its body is an empty JSON object.
 */
public class ForgotPasswordModel implements Serializable {

    private final String TAG = "ForgotPasswordModel" ;

    /**
     * Accepts any JSON object.
     */
    public boolean toObject(String object) {
        try {
            new JSONObject(object) ;
            return true;
        }
        catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    public String toString() {
        return new JSONObject().toString() ;
    }
}
