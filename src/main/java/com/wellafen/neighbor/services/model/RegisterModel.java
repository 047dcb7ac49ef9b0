package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-up body: the form's names and email, the phone the user signed in with, the id of the
 * uploaded photo and the chosen building. Same keys as ProfileModel, so the server reads register
 * and edit alike; the building goes under "userBuildingsList" as BuildingSecondSubModel entries.
 * Kept on the device as its toString() text between the sign-up form and the building choice.
 */
public class RegisterModel implements Serializable {
    private final String TAG = "RegisterModel";

    private final String FIRST_NAME = "firstName";
    private final String LAST_NAME = "lastName";
    private final String EMAIL = "email";
    private final String MOBILE_NUMBER = "mobileNumber";
    private final String COUNTRY_CODE = "countryCode";
    private final String PROFILE_MEDIA_ID = "profileMediaID";
    private final String USER_BUILDINGS_LIST = "userBuildingsList";

    String firstName = null;
    String lastName = null;
    String email = null;
    String mobileNumber = null;
    String countryCode = null;
    String profileMediaID = null;
    BuildingSubListModel buildingSubListModel = null;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProfileMediaID() {
        return profileMediaID;
    }

    public void setProfileMediaID(String profileMediaID) {
        this.profileMediaID = profileMediaID;
    }

    public BuildingSubListModel getBuildingSubListModel() {
        return buildingSubListModel;
    }

    public void setBuildingSubListModel(BuildingSubListModel buildingSubListModel) {
        this.buildingSubListModel = buildingSubListModel;
    }

    /**
     * Every key is optional and an absent key keeps the current value.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(FIRST_NAME)) this.firstName = jObj.getString(FIRST_NAME);
            if (jObj.has(LAST_NAME)) this.lastName = jObj.getString(LAST_NAME);
            if (jObj.has(EMAIL)) this.email = jObj.getString(EMAIL);
            if (jObj.has(MOBILE_NUMBER)) this.mobileNumber = jObj.getString(MOBILE_NUMBER);
            if (jObj.has(COUNTRY_CODE)) this.countryCode = jObj.getString(COUNTRY_CODE);
            if (jObj.has(PROFILE_MEDIA_ID)) this.profileMediaID = jObj.getString(PROFILE_MEDIA_ID);
            if (jObj.has(USER_BUILDINGS_LIST) && !jObj.isNull(USER_BUILDINGS_LIST)) {
                BuildingSubListModel buildings = new BuildingSubListModel();
                buildings.toObject(jObj.getJSONArray(USER_BUILDINGS_LIST));
                this.buildingSubListModel = buildings;
            }
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    /**
     * Null fields, and a missing building list, are left out of the output.
     */
    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(FIRST_NAME, firstName);
            jObj.put(LAST_NAME, lastName);
            jObj.put(EMAIL, email);
            jObj.put(MOBILE_NUMBER, mobileNumber);
            jObj.put(COUNTRY_CODE, countryCode);
            jObj.put(PROFILE_MEDIA_ID, profileMediaID);
            jObj.put(USER_BUILDINGS_LIST, buildingSubListModel != null ? new JSONArray(buildingSubListModel.toString(true)) : null);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
