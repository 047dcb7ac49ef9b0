/*
 * Holds the phone number that an OTP request goes to, and maps it to and from a JSON object whose
 * only key is mobileNumber: toObject fills the field from text and toString writes it back.
 */
package com.wellafen.neighbor.services.model.registration;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Request to send an OTP to a phone number, stored as JSON under mobileNumber.
 */
public class OtpModel implements Serializable {
    private final String TAG = "OtpModel";

    private final String MOBILE_NUMBER = "mobileNumber";

    String phone = null;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            // An absent mobileNumber keeps the current phone and still returns true; only text
            // that does not parse as a JSON object returns false.
            if (jObj.has(MOBILE_NUMBER)) this.phone = jObj.getString(MOBILE_NUMBER);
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
            // A null phone leaves the key out, so the body is then an empty object.
            jObj.put(MOBILE_NUMBER, phone);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
