/*
 * Holds a list of BuildingModel entries, read from and written to a JSON object whose
 * userBuildingsList key holds an array. toObject(String) reads that wrapped form,
 * toObject(JSONArray) reads a bare array, and each element is handed to BuildingModel.toObject as
 * its own JSON text. toString writes the wrapped form, and toString(boolean) can write either
 * form.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuildingListModel implements Serializable {

    private final String TAG = "BuildingListModel" ;
    private final String RESPONSE = "userBuildingsList" ;

    /**
     * Starts empty rather than null, so toString works before any parse.
     */
    List<BuildingModel> buildingModels = new ArrayList<>();

    public List<BuildingModel> getBuildingModels() {
        return buildingModels;
    }

    public void setBuildingModels(List<BuildingModel> buildingModels) {
        this.buildingModels = buildingModels;
    }

    /**
     * Returns false if the key is missing or an element is not an object. The list is built
     * locally and assigned only after the loop, so on failure the previous list stays in place.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE) ;

            List<BuildingModel> buildingModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject buildingObject = jsonArray.getJSONObject(i);
                BuildingModel buildingModel = new BuildingModel();
                // The entry's own parse result is not checked. Every object element becomes one
                // entry, in array order.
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
     * Runs the same loop for callers that hold the array directly. A null array throws inside the
     * try and returns false.
     */
    public boolean toObject(JSONArray jsonArray) {
        try {
            List<BuildingModel> buildingModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject buildingObject = jsonArray.getJSONObject(i);
                BuildingModel buildingModel = new BuildingModel();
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
     * Each entry's toString text is reparsed into a JSONObject, so the array holds nested objects
     * rather than strings. Any failure is logged and null is returned.
     */
    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            List<BuildingModel> buildingModelsList = buildingModels;

            for (int i = 0; i < buildingModelsList.size(); i++) {
                BuildingModel buildingModel = buildingModelsList.get(i);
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
     * With isArray true the output is the bare array, matching toObject(JSONArray). With false it
     * is the same wrapped form as toString().
     */
    public String toString(boolean isArray) {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            List<BuildingModel> buildingModelsList = buildingModels;

            for (int i = 0; i < buildingModelsList.size(); i++) {
                BuildingModel buildingModel = buildingModelsList.get(i);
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
