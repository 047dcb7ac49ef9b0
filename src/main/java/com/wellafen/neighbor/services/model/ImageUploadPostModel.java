/*
 * Holds the fields of an image upload request body and converts them to and from a flat JSON
 * object whose keys are the string constants below. toString builds the JSON text from the current
 * field values. toObject overwrites fields from a JSON string and leaves any field whose key is
 * absent at its prior value. Both methods catch every exception, log it under TAG and report
 * failure through their return value (false or null) instead of throwing.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageUploadPostModel implements Serializable {

    private final String TAG = "ImageUploadPostModel";

    /**
     * JSON key names shared by toObject and toString, so renaming a key here changes both the
     * parsed and the written form.
     */
    private final String DATA = "data";
    private final String DOC_TYPE = "docType";
    private final String IMAGE_TYPE = "imageType";
    private final String IS_ENCRYPTED = "isEncrypted";
    private final String EXTENSION_TYPE_ID = "extentionTypeID";
    private final String OLD_FILE_NAME = "oldFileName";
    private final String IS_REMOVE_OLD_FILE_NAME = "isRemoveOldFileName";
    private final String IMAGE_FILE_TYPE = "imageFileType";
    private final String DOCUMENT_TYPE = "documentType";
    private final String EXTENSION_TYPE = "extentionType";
    private final String RESPONSE_STATUS_CODE = "responseStatusCode";

    /**
     * These defaults are what toString writes when no setter or toObject call has replaced them.
     * data starts null, and JSONObject.put drops a key whose value is null, so a fresh instance
     * serialises without a data entry.
     */
    String data = null;
    String oldFileName = "string";
    int docType = 3;
    int imageType = 6;
    int extentionTypeID = 1;
    int imageFileType = 6;
    int documentType = 3;
    int extentionType = 1;
    int responseStatusCode = 100;
    boolean isEncrypted = true;
    boolean isRemoveOldFileName = true;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOldFileName() {
        return oldFileName;
    }

    public void setOldFileName(String oldFileName) {
        this.oldFileName = oldFileName;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getExtentionTypeID() {
        return extentionTypeID;
    }

    public void setExtentionTypeID(int extentionTypeID) {
        this.extentionTypeID = extentionTypeID;
    }

    public int getImageFileType() {
        return imageFileType;
    }

    public void setImageFileType(int imageFileType) {
        this.imageFileType = imageFileType;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public int getExtentionType() {
        return extentionType;
    }

    public void setExtentionType(int extentionType) {
        this.extentionType = extentionType;
    }

    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public void setResponseStatusCode(int responseStatusCode) {
        this.responseStatusCode = responseStatusCode;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public boolean isRemoveOldFileName() {
        return isRemoveOldFileName;
    }

    public void setRemoveOldFileName(boolean removeOldFileName) {
        isRemoveOldFileName = removeOldFileName;
    }

    /**
     * Parses imagePart and copies each present key into its field. getInt and getBoolean throw
     * when a value can't be read as that type, which ends the parse. Fields assigned before the
     * failure keep their new values, so a false return can still leave the object changed: for
     * {"data":"abc","docType":"x"}, data becomes "abc", docType stays 3 and the method returns
     * false.
     */
    public boolean toObject(String imagePart) {
        boolean status = false;
        try {
            // A null or malformed imagePart throws here, before any field is touched, and the
            // method returns false.
            JSONObject jsonObject = new JSONObject(imagePart);
            if (jsonObject.has(DATA)) {
                this.data = jsonObject.getString(DATA);
            }
            if (jsonObject.has(DOC_TYPE)) {
                this.docType = jsonObject.getInt(DOC_TYPE);
            }
            if (jsonObject.has(IMAGE_TYPE)) {
                this.imageType = jsonObject.getInt(IMAGE_TYPE);
            }
            if (jsonObject.has(IS_ENCRYPTED)) {
                this.isEncrypted = jsonObject.getBoolean(IS_ENCRYPTED);
            }
            if (jsonObject.has(EXTENSION_TYPE_ID)) {
                this.extentionTypeID = jsonObject.getInt(EXTENSION_TYPE_ID);
            }
            if (jsonObject.has(OLD_FILE_NAME)) {
                this.oldFileName = jsonObject.getString(OLD_FILE_NAME);
            }
            if (jsonObject.has(IS_REMOVE_OLD_FILE_NAME)) {
                this.isRemoveOldFileName = jsonObject.getBoolean(IS_REMOVE_OLD_FILE_NAME);
            }
            if (jsonObject.has(IMAGE_FILE_TYPE)) {
                this.imageFileType = jsonObject.getInt(IMAGE_FILE_TYPE);
            }
            if (jsonObject.has(DOCUMENT_TYPE)) {
                this.documentType = jsonObject.getInt(DOCUMENT_TYPE);
            }
            if (jsonObject.has(EXTENSION_TYPE)) {
                this.extentionType = jsonObject.getInt(EXTENSION_TYPE);
            }
            if (jsonObject.has(RESPONSE_STATUS_CODE)) {
                this.responseStatusCode = jsonObject.getInt(RESPONSE_STATUS_CODE);
            }
            // Reached only when every present key was read, so true means the whole input was
            // applied.
            status = true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return status;
    }

    @Override
    public String toString() {
        // Stays null if building the JSON throws, so callers get null rather than an exception.
        String imagePart = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The same eleven keys are written on every call. The ints and booleans always appear,
            // while data and oldFileName appear only when they are not null.
            jsonObject.put(DATA, this.data);
            jsonObject.put(DOC_TYPE, this.docType);
            jsonObject.put(IMAGE_TYPE, this.imageType);
            jsonObject.put(IS_ENCRYPTED, this.isEncrypted);
            jsonObject.put(EXTENSION_TYPE_ID, this.extentionTypeID);
            jsonObject.put(OLD_FILE_NAME, this.oldFileName);
            jsonObject.put(IS_REMOVE_OLD_FILE_NAME, this.isRemoveOldFileName);
            jsonObject.put(IMAGE_FILE_TYPE, this.imageFileType);
            jsonObject.put(DOCUMENT_TYPE, this.documentType);
            jsonObject.put(EXTENSION_TYPE, this.extentionType);
            jsonObject.put(RESPONSE_STATUS_CODE, this.responseStatusCode);
            imagePart = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return imagePart;
    }
}
