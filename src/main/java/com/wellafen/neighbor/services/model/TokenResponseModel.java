package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Token handed out by token init, sign-in and refresh, stored as JSON under token.
 */
public class TokenResponseModel implements Serializable {
    private final String TAG = "TokenResponseModel";

    private final String TOKEN = "token";

    String token = null;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * "token" is required: without it this returns false and parseResponse reports the body as
     * unreadable.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            this.token = jObj.getString(TOKEN);
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    /**
     * Also the (empty) body of the refresh request, where the token is still null and left out.
     */
    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(TOKEN, token);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
