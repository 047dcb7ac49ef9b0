package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply holding a "notificationList" array. No screen lists notifications yet, so the
 * entries are only kept as the array's JSON text.
 */
public class NotificationListModel implements Serializable {

    private final String TAG = "NotificationListModel" ;
    private final String RESPONSE = "notificationList" ;

    String notificationList = "[]";

    /**
     * Returns false, keeping the old text, when "notificationList" is missing or not an array.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            notificationList = jsonObject.getJSONArray(RESPONSE).toString();
            return true;
        }
        catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RESPONSE, new JSONArray(notificationList));
            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
