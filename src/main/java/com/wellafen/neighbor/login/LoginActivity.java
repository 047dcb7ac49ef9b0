package com.wellafen.neighbor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.model.LoginModel;

/**
 * Phone sign-in, first step: asks for the country code and the mobile number and hands both to
 * OtpActivity, which sends the code and signs the user in.
 */
public class LoginActivity extends AppCompatActivity {

    public static final String TAG = "LoginActivity";

    Context context;
    private static Activity activity;
    View mainView;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    private EditText et_country_code, et_mobile_number;
    private TextView tv_next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // This static reference lets the static closeThisActivity finish this screen. onDestroy
        // clears it.
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // setStatusBarColor exists from API 21. It takes effect only with system bar backgrounds
        // drawn and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }

        et_country_code = findViewById(R.id.et_country_code);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        tv_next = findViewById(R.id.tv_next);
        mainView = tv_next;

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
    }

    /**
     * Both fields are required. A code typed without its plus sign gets one, so "971" and "+971"
     * both give "+971". Spaces and dashes in the number are dropped: "50 123-4567" gives
     * "501234567", and the full number is then "+971501234567".
     */
    private void validateInput() {
        String countryCode = et_country_code.getText().toString().trim();
        String mobileNumber = et_mobile_number.getText().toString().replaceAll("[\\s-]", "");

        if (countryCode.isEmpty() || countryCode.equals("+")) {
            et_country_code.setError(getString(R.string.login_enter_country_code));
            et_country_code.requestFocus();
        } else if (mobileNumber.isEmpty()) {
            et_mobile_number.setError(getString(R.string.login_enter_mobile_number));
            et_mobile_number.requestFocus();
        } else {
            if (!countryCode.startsWith("+")) {
                countryCode = "+" + countryCode;
            }
            GlobalFunctions.closeKeyboard(activity);
            openOtpScreen(countryCode, mobileNumber);
        }
    }

    /**
     * This screen stays open beneath the OTP screen, whose "edit" goes back here.
     */
    private void openOtpScreen(String countryCode, String mobileNumber) {
        LoginModel loginModel = new LoginModel();
        loginModel.setMobile_number(mobileNumber);
        loginModel.setCountryCode(countryCode);
        String phoneNumber = countryCode + mobileNumber;
        startActivity(OtpActivity.newInstance(context, loginModel, phoneNumber, countryCode, mobileNumber));
    }

    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Dropping the static reference keeps the finished activity from being retained.
     */
    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }
}
