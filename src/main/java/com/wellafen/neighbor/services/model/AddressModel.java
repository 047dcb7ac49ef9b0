package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A place: address text and coordinates, as the map picker returns it, plus the building name
 * when it is the body of a new building request. Stored as JSON under buildingName, address,
 * latitude and longitude; the coordinates are doubles.
 */
public class AddressModel implements Serializable {
    private final String TAG = "AddressModel";

    private final String BUILDING_NAME = "buildingName";
    private final String ADDRESS = "address";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";

    String buildingName = null;
    String address = null;
    double latitude = 0;
    double longitude = 0;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Every key is optional and an absent key keeps the current value. A coordinate that is not a
     * number returns false.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(BUILDING_NAME)) this.buildingName = jObj.getString(BUILDING_NAME);
            if (jObj.has(ADDRESS)) this.address = jObj.getString(ADDRESS);
            if (jObj.has(LATITUDE)) this.latitude = jObj.getDouble(LATITUDE);
            if (jObj.has(LONGITUDE)) this.longitude = jObj.getDouble(LONGITUDE);
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    /**
     * Null texts are left out; the coordinates are always written, 0 when never set.
     */
    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(BUILDING_NAME, buildingName);
            jObj.put(ADDRESS, address);
            jObj.put(LATITUDE, latitude);
            jObj.put(LONGITUDE, longitude);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
