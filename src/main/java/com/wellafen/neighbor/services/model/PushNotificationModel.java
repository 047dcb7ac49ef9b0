/*
 * Carries a chat message notice as eight text fields and converts it to and from a flat JSON
 * object, one key per field. Callers fill it through the setters and take toString() as the body;
 * toObject reads the same keys back. Every value is text, so the long timestamp and boolean
 * dateAdded of a Messages entry must be turned into strings before they are set.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Notice of a new chat message, sent to the server so it can notify the building. It repeats the
 * message's fields, all as strings, plus the chat type ("1" all, "2" help, "3" family).
 */
public class PushNotificationModel implements Serializable {
    private final String TAG = "PushNotificationModel";

    private final String MESSAGE = "message";
    private final String SENDER_ID = "senderId";
    private final String TIMESTAMP = "timestamp";
    /**
     * The JSON key is "currentTime" while the field and the Messages property are spelled
     * currenttime, so the two names must not be mixed when matching keys.
     */
    private final String CURRENT_TIME = "currentTime";
    private final String FIRST_NAME = "firstName";
    private final String STAR = "star";
    private final String TYPE = "type";
    private final String DATE_ADDED = "dateAdded";

    String message = null;
    String senderId = null;
    /**
     * Held as the text of the milliseconds value, e.g. 1234 is set as "1234".
     */
    String timestamp = null;
    String currenttime = null;
    String firstName = null;
    String star = null;
    String type = null;
    String dateAdded = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * Every key is optional; an absent key keeps the current value.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(MESSAGE)) this.message = jObj.getString(MESSAGE);
            if (jObj.has(SENDER_ID)) this.senderId = jObj.getString(SENDER_ID);
            // getString turns numbers and booleans into their text, so a body sending timestamp as
            // 1234 or dateAdded as true still reads as "1234" or "true".
            if (jObj.has(TIMESTAMP)) this.timestamp = jObj.getString(TIMESTAMP);
            if (jObj.has(CURRENT_TIME)) this.currenttime = jObj.getString(CURRENT_TIME);
            if (jObj.has(FIRST_NAME)) this.firstName = jObj.getString(FIRST_NAME);
            if (jObj.has(STAR)) this.star = jObj.getString(STAR);
            if (jObj.has(TYPE)) this.type = jObj.getString(TYPE);
            if (jObj.has(DATE_ADDED)) this.dateAdded = jObj.getString(DATE_ADDED);
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        // Keys are read in order, so a key that fails after earlier ones leaves those earlier
        // fields updated although false is returned.
        return false;
    }

    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            // A null field is left out by put, so a notice with only message and type set is
            // written with just those two keys.
            jObj.put(MESSAGE, message);
            jObj.put(SENDER_ID, senderId);
            jObj.put(TIMESTAMP, timestamp);
            jObj.put(CURRENT_TIME, currenttime);
            jObj.put(FIRST_NAME, firstName);
            jObj.put(STAR, star);
            jObj.put(TYPE, type);
            jObj.put(DATE_ADDED, dateAdded);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        // Null only if building the object throws.
        return jsonStr;
    }
}
