package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One entry of a "userBuildingsList" array, in either of its two shapes. In the building list an
 * entry is a building: id, buildingName and street. In a profile it links the user to a building:
 * its own id, the buildingID, and the building itself as a nested "building" object
 * (BuildingSubModel). Sent back inside a profile, buildingID names the building the user joins.
 */
public class BuildingModel implements Serializable {
    private final String TAG = "BuildingModel";

    private final String ID = "id";
    private final String BUILDING_NAME = "buildingName";
    private final String STREET = "street";
    private final String BUILDING_ID = "buildingID";
    private final String BUILDING = "building";

    String id = null;
    String building_name = null;
    String street = null;
    String buildingID = null;
    BuildingSubModel buildingSubModel = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public BuildingSubModel getBuildingSubModel() {
        return buildingSubModel;
    }

    public void setBuildingSubModel(BuildingSubModel buildingSubModel) {
        this.buildingSubModel = buildingSubModel;
    }

    /**
     * Every key is optional, so both shapes parse; an absent key keeps the current value. A
     * "building" that is not an object returns false after the plain keys were already read.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(ID)) this.id = jObj.getString(ID);
            if (jObj.has(BUILDING_NAME)) this.building_name = jObj.getString(BUILDING_NAME);
            if (jObj.has(STREET)) this.street = jObj.getString(STREET);
            if (jObj.has(BUILDING_ID)) this.buildingID = jObj.getString(BUILDING_ID);
            if (jObj.has(BUILDING) && !jObj.isNull(BUILDING)) {
                BuildingSubModel building = new BuildingSubModel();
                building.toObject(jObj.getJSONObject(BUILDING).toString());
                this.buildingSubModel = building;
            }
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    /**
     * Null fields, and a null building, are left out of the output.
     */
    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(ID, id);
            jObj.put(BUILDING_NAME, building_name);
            jObj.put(STREET, street);
            jObj.put(BUILDING_ID, buildingID);
            jObj.put(BUILDING, buildingSubModel != null ? new JSONObject(buildingSubModel.toString()) : null);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
