package com.wellafen.neighbor.background_service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.TokenResponseModel;

/**
 * Keeps the stored token fresh: on start it asks the server for a new token and stores it under
 * SHARED_PREFERENCE_TOKEN, then again every REFRESH_TOKEN_INTERVAL until the service is stopped.
 * MainActivity starts it at each signed-in start and MyProfileActivity stops it on logout.
 */
public class RefreshTokenService extends Service {

    public static final String TAG = "RefreshTokenService";

    /**
     * Time between two refreshes, in milliseconds: 30 minutes.
     */
    public static final long REFRESH_TOKEN_INTERVAL = 30 * 60 * 1000L;

    private Handler handler;
    /**
     * False once onDestroy ran, so a reply that arrives after logout does not store a token again.
     */
    private boolean isRunning = false;

    private final Runnable refreshTokenRunnable = new Runnable() {
        @Override
        public void run() {
            refreshToken();
            handler.postDelayed(this, REFRESH_TOKEN_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A second start does not add a second timer: the pending run is removed before the refresh
     * starts over.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        handler.removeCallbacks(refreshTokenRunnable);
        refreshTokenRunnable.run();
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //==============================================================================================
    // Refresh Token API
    //==============================================================================================

    private void refreshToken() {
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.refreshToken(this, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                Log.d(TAG, "Response : " + result.toString());
                validateRefreshTokenOutput(result);
            }

            @Override
            public void OnFailureFromServer(String result) {
                Log.d(TAG, "Failure : " + result);
            }

            @Override
            public void OnError(String result) {
                Log.d(TAG, "Error : " + result);
            }
        }, "RefreshToken");
    }

    /**
     * A StatusModel reply (the server refused) keeps the stored token as it is; the next run tries
     * again.
     */
    private void validateRefreshTokenOutput(Object result) {
        if (result instanceof TokenResponseModel) {
            TokenResponseModel tokenResponseModel = (TokenResponseModel) result;
            if (isRunning && GlobalFunctions.isNotNullValue(tokenResponseModel.getToken())) {
                GlobalFunctions.setSharedPreferenceString(this,
                        GlobalVariables.SHARED_PREFERENCE_TOKEN, tokenResponseModel.getToken());
            }
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTokenRunnable);
        }
        super.onDestroy();
    }
}
