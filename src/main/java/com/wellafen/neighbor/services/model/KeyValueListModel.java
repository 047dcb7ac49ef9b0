package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply holding a "keyValueList" array. No request of the client asks for key-value pairs
 * yet, so the entries are only kept as the array's JSON text.
 */
public class KeyValueListModel implements Serializable {

    private final String TAG = "KeyValueListModel" ;
    private final String RESPONSE = "keyValueList" ;

    String keyValueList = "[]";

    /**
     * Returns false, keeping the old text, when "keyValueList" is missing or not an array.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            keyValueList = jsonObject.getJSONArray(RESPONSE).toString();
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
            jsonObject.put(RESPONSE, new JSONArray(keyValueList));
            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
