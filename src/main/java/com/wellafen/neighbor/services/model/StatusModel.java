package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Plain server answer: a status flag and a message, stored as JSON under status and message.
 */
public class StatusModel implements Serializable {
    private final String TAG = "StatusModel";

    private final String STATUS = "status";
    private final String MESSAGE = "message";

    boolean status = false;
    String message = null;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * "status" is required: a body without it returns false, so parseResponse moves on to the
     * next candidate (a token or a profile). "message" is optional and keeps its value when
     * absent.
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
            // A null message is left out, since put with null removes the key.
            jObj.put(MESSAGE, message);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
