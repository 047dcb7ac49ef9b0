/*
 * Carries a media item's id and link as strings, converting them to and from a flat JSON object
 * whose keys match between toObject and toString.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class MediaModel implements Serializable {
    private final String TAG = "MediaModel";

    private final String ID = "id";
    private final String FULL_LINK = "fullLink";

    String id = null;
    String fullLink = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullLink() {
        return fullLink;
    }

    public void setFullLink(String fullLink) {
        this.fullLink = fullLink;
    }

    /**
     * Fields whose keys are missing keep their previous value. On malformed input the exception is
     * logged and false is returned with nothing changed.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(ID)) this.id = jObj.getString(ID);
            if (jObj.has(FULL_LINK)) this.fullLink = jObj.getString(FULL_LINK);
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
            // A null field is left out of the output, since org.json's put removes the key when
            // the value is null.
            jObj.put(ID, id);
            jObj.put(FULL_LINK, fullLink);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
