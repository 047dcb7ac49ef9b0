package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's profile. It is read from the profile, sign-in and register replies, kept on the
 * device as its toString() text, and sent as the body of edit profile and change building. The
 * photo comes back as a nested "media" object (MediaModel), the buildings under
 * "userBuildingsList" (BuildingModel entries) and the interests under "userInterestList"
 * (InterestSubModel entries).
 */
public class ProfileModel implements Serializable {
    private final String TAG = "ProfileModel";

    private final String ID = "id";
    private final String FIRST_NAME = "firstName";
    private final String LAST_NAME = "lastName";
    private final String EMAIL = "email";
    private final String MOBILE_NUMBER = "mobileNumber";
    private final String COUNTRY_CODE = "countryCode";
    private final String ABOUT = "about";
    private final String GENDER = "gender";
    private final String ONBOARDING_STEP = "onboardingStep";
    private final String PROFILE_MEDIA_ID = "profileMediaID";
    private final String MEDIA = "media";
    private final String ADDRESS = "address";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";
    private final String USER_BUILDINGS_LIST = "userBuildingsList";
    private final String USER_INTEREST_LIST = "userInterestList";

    String id = null;
    String firstName = null;
    String lastName = null;
    String email = null;
    String phone = null;
    String countryCode = null;
    String about = null;
    /**
     * "0" or null: not given, "1": male, any other id: female.
     */
    String gender_id = null;
    /**
     * "signup" while the user still has to register.
     */
    String onboardingStep = null;
    String profileMediaID = null;
    MediaModel mediaModel = null;
    String address = null;
    String latitude = null;
    String longitude = null;
    BuildingListModel buildingListModel = null;
    InterestSubListModel interestSubListModel = null;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getGender_id() {
        return gender_id;
    }

    public void setGender_id(String gender_id) {
        this.gender_id = gender_id;
    }

    public String getOnboardingStep() {
        return onboardingStep;
    }

    public void setOnboardingStep(String onboardingStep) {
        this.onboardingStep = onboardingStep;
    }

    public String getProfileMediaID() {
        return profileMediaID;
    }

    public void setProfileMediaID(String profileMediaID) {
        this.profileMediaID = profileMediaID;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    public void setMediaModel(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public BuildingListModel getBuildingListModel() {
        return buildingListModel;
    }

    public void setBuildingListModel(BuildingListModel buildingListModel) {
        this.buildingListModel = buildingListModel;
    }

    public InterestSubListModel getInterestSubListModel() {
        return interestSubListModel;
    }

    public void setInterestSubListModel(InterestSubListModel interestSubListModel) {
        this.interestSubListModel = interestSubListModel;
    }

    /**
     * "id" is required: a body without it returns false, so a status reply is not taken for a
     * profile. Every other key is optional and keeps the current value when absent. Absent lists
     * stay null; an empty array gives an empty list.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            this.id = jObj.getString(ID);
            if (jObj.has(FIRST_NAME)) this.firstName = jObj.getString(FIRST_NAME);
            if (jObj.has(LAST_NAME)) this.lastName = jObj.getString(LAST_NAME);
            if (jObj.has(EMAIL)) this.email = jObj.getString(EMAIL);
            if (jObj.has(MOBILE_NUMBER)) this.phone = jObj.getString(MOBILE_NUMBER);
            if (jObj.has(COUNTRY_CODE)) this.countryCode = jObj.getString(COUNTRY_CODE);
            if (jObj.has(ABOUT)) this.about = jObj.getString(ABOUT);
            if (jObj.has(GENDER)) this.gender_id = jObj.getString(GENDER);
            if (jObj.has(ONBOARDING_STEP)) this.onboardingStep = jObj.getString(ONBOARDING_STEP);
            if (jObj.has(PROFILE_MEDIA_ID)) this.profileMediaID = jObj.getString(PROFILE_MEDIA_ID);
            if (jObj.has(ADDRESS)) this.address = jObj.getString(ADDRESS);
            if (jObj.has(LATITUDE)) this.latitude = jObj.getString(LATITUDE);
            if (jObj.has(LONGITUDE)) this.longitude = jObj.getString(LONGITUDE);

            // A JSON null leaves the nested models as they are.
            if (jObj.has(MEDIA) && !jObj.isNull(MEDIA)) {
                MediaModel media = new MediaModel();
                media.toObject(jObj.getJSONObject(MEDIA).toString());
                this.mediaModel = media;
            }
            if (jObj.has(USER_BUILDINGS_LIST) && !jObj.isNull(USER_BUILDINGS_LIST)) {
                BuildingListModel buildings = new BuildingListModel();
                buildings.toObject(jObj.getJSONArray(USER_BUILDINGS_LIST));
                this.buildingListModel = buildings;
            }
            if (jObj.has(USER_INTEREST_LIST) && !jObj.isNull(USER_INTEREST_LIST)) {
                InterestSubListModel interests = new InterestSubListModel();
                interests.toObject(jObj.getJSONArray(USER_INTEREST_LIST));
                this.interestSubListModel = interests;
            }
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    /**
     * Writes every field, so the same text restores the stored profile and serves as the body of
     * edit profile and change building. Null fields are left out. profileMediaID falls back to the
     * id of the media model, so a profile given only a MediaModel still names its photo.
     */
    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(ID, id);
            jObj.put(FIRST_NAME, firstName);
            jObj.put(LAST_NAME, lastName);
            jObj.put(EMAIL, email);
            jObj.put(MOBILE_NUMBER, phone);
            jObj.put(COUNTRY_CODE, countryCode);
            jObj.put(ABOUT, about);
            jObj.put(GENDER, gender_id);
            jObj.put(ONBOARDING_STEP, onboardingStep);
            jObj.put(PROFILE_MEDIA_ID, profileMediaID != null ? profileMediaID
                    : (mediaModel != null ? mediaModel.getId() : null));
            jObj.put(MEDIA, mediaModel != null ? new JSONObject(mediaModel.toString()) : null);
            jObj.put(ADDRESS, address);
            jObj.put(LATITUDE, latitude);
            jObj.put(LONGITUDE, longitude);
            jObj.put(USER_BUILDINGS_LIST, buildingListModel != null ? new JSONArray(buildingListModel.toString(true)) : null);
            jObj.put(USER_INTEREST_LIST, interestSubListModel != null ? new JSONArray(interestSubListModel.toString(true)) : null);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
