/*
 * Holds the building nested in a profile entry as three optional strings and converts it to and
 * from JSON text. toObject fills the fields from a parsed object, and toString builds a new object
 * from them. BuildingModel uses both: it passes the text of its "building" object in, and it nests
 * this output back under "building".
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The building itself, read from the "building" object of a profile's BuildingModel entry, under
 * id, buildingName and area.
 */
public class BuildingSubModel implements Serializable {
    private final String TAG = "BuildingSubModel";

    private final String ID = "id";
    private final String BUILDING_NAME = "buildingName";
    private final String AREA = "area";

    String id = null;
    String buildingName = null;
    String area = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Every key is optional; an absent key keeps the current value.
     */
    public boolean toObject(String jsonStr) {
        // A string that is not a JSON object is caught below, and the method returns false with
        // every field as it was.
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(ID)) this.id = jObj.getString(ID);
            if (jObj.has(BUILDING_NAME)) this.buildingName = jObj.getString(BUILDING_NAME);
            if (jObj.has(AREA)) this.area = jObj.getString(AREA);
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(ID, id);
            jObj.put(BUILDING_NAME, buildingName);
            // put with a null value removes the key, so unset fields are left out. With only id
            // "7" set, the result is {"id":"7"}.
            jObj.put(AREA, area);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
