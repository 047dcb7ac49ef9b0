package com.wellafen.neighbor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.login.LoginActivity;
import com.wellafen.neighbor.services.model.ProfileModel;

/**
 * The start of the app. It routes at once: to MainActivity when a session is stored, else to
 * the phone login. It always finishes, so back from the next screen leaves the app.
 */
public class SplashActivity extends AppCompatActivity {

    public static final String TAG = "SplashActivity";

    Context context;
    private static Activity activity;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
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

        openNextScreen();
    }

    /**
     * A session counts as stored when both a token and a profile are there and the profile is past
     * sign-up. A user who stopped during registration ("signup") signs in again, and the OTP
     * screen sends them back to RegisterActivity.
     */
    private boolean isSessionStored() {
        String token = GlobalFunctions.getSharedPreferenceString(context, GlobalVariables.SHARED_PREFERENCE_TOKEN);
        if (!GlobalFunctions.isNotNullValue(token)) {
            return false;
        }
        ProfileModel profileModel = GlobalFunctions.getProfile(context);
        if (profileModel == null) {
            return false;
        }
        String onboardingStep = profileModel.getOnboardingStep();
        return onboardingStep == null || !onboardingStep.equalsIgnoreCase("signup");
    }

    private void openNextScreen() {
        Intent intent;
        if (isSessionStored()) {
            Log.d(TAG, "Session stored: opening home");
            intent = new Intent(context, MainActivity.class);
        } else {
            Log.d(TAG, "No session: opening login");
            intent = new Intent(context, LoginActivity.class);
        }
        startActivity(intent);
        closeThisActivity();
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
