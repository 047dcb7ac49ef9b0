/*
 * Holds a list of InterestSubModel entries and converts it to and from JSON the same way
 * InterestListModel does, under the same "userInterestList" key. Elements pass through
 * InterestSubModel.toObject and InterestSubModel.toString as JSON text. getIDs extracts just the
 * interest IDs. All parsing and writing methods log and swallow exceptions, returning false or
 * null.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestSubListModel implements Serializable {

    private final String TAG = "InterestSubListModel";
    private final String RESPONSE = "userInterestList";
    List<InterestSubModel> interestModels = new ArrayList<>();

    public List<InterestSubModel> getInterestModels() {
        return interestModels;
    }

    public void setInterestModels(List<InterestSubModel> interestModels) {
        this.interestModels = interestModels;
    }

    /**
     * Builds a new list on each call, in list order, with one entry per element. An element whose
     * interestID was never read contributes null, and an empty list gives an empty result.
     */
    public List<String> getIDs() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < interestModels.size(); i++) {
            list.add(interestModels.get(i).getInterestID());
        }
        return list;
    }

    /**
     * getJSONArray throws if the key is absent or not an array. Because interestModels is assigned
     * only after the loop, a failure anywhere leaves the old list in place.
     */
    public boolean toObject(String interestList) {
        boolean status = false;
        try {
            JSONObject jsonObject = new JSONObject(interestList);

            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);


            List<InterestSubModel> interestModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                InterestSubModel interestModel = new InterestSubModel();

                // Its false return is ignored, so an element lacking userID or interestID is still
                // added with only the fields read before the failure.
                interestModel.toObject(jsonObject1.toString());

                interestModelList.add(interestModel);

            }

            this.interestModels = interestModelList;

            status = true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return status;
    }

    /**
     * Takes the array itself rather than the wrapping object. A null array throws at length(), and
     * the method returns false.
     */
    public boolean toObject(JSONArray jsonArray) {
        boolean status = false;
        try {

            List<InterestSubModel> interestModels = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject interestModelObject = jsonArray.getJSONObject(i);
                InterestSubModel interestModel = new InterestSubModel();
                interestModel.toObject(interestModelObject.toString());
                interestModels.add(interestModel);
            }

            this.interestModels = interestModels;

            status = true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return status;
    }

    @Override
    public String toString() {
        String interestList = null;
        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            // Re-parsing each element's text makes it nest as a JSON object rather than as an
            // escaped string.
            for (int i = 0; i < interestModels.size(); i++) {
                JSONObject interestModelOBject = new JSONObject(interestModels.get(i).toString());

                jsonArray.put(interestModelOBject);
            }

            jsonObject.put(RESPONSE, jsonArray);

            interestList = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return interestList;
    }

    /**
     * true returns only the array text, and false returns the wrapped {"userInterestList":[...]}
     * form, identical to toString().
     */
    public String toString(boolean flag) {
        String interestList = null;
        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < interestModels.size(); i++) {
                JSONObject interestModelOBject = new JSONObject(interestModels.get(i).toString());

                jsonArray.put(interestModelOBject);
            }

            if (!flag) {
                jsonObject.put(RESPONSE, jsonArray);
                interestList = jsonObject.toString();
            } else {
                interestList = jsonArray.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return interestList;
    }
}
