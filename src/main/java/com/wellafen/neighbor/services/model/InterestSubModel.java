/*
 * Holds one user-interest link, made of userID and interestID plus an optional nested
 * InterestModel, and converts it to and from JSON. toObject reads the two IDs as required keys and
 * hands an "interest" object, when present, to InterestModel.toObject. toString nests the
 * InterestModel's own JSON back under that key. Exceptions are logged under TAG and reported as
 * false or null.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class InterestSubModel implements Serializable {

    private final String TAG = "InterestSubModel";

    private final String USER_ID = "userID";
    private final String INTEREST_ID = "interestID";
    private final String INTEREST = "interest";

    String userID = null;
    String interestID = null;
    InterestModel interestModel = null;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getInterestID() {
        return interestID;
    }

    public void setInterestID(String interestID) {
        this.interestID = interestID;
    }

    public InterestModel getInterestModel() {
        return interestModel;
    }

    public void setInterestModel(InterestModel interestModel) {
        this.interestModel = interestModel;
    }

    public boolean toObject(String interestSubModel) {
        boolean status = false;

        try {
            JSONObject jsonObject = new JSONObject(interestSubModel);
            // userID and interestID must both be present. A missing one throws and the method
            // returns false; if only interestID was absent, userID keeps its new value.
            this.userID = jsonObject.getString(USER_ID);
            this.interestID = jsonObject.getString(INTEREST_ID);
            if (jsonObject.has(INTEREST)) {
                InterestModel interest = new InterestModel();
                JSONObject jsonObject1 = new JSONObject();
                // getJSONObject throws when "interest" holds something other than an object, such
                // as a JSON null. Such input returns false even though both IDs were already
                // stored.
                jsonObject1 = jsonObject.getJSONObject(INTEREST);
                if (jsonObject1 != null) {
                    interest.toObject(jsonObject1.toString());
                }
                // Assigned whether or not the nested parse succeeded, since the result of
                // InterestModel.toObject is ignored.
                this.interestModel = interest;
            }
            status = true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return status;
    }

    @Override
    public String toString() {
        String interestSubModel = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(USER_ID, this.userID);
            jsonObject.put(INTEREST_ID, this.interestID);
            // A null interestModel leaves the key out, because put drops null values.
            jsonObject.put(INTEREST, this.interestModel != null ? new JSONObject(this.interestModel.toString()) : null);

            interestSubModel = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return interestSubModel;
    }
}
