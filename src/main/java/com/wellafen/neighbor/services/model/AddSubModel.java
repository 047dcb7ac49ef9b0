/*
 * Holds one media record as strings (id, name, alt text, description, media file type, file name,
 * full link, creation time and source) and converts it to and from a flat JSON object. AddsModel
 * builds one from the object under its medias key and writes it back through toString. toObject
 * needs every key, but toString omits keys whose field is null, so a model with a null field does
 * not read back through toObject.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class AddSubModel implements Serializable {

    /**
     * Log tag for the debug messages written when parsing or building fails.
     */
    private final String TAG = "AddSubModel" ;
    private final String ID= "id" ;
    private final String NAME = "name" ;
    private final String ALT_TEXT = "altText" ;
    private final String DESC = "description" ;
    private final String MEDIA_TYPE = "mediaFileTypeID" ;
    private final String FILE_NAME = "fileName" ;
    private final String FULL_LINK = "fullLink" ;
    private final String CREATEDAT = "createdAt" ;
    private final String SOURCE = "source" ;

    /**
     * Every field starts as null and stays null until a setter or a read assigns it.
     */
    String id = null ;
    String name = null ;
    String altText = null ;
    String description = null ;
    String mediaFileTypeID = null ;
    String fileName = null ;
    String fullLink = null ;
    String createdAt = null ;
    String source = null ;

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

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMediaFileTypeID() {
        return mediaFileTypeID;
    }

    public void setMediaFileTypeID(String mediaFileTypeID) {
        this.mediaFileTypeID = mediaFileTypeID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFullLink() {
        return fullLink;
    }

    public void setFullLink(String fullLink) {
        this.fullLink = fullLink;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Reads all nine keys with getString, which throws when a key is absent. The fields are
     * assigned in order, so a missing key returns false after the earlier fields have already been
     * overwritten. For example, JSON holding only id and name sets both, then fails on altText and
     * leaves the other seven fields as they were.
     */
    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;

            id = jsonObject.getString(ID);
            name = jsonObject.getString(NAME);
            altText = jsonObject.getString(ALT_TEXT);
            description = jsonObject.getString(DESC);
            mediaFileTypeID = jsonObject.getString(MEDIA_TYPE);
            fileName = jsonObject.getString(FILE_NAME);
            fullLink = jsonObject.getString(FULL_LINK);
            createdAt = jsonObject.getString(CREATEDAT);
            source = jsonObject.getString(SOURCE);

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e) ;
            return false;
        }
    }

    /**
     * Writes the nine fields under the same keys that toObject reads, and returns null if building
     * fails.
     */
    public String toString() {
        String responseObject = null ;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ID, id);
            jsonObject.put(NAME, name);
            jsonObject.put(ALT_TEXT, altText);
            jsonObject.put(DESC, description);
            jsonObject.put(MEDIA_TYPE, mediaFileTypeID);
            jsonObject.put(FILE_NAME, fileName);
            jsonObject.put(FULL_LINK, fullLink);
            jsonObject.put(CREATEDAT, createdAt);
            jsonObject.put(SOURCE, source);

            responseObject = jsonObject.toString() ;
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
