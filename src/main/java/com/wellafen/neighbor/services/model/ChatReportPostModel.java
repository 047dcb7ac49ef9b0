/*
 * Carries the fields of a report, block or unblock as six optional strings and converts them to
 * and from JSON text. The caller sets only the fields of the action it sends. toString writes
 * those fields and drops the rest, so one class gives a different body for each action. toObject
 * reads the same six keys back.
 */
package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Body of a report (reportID, comments and the reported userID) and of a block (blockUserID and
 * the groupID of the chat). An unblock sends only toUserID, in the query.
 */
public class ChatReportPostModel implements Serializable {
    private final String TAG = "ChatReportPostModel";

    private final String REPORT_ID = "reportID";
    private final String COMMENTS = "comments";
    private final String USER_ID = "userID";
    private final String BLOCK_USER_ID = "blockUserID";
    private final String GROUP_ID = "groupID";
    private final String TO_USER_ID = "toUserID";

    /**
     * Each field is read and written under the constant with the matching name above. The field
     * names spell "Id" where the keys spell "ID", so the JSON key comes from the constant and not
     * from the field name.
     */
    String reportId = null;
    String comments = null;
    String userId = null;
    String blockUserId = null;
    String groupID = null;
    /**
     * This field is handled like the others, so toString writes toUserID into the body whenever it
     * is set.
     */
    String toUserId = null;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBlockUserId() {
        return blockUserId;
    }

    public void setBlockUserId(String blockUserId) {
        this.blockUserId = blockUserId;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * Every key is optional; an absent key keeps the current value.
     */
    public boolean toObject(String jsonStr) {
        try {
            // A string that is not a JSON object is caught below, and the method returns false
            // with no field changed.
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(REPORT_ID)) this.reportId = jObj.getString(REPORT_ID);
            if (jObj.has(COMMENTS)) this.comments = jObj.getString(COMMENTS);
            if (jObj.has(USER_ID)) this.userId = jObj.getString(USER_ID);
            if (jObj.has(BLOCK_USER_ID)) this.blockUserId = jObj.getString(BLOCK_USER_ID);
            if (jObj.has(GROUP_ID)) this.groupID = jObj.getString(GROUP_ID);
            if (jObj.has(TO_USER_ID)) this.toUserId = jObj.getString(TO_USER_ID);
            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    /**
     * Only the fields that were set are written, since put with null removes the key.
     */
    @Override
    public String toString() {
        String jsonStr = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(REPORT_ID, reportId);
            jObj.put(COMMENTS, comments);
            jObj.put(USER_ID, userId);
            jObj.put(BLOCK_USER_ID, blockUserId);
            jObj.put(GROUP_ID, groupID);
            // Example: a report with reportId "3", comments "spam" and userId "12" leaves the
            // other three fields null, so the output holds only reportID, comments and userID.
            jObj.put(TO_USER_ID, toUserId);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
