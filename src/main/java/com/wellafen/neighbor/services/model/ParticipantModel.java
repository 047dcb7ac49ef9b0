/*
 * Holds one participant's fields as strings and converts them to and from a flat JSON object with
 * five keys. ParticipantListModel calls toObject for each "userList" element and toString when
 * rebuilding that array. Fields start null and toObject overwrites only the keys present, so an
 * instance reused for a second body keeps any values the second body lacks.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One participant of the user's building: id, names, status line and the link of the profile
 * photo, under id, firstName, lastName, userStatus and profileImage.
 */
public class ParticipantModel implements Serializable {
    private final String TAG = "ParticipantModel";

    private final String ID = "id";
    private final String FIRST_NAME = "firstName";
    private final String LAST_NAME = "lastName";
    private final String USER_STATUS = "userStatus";
    private final String PROFILE_IMAGE = "profileImage";

    String id = null;
    String firstName = null;
    String lastName = null;
    String userStatus = null;
    String profileImage = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * Every key is optional; an absent key keeps the current value.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            // getString turns a number into its text, so an id sent as 7 is stored as "7".
            if (jObj.has(ID)) this.id = jObj.getString(ID);
            if (jObj.has(FIRST_NAME)) this.firstName = jObj.getString(FIRST_NAME);
            if (jObj.has(LAST_NAME)) this.lastName = jObj.getString(LAST_NAME);
            if (jObj.has(USER_STATUS)) this.userStatus = jObj.getString(USER_STATUS);
            if (jObj.has(PROFILE_IMAGE)) this.profileImage = jObj.getString(PROFILE_IMAGE);
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        // Keys are assigned in order, so when a later key fails to read, the earlier ones stay
        // updated even though false is returned.
        return false;
    }

    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            // put with a null value leaves the key out, so a participant with only id "7" set is
            // written as {"id":"7"}.
            jObj.put(ID, id);
            jObj.put(FIRST_NAME, firstName);
            jObj.put(LAST_NAME, lastName);
            jObj.put(USER_STATUS, userStatus);
            jObj.put(PROFILE_IMAGE, profileImage);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        // Null only if building the object throws; callers that parse this text must allow for
        // that.
        return jsonStr;
    }
}
