package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Reply holding a position under latitude and longitude, kept as text. No request of the client
 * asks for one yet.
 */
public class LatlongMainModel implements Serializable {

    private final String TAG = "LatlongMainModel" ;
    private final String LATITUDE = "latitude" ;
    private final String LONGITUDE = "longitude" ;

    String latitude = null;
    String longitude = null;

    /**
     * Both keys are required; a body missing either returns false.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            latitude = jsonObject.getString(LATITUDE);
            longitude = jsonObject.getString(LONGITUDE);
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
            jsonObject.put(LATITUDE, latitude);
            jsonObject.put(LONGITUDE, longitude);
            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
