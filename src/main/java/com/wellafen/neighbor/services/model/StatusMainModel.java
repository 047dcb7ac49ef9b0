package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Answer to the status, availability and lat/long updates. Same keys as StatusModel (status and
 * message) but a type of its own, so parseResponse routes these requests apart from StatusModel.
 */
public class StatusMainModel implements Serializable {
    private final String TAG = "StatusMainModel";

    private final String STATUS = "status";
    private final String MESSAGE = "message";

    boolean status = false;
    String message = null;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * "status" is required and "message" optional, as in StatusModel.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            this.status = jObj.getBoolean(STATUS);
            if (jObj.has(MESSAGE)) this.message = jObj.getString(MESSAGE);
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(STATUS, status);
            jObj.put(MESSAGE, message);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
