package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply holding a "languageList" array. No screen offers a choice of language yet, so the
 * entries are only kept as the array's JSON text.
 */
public class LanguageListModel implements Serializable {

    private final String TAG = "LanguageListModel" ;
    private final String RESPONSE = "languageList" ;

    String languageList = "[]";

    /**
     * Returns false, keeping the old text, when "languageList" is missing or not an array.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            languageList = jsonObject.getJSONArray(RESPONSE).toString();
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
            jsonObject.put(RESPONSE, new JSONArray(languageList));
            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
