/*
 * Holds a building name and address and converts them to and from a JSON object with the keys
 * buildingName and buildingAddress. toObject parses text into the fields, and toString builds the
 * text back, so output from toString can be read by toObject.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class AddAddressModel implements Serializable {

    private final String TAG = "AddAddressModel" ;

    private final String BUILDING_NAME = "buildingName" ;
    private final String BUILDING_ADDRESS = "buildingAddress" ;

    String buildingName = null ;
    String buildingAddress = null ;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    /**
     * Each key is read only if it is present, so an absent key leaves the current field value
     * unchanged. A parse failure is logged and returns false.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;

            if(jsonObject.has(BUILDING_NAME))
                buildingName = jsonObject.getString(BUILDING_NAME) ;
            if(jsonObject.has(BUILDING_ADDRESS))
                buildingAddress = jsonObject.getString(BUILDING_ADDRESS) ;

            return true;
        }
        catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    /**
     * Returns null if building the JSON fails. Null fields are left out of the output, because
     * JSONObject.put drops the key when the value is null.
     */
    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(BUILDING_NAME, buildingName);
            jsonObject.put(BUILDING_ADDRESS, buildingAddress);

            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
