package com.wellafen.neighbor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Sign-in request: the mobile number without its country code, and the country code, under
 * mobileNumber and countryCode. Serializable, since the login screen hands it to OtpActivity.
 */
public class LoginModel implements Serializable {
    private final String TAG = "LoginModel";

    private final String MOBILE_NUMBER = "mobileNumber";
    private final String COUNTRY_CODE = "countryCode";

    String mobile_number = null;
    String countryCode = null;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Both keys are optional; an absent key keeps the current value.
     */
    public boolean toObject(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.has(MOBILE_NUMBER)) this.mobile_number = jObj.getString(MOBILE_NUMBER);
            if (jObj.has(COUNTRY_CODE)) this.countryCode = jObj.getString(COUNTRY_CODE);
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
            jObj.put(MOBILE_NUMBER, mobile_number);
            jObj.put(COUNTRY_CODE, countryCode);

            jsonStr = jObj.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonStr;
    }
}
