/*
 * Holds the four string fields of an image upload reply and maps them to and from a JSON object
 * keyed by the constants below. toObject fills the fields from a JSON string and toString writes
 * them back. Each method catches and logs any exception under TAG and returns false or null
 * instead of throwing.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageUploadResponseModel implements Serializable {

    private final String TAG = "UploadResponseModel";

    private final String ID = "id";
    private final String NAME = "name";
    private final String FULL_LINK = "fullLink";
    private final String CREATED_AT = "createdAt";

    String id = null;
    String name = null;
    String fullLink = null;
    String createdAt = null;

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

    public String getFullLink() {
        return fullLink;
    }

    public void setFullLink(String fullLink) {
        this.fullLink = fullLink;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Each key is optional, and an absent key leaves its field as it was. Parsing {} therefore
     * returns true with nothing changed, while a null or malformed jsonStr returns false.
     */
    public boolean toObject(String jsonStr) {
        boolean status = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(ID)) {
                this.id = jsonObject.getString(ID);
            }
            if (jsonObject.has(NAME)) {
                this.name = jsonObject.getString(NAME);
            }
            if (jsonObject.has(FULL_LINK)) {
                this.fullLink = jsonObject.getString(FULL_LINK);
            }
            if (jsonObject.has(CREATED_AT)) {
                this.createdAt = jsonObject.getString(CREATED_AT);
            }
            status = true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return status;
    }

    @Override
    public String toString() {
        // Returned as null if building the JSON throws.
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // put drops fields that are still null, so a reply with only id set serialises as just
            // {"id":...}.
            jsonObject.put(ID, this.id);
            jsonObject.put(NAME, this.name);
            jsonObject.put(FULL_LINK, this.fullLink);
            jsonObject.put(CREATED_AT, this.createdAt);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonStr;
    }
}
