package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List wrapper for the "reportReasonList" array of ChatReportModel entries.
 */
public class ChatReportListModel implements Serializable {

    private final String TAG = "ChatReportListModel" ;
    private final String RESPONSE = "reportReasonList" ;

    List<ChatReportModel> chatReportList = new ArrayList<>();

    public List<ChatReportModel> getChatReportList() {
        return chatReportList;
    }

    public void setChatReportList(List<ChatReportModel> chatReportList) {
        this.chatReportList = chatReportList;
    }

    public boolean toObject(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object) ;
            // Nothing is replaced if "reportReasonList" is missing or an element is not an
            // object. The method returns false and the old list stays.
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE) ;

            List<ChatReportModel> chatReportModelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject reportObject = jsonArray.getJSONObject(i);
                ChatReportModel chatReportModel = new ChatReportModel();
                // The entry's own result is not checked, so a reason without an id is still
                // listed.
                chatReportModel.toObject(reportObject.toString());
                chatReportModelList.add(chatReportModel);
            }

            chatReportList = chatReportModelList;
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
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < chatReportList.size(); i++) {
                jsonArray.put(new JSONObject(chatReportList.get(i).toString()));
            }

            jsonObject.put(RESPONSE, jsonArray);

            responseObject = jsonObject.toString() ;
        }
        catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e) ;
        }

        return responseObject ;
    }
}
