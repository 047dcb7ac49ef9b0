/*
 * Holds a list of AddsModel entries plus two update values, read from a response object whose
 * entries sit in a data array. toObject(String) reads the whole response, toObject(JSONArray)
 * reads just the array, and each element is parsed by AddsModel.toObject from its own JSON text.
 * toString writes the full response back, while toString(boolean) writes only the entries, either
 * bare or wrapped under data.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddsListModel implements Serializable {

    private final String TAG = "AddsListModel" ;
    private final String RESPONSE = "data" ;
    private final String ANDROID_UPDATE = "android_update" ;
    private final String FORCE_ANDROID_UPDATE = "force_android_update" ;

    /**
     * Starts empty rather than null, so toString on a fresh instance writes an empty data array.
     */
    List<AddsModel> addsModels = new ArrayList<>();
    String androidUpdate = null ;
    String forceAndroidUpdate = null ;

    public List<AddsModel> getAddsModels() {
        return addsModels;
    }

    public void setAddsModels(List<AddsModel> addsModels) {
        this.addsModels = addsModels;
    }

    public String getAndroidUpdate() {
        return androidUpdate;
    }

    public void setAndroidUpdate(String androidUpdate) {
        this.androidUpdate = androidUpdate;
    }

    public String getForceAndroidUpdate() {
        return forceAndroidUpdate;
    }

    public void setForceAndroidUpdate(String forceAndroidUpdate) {
        this.forceAndroidUpdate = forceAndroidUpdate;
    }

    /**
     * The two update values are read before the data array. If data is missing or holds a
     * non-object element, the method returns false with those values already changed. The list is
     * untouched in that case, because the new list is assigned only after the loop finishes.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;

            if(jsonObject.has(ANDROID_UPDATE)){
                androidUpdate = jsonObject.getString(ANDROID_UPDATE) ;
            }

            if(jsonObject.has(FORCE_ANDROID_UPDATE)){
                forceAndroidUpdate = jsonObject.getString(FORCE_ANDROID_UPDATE) ;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE) ;

            List<AddsModel> addsModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject addsObject = jsonArray.getJSONObject(i);
                AddsModel addsModel = new AddsModel();
                // The element's toObject result is not checked. Each object element becomes one
                // entry, in array order.
                addsModel.toObject(addsObject.toString());
                addsModelList.add(addsModel);
            }

            addsModels = addsModelList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    /**
     * Runs the same loop as toObject(String) for a caller that already holds the array. The update
     * values are left as they are, and a null array throws inside the try and returns false.
     */
    public boolean toObject(JSONArray jsonArray) {
        try {
            List<AddsModel> addsModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject addsObject = jsonArray.getJSONObject(i);
                AddsModel addsModel = new AddsModel();
                addsModel.toObject(addsObject.toString());
                addsModelList.add(addsModel);
            }

            addsModels = addsModelList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    /**
     * Each entry is written through AddsModel.toString and reparsed into a JSONObject, so it nests
     * as an object rather than a quoted string. Null update values are omitted from the output.
     */
    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(ANDROID_UPDATE , androidUpdate) ;
            jsonObject.put(FORCE_ANDROID_UPDATE , forceAndroidUpdate) ;

            JSONArray jsonArray = new JSONArray() ;
            List<AddsModel> addsModelsList = addsModels;

            for (int i = 0; i < addsModelsList.size(); i++) {
                AddsModel addsModel = addsModelsList.get(i);
                jsonArray.put(new JSONObject(addsModel.toString()));
            }

            jsonObject.put(RESPONSE, jsonArray);

            responseObject = jsonObject.toString() ;
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }

    /**
     * With isArray true the result is just the array, e.g. [{...},{...}]. With false it is
     * {"data":[...]} without the update keys, which toObject(String) can read back. Failures are
     * logged and give null.
     */
    public String toString(boolean isArray) {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray() ;
            List<AddsModel> addsModelsList = addsModels;

            for (int i = 0; i < addsModelsList.size(); i++) {
                AddsModel addsModel = addsModelsList.get(i);
                jsonArray.put(new JSONObject(addsModel.toString()));
            }

            if(isArray){
                responseObject = jsonArray.toString() ;
            } else {
                jsonObject.put(RESPONSE, jsonArray);
                responseObject = jsonObject.toString() ;
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
