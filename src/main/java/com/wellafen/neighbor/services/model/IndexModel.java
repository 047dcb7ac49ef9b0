package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Reply holding an "index" object. No request of the client asks for it yet, so the object is
 * only kept as its JSON text.
 */
public class IndexModel implements Serializable {

    private final String TAG = "IndexModel" ;
    private final String RESPONSE = "index" ;

    String index = "{}";

    /**
     * "index" is required, so a body without it falls through to the next candidate
     * (ProfileModel or StatusModel) in parseResponse.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            index = jsonObject.getJSONObject(RESPONSE).toString();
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
            jsonObject.put(RESPONSE, new JSONObject(index));
            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
