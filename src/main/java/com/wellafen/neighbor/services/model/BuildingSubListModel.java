/*
 * Holds a list of BuildingSecondSubModel entries under the same userBuildingsList key that
 * BuildingListModel uses, with the same read and write paths. toObject(String) reads the wrapped
 * object, toObject(JSONArray) reads a bare array, and each element is parsed by
 * BuildingSecondSubModel.toObject from its own JSON text. toString writes the wrapped form, and
 * toString(boolean) chooses between wrapped and bare output.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuildingSubListModel implements Serializable {

    private final String TAG = "BuildingSubListModel";
    private final String RESPONSE = "userBuildingsList" ;

    /**
     * Starts empty, so toString on a fresh instance gives {"userBuildingsList":[]}.
     */
    List<BuildingSecondSubModel> buildingModels = new ArrayList<>();

    public List<BuildingSecondSubModel> getBuildingModels() {
        return buildingModels;
    }

    public void setBuildingModels(List<BuildingSecondSubModel> buildingModels) {
        this.buildingModels = buildingModels;
    }

    /**
     * Returns false when userBuildingsList is absent or an element is not an object. Because the
     * result list is assigned only after the loop, the old list survives a failure.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);

            List<BuildingSecondSubModel> buildingModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject buildingObject = jsonArray.getJSONObject(i);
                BuildingSecondSubModel buildingModel = new BuildingSecondSubModel();
                // The return value is ignored, so an element missing a key is still added. It
                // holds the fields read before the failure and defaults for the rest; e.g. an
                // element with only id and userID keeps buildingID null and activeStatus true.
                buildingModel.toObject(buildingObject.toString());
                buildingModelList.add(buildingModel);
            }

            buildingModels = buildingModelList;
            return true;
        }
        catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    /**
     * Reads a bare array with the same per-element rules. A null array returns false.
     */
    public boolean toObject(JSONArray jsonArray) {
        try {
            List<BuildingSecondSubModel> buildingModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject buildingObject = jsonArray.getJSONObject(i);
                BuildingSecondSubModel buildingModel = new BuildingSecondSubModel();
                buildingModel.toObject(buildingObject.toString());
                buildingModelList.add(buildingModel);
            }

            buildingModels = buildingModelList;
            return true;
        }
        catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    /**
     * Entries are reparsed from their toString text so they nest as objects. Any error is logged
     * and null is returned.
     */
    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<BuildingSecondSubModel> buildingModelsList = buildingModels;

            for (int i = 0; i < buildingModelsList.size(); i++) {
                BuildingSecondSubModel buildingModel = buildingModelsList.get(i);
                jsonArray.put(new JSONObject(buildingModel.toString()));
            }

            jsonObject.put(RESPONSE, jsonArray);

            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }

    /**
     * isArray true returns just the array, for toObject(JSONArray). False returns the wrapped
     * object, for toObject(String).
     */
    public String toString(boolean isArray) {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            List<BuildingSecondSubModel> buildingModelsList = buildingModels;

            for (int i = 0; i < buildingModelsList.size(); i++) {
                BuildingSecondSubModel buildingModel = buildingModelsList.get(i);
                jsonArray.put(new JSONObject(buildingModel.toString()));
            }

            if(isArray){
                responseObject = jsonArray.toString() ;
            } else {
                jsonObject.put(RESPONSE, jsonArray);
                responseObject = jsonObject.toString() ;
            }
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
