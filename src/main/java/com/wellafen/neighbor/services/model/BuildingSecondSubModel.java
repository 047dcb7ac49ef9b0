/*
 * Holds an id, a user id, a building id and an active flag, and converts them to and from a flat
 * JSON object. BuildingSubListModel creates one per array element.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class BuildingSecondSubModel implements Serializable {

    private final String TAG = "BuildingSecondSubModel" ;
    private final String ID = "id" ;
    private final String USERID = "userID" ;
    private final String BUILDING_ID = "buildingID" ;
    private final String ACTIVE_STATUS = "activeStatus" ;

    /**
     * Defaults apply until a parse or a setter replaces them: both ids are "0", the building id is
     * null and the active flag is true.
     */
    String id = "0";
    String userId = "0";
    String buildingID = null;
    private boolean activeStatus = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public boolean isActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(boolean activeStatus) {
        this.activeStatus = activeStatus;
    }

    /**
     * All four keys are required and read in order. A missing key, or an activeStatus that
     * getBoolean cannot read, returns false after the earlier fields were already set. For
     * example, JSON without buildingID sets id and userId, then fails, leaving buildingID and
     * activeStatus at their previous values.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;

            id = jsonObject.getString(ID);
            userId = jsonObject.getString(USERID);
            buildingID = jsonObject.getString(BUILDING_ID);
            activeStatus = jsonObject.getBoolean(ACTIVE_STATUS);

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    /**
     * activeStatus is always written because a primitive boolean cannot be null. A null buildingID
     * omits that key.
     */
    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ID, id);
            jsonObject.put(USERID, userId);
            jsonObject.put(BUILDING_ID, buildingID);
            jsonObject.put(ACTIVE_STATUS, activeStatus);

            responseObject = jsonObject.toString() ;
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
