/*
 * Holds the two strings of a guest token request and converts them to and from JSON text. toString
 * gives the JSON form of the request, and toObject reads the same two keys back, keeping any field
 * whose key is absent.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Guest token request: the device's unique id and a description of the device, under uid and
 * systemInfo. Its reply is read as a TokenResponseModel.
 */
public class HomeIndexModel implements Serializable {
    private final String TAG = "HomeIndexModel";

    private final String UID = "uid";
    private final String SYSTEM_INFO = "systemInfo";

    /**
     * system_info is stored under the key systemInfo, and that mapping lives only in SYSTEM_INFO.
     */
    String uid = null;
    String system_info = null;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSystem_info() {
        return system_info;
    }

    public void setSystem_info(String system_info) {
        this.system_info = system_info;
    }

    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(UID)) this.uid = jObj.getString(UID);
            if (jObj.has(SYSTEM_INFO)) this.system_info = jObj.getString(SYSTEM_INFO);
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
            jObj.put(UID, uid);
            // A null uid or system_info drops that key, so with both unset the result is {}.
            jObj.put(SYSTEM_INFO, system_info);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
