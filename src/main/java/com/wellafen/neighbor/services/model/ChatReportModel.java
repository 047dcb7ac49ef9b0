package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A report reason (id and name), and also the answer to a report, block or unblock, which only
 * needs its id.
 */
public class ChatReportModel implements Serializable {
    private final String TAG = "ChatReportModel";

    private final String ID = "id";
    private final String NAME = "name";

    String id = null;
    String name = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * "id" is required and "name" optional. Without an id this returns false, so parseResponse
     * reports the reply as unreadable.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            this.id = jObj.getString(ID);
            if (jObj.has(NAME)) this.name = jObj.getString(NAME);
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
            jObj.put(ID, id);
            jObj.put(NAME, name);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
