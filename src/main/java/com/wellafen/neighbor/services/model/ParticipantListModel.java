/*
 * Converts between a body whose "userList" array holds participant objects and a list of
 * ParticipantModel. Each element is handed to ParticipantModel's own toObject and toString.
 * Reading builds the new list aside before swapping it in. Writing rebuilds the wrapper from each
 * element's JSON text, so toString's output can be read back by toObject.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List wrapper for the "userList" array of ParticipantModel entries.
 */
public class ParticipantListModel implements Serializable {

    private final String TAG = "ParticipantListModel" ;
    private final String RESPONSE = "userList" ;

    /**
     * Starts empty, so toString gives {"userList":[]} before any body is read.
     */
    List<ParticipantModel> participantModels = new ArrayList<>();

    public List<ParticipantModel> getParticipantModels() {
        return participantModels;
    }

    public void setParticipantModels(List<ParticipantModel> participantModels) {
        this.participantModels = participantModels;
    }

    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            // Nothing is replaced if "userList" is missing or an element is not an object. The
            // method returns false and the old list stays.
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE) ;

            List<ParticipantModel> participantModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject participantObject = jsonArray.getJSONObject(i);
                ParticipantModel participantModel = new ParticipantModel();
                // The element's boolean result is not checked, so each array object becomes a
                // participant whatever keys it holds; an object with none of the five keys adds
                // one with every field null.
                participantModel.toObject(participantObject.toString());
                participantModelList.add(participantModel);
            }

            participantModels = participantModelList;
            return true;
        }
        catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // If the setter was given null, size() throws here and the catch makes toString return
            // null.
            for (int i = 0; i < participantModels.size(); i++) {
                // Each element's text is parsed back into an object so the array nests objects
                // rather than quoted strings.
                jsonArray.put(new JSONObject(participantModels.get(i).toString()));
            }

            jsonObject.put(RESPONSE, jsonArray);

            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
