/*
 * Holds one advertisement record as strings, plus an optional nested AddSubModel read from the
 * medias key, and converts both to and from JSON. toObject copies each key that is present and
 * hands the medias object to AddSubModel.toObject. toString writes the fields back and embeds the
 * nested model's JSON as an object. AddsListModel creates one of these per element of its data
 * array.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class AddsModel implements Serializable {

    private final String TAG = "AddsModel" ;
    private final String ID = "id" ;
    private final String NAME = "name" ;
    private final String DESC = "description" ;
    private final String ADVERT_MEDIA = "advertisementMediaID" ;
    private final String ISALL_BUILDING = "isAllBuilding" ;
    private final String ACTIVE_STATUS = "activeStatus" ;
    private final String VALID_TILL = "validTill" ;
    private final String CREATED_AT = "createdAt" ;
    private final String UPDATE_AT = "updatedAt" ;
    private final String MEDIA = "medias" ;

    /**
     * All fields start as null. toObject assigns only keys that exist, so absent keys keep their
     * earlier values.
     */
    private String id = null ;
    private String name = null ;
    private String description = null ;
    private String advertisementMediaID = null ;
    private String isAllBuilding = null ;
    private String activeStatus = null ;
    private String validTill = null ;
    private String createdAt = null ;
    private String updatedAt = null ;
    private String medias = null ;

    /**
     * Set by toObject only when the medias object parses completely, or by the setter. This is
     * what toString writes under medias.
     */
    AddSubModel addSubModel = null ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdvertisementMediaID() {
        return advertisementMediaID;
    }

    public void setAdvertisementMediaID(String advertisementMediaID) {
        this.advertisementMediaID = advertisementMediaID;
    }

    public String getIsAllBuilding() {
        return isAllBuilding;
    }

    public void setIsAllBuilding(String isAllBuilding) {
        this.isAllBuilding = isAllBuilding;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getMedias() {
        return medias;
    }

    public void setMedias(String medias) {
        this.medias = medias;
    }

    public AddSubModel getAddSubModel() {
        return addSubModel;
    }

    public void setAddSubModel(AddSubModel addSubModel) {
        this.addSubModel = addSubModel;
    }

    /**
     * Any failure reading the top-level object returns false. Fields assigned before the failure
     * keep their new values.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;

            if(jsonObject.has(ID)){
                id = jsonObject.getString(ID);
            }

            if(jsonObject.has(NAME)){
                name = jsonObject.getString(NAME);
            }

            if(jsonObject.has(DESC)){
                description = jsonObject.getString(DESC);
            }

            if(jsonObject.has(ADVERT_MEDIA)){
                advertisementMediaID = jsonObject.getString(ADVERT_MEDIA);
            }

            if(jsonObject.has(ISALL_BUILDING)){
                isAllBuilding = jsonObject.getString(ISALL_BUILDING);
            }

            if(jsonObject.has(ACTIVE_STATUS)){
                activeStatus = jsonObject.getString(ACTIVE_STATUS);
            }

            if(jsonObject.has(VALID_TILL)){
                validTill = jsonObject.getString(VALID_TILL);
            }

            if(jsonObject.has(CREATED_AT)){
                createdAt = jsonObject.getString(CREATED_AT);
            }

            if(jsonObject.has(UPDATE_AT)){
                updatedAt = jsonObject.getString(UPDATE_AT);
            }

            // The nested read has its own try, so a bad medias value clears addSubModel without
            // failing the whole record. A value that is not an object, such as a JSON null, makes
            // getJSONObject throw. An object missing any of AddSubModel's nine keys makes its
            // toObject return false. Both cases set addSubModel to null, and the method still
            // returns true.
            if(jsonObject.has(MEDIA)){
                try {
                    JSONObject jsonSubObject = jsonObject.getJSONObject(MEDIA);
                    // A fresh instance is parsed first and assigned only on success, so a partly
                    // filled AddSubModel never replaces the field.
                    AddSubModel addSubModel = new AddSubModel();
                    if (addSubModel.toObject(jsonSubObject.toString())) {
                        this.addSubModel = addSubModel;
                    } else {
                        this.addSubModel = null;
                    }
                } catch (Exception e) {
                    this.addSubModel = null;
                }
            }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    /**
     * Scalar fields that are null are left out by JSONObject.put. A nested model is written as an
     * object by reparsing its toString output.
     */
    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ID, id);
            jsonObject.put(NAME, name);
            jsonObject.put(DESC, description);
            jsonObject.put(ADVERT_MEDIA, advertisementMediaID);
            jsonObject.put(ISALL_BUILDING, isAllBuilding);
            jsonObject.put(ACTIVE_STATUS, activeStatus);
            jsonObject.put(VALID_TILL, validTill);
            jsonObject.put(CREATED_AT, createdAt);
            jsonObject.put(UPDATE_AT, updatedAt);
            if (addSubModel != null){
                jsonObject.put(MEDIA, new JSONObject(addSubModel.toString()));
            } else {
                // Passing null removes the medias key, so the output has no medias entry at all.
                // When that output is read back, toObject leaves addSubModel unchanged.
                jsonObject.put(MEDIA, null);
            }

            responseObject = jsonObject.toString() ;
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
