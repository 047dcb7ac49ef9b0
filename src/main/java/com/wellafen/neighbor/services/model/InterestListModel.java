/*
 * Holds a list of InterestModel entries read from or written to JSON. The String form of toObject
 * expects the array under the "userInterestList" key, while the JSONArray form takes a bare array.
 * toString always wraps the array under that key, and toString(boolean) can return it bare. Each
 * element passes through InterestModel.toObject or InterestModel.toString as JSON text, and every
 * method logs and swallows exceptions.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestListModel implements Serializable {

    private final String TAG = "InterestListModel";

    private final String RESPONSE = "userInterestList";

    List<InterestModel> interestModels = new ArrayList<>();

    public List<InterestModel> getInterestModels() {
        return interestModels;
    }

    public void setInterestModels(List<InterestModel> interestModels) {
        this.interestModels = interestModels;
    }

    /**
     * getJSONArray throws when the key is missing or not an array. The list is replaced only after
     * every element has been read, so any thrown failure leaves interestModels unchanged and
     * returns false.
     */
    public boolean toObject(String interestList) {
        boolean status = false;
        try {
            JSONObject jsonObject = new JSONObject(interestList);

            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);


            List<InterestModel> interestModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                InterestModel interestModel = new InterestModel();

                // The return value is ignored, so an element missing a required key is still
                // added, holding only the fields read before InterestModel.toObject stopped.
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
     * Runs the same element loop as toObject(String) on an array that has already been extracted.
     * A null array throws at length(), and the method returns false.
     */
    public boolean toObject(JSONArray jsonArray) {
        boolean status = false;
        try {

            List<InterestModel> interestModels = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject interestModelObject = jsonArray.getJSONObject(i);

                InterestModel interestModel = new InterestModel();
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

            // Each element's JSON text is parsed back into a JSONObject so it nests as an object
            // rather than as an escaped string.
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
     * When flag is true, returns the bare array text, for example [{...},{...}] for two entries.
     * When flag is false, returns the same wrapped form as toString(), {"userInterestList":[...]}.
     * An empty list yields [] or {"userInterestList":[]}.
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
