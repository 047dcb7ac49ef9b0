/*
 * Carries an order identifier and its latitude and longitude as strings, converting them to and
 * from a flat JSON object. toObject reads the same keys that toString writes, so one instance's
 * output can rebuild another.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationUpdateModel implements Serializable {
    private final String TAG = "LocationUpdateModel";

    /**
     * Key names shared by toObject and toString, so changing one alters both the JSON that is read
     * and the JSON that is written.
     */
    private final String ORDER_ID = "order_id";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";


    String orderId = null;
    String latitude = null;
    String longitude = null;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Absent keys leave the field unchanged. getString coerces non-strings, so {"latitude": 12.5}
     * stores "12.5". Returns false only when parsing throws.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(ORDER_ID)) this.orderId = jObj.getString(ORDER_ID);
            if (jObj.has(LATITUDE)) this.latitude = jObj.getString(LATITUDE);
            if (jObj.has(LONGITUDE)) this.longitude = jObj.getString(LONGITUDE);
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
            // Android's org.json drops a key whose value is null, so unset fields are simply
            // omitted.
            jObj.put(ORDER_ID, orderId);
            jObj.put(LATITUDE, latitude);
            jObj.put(LONGITUDE, longitude);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
