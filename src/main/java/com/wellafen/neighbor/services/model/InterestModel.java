/*
 * Holds one interest entry with seven string fields and converts it to and from a JSON object
 * using the key constants below. The list models call toObject on each array element and parse the
 * output of toString back when building their arrays. Exceptions in either method are logged under
 * TAG and reported as false or null.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class InterestModel implements Serializable {

    private final String TAG = "InterestModel";

    private final String ID = "id";
    private final String NAME = "name";
    private final String DESCRIPTION = "description";
    private final String IMAGE_URL = "imageUrl";
    private final String ACTIVE_STATUS = "activeStatus";
    private final String SELECTED = "selected";
    private final String INTEREST = "interest";

    String id = null;
    String name = null;
    String description = null;
    String imageUrl = null;
    String activeStatus = null;
    String selected = null;
    String interest = null;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    /**
     * Unlike the image models, every key is required here. getString throws on the first missing
     * key, and the fields after it keep their old values. For {"id":"1","name":"a"}, id and name
     * are set, the read of description throws, and the method returns false. getString also
     * coerces non-string values, so a numeric id of 5 is stored as "5".
     */
    public boolean toObject(String interestModel) {
        boolean status = false;
        try {
            JSONObject jsonObject = new JSONObject(interestModel);
            this.id = jsonObject.getString(ID);
            this.name = jsonObject.getString(NAME);
            this.description = jsonObject.getString(DESCRIPTION);
            this.imageUrl = jsonObject.getString(IMAGE_URL);
            this.activeStatus = jsonObject.getString(ACTIVE_STATUS);
            this.selected = jsonObject.getString(SELECTED);
            this.interest = jsonObject.getString(INTEREST);

            // True only when all seven keys were read.
            status = true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return status;
    }

    @Override
    public String toString() {
        String interestModel = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // put drops null values, so fields that were never set are left out of the output. A
            // later toObject on that text then fails at the first missing key.
            jsonObject.put(ID, this.id);
            jsonObject.put(NAME, this.name);
            jsonObject.put(DESCRIPTION, this.description);
            jsonObject.put(IMAGE_URL, this.imageUrl);
            jsonObject.put(ACTIVE_STATUS, this.activeStatus);
            jsonObject.put(SELECTED, this.selected);
            jsonObject.put(INTEREST, this.interest);

            interestModel = jsonObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return interestModel;
    }
}
