package com.wellafen.neighbor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object (android:name in the manifest). Screens and ServicesMethodsManager reach
 * the shared helpers through getInstance(). It also keeps the list of activities that are alive,
 * so GlobalFunctions.closeAllActivities can finish them all at logout.
 */
public class AppController extends Application {

    public static final String TAG = "AppController";

    private static AppController mInstance;

    private GlobalFunctions globalFunctions;
    private GlobalVariables globalVariables;

    // Created and not yet destroyed, in the order they were created.
    private final List<Activity> openActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openActivities.remove(activity);
            }
        });
    }

    /**
     * Set in onCreate, which runs before any activity, service or receiver of the app.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public GlobalFunctions getGlobalFunctions() {
        if (globalFunctions == null) {
            globalFunctions = new GlobalFunctions();
        }
        return globalFunctions;
    }

    public GlobalVariables getGlobalVariables() {
        if (globalVariables == null) {
            globalVariables = new GlobalVariables();
        }
        return globalVariables;
    }

    /**
     * Finishes every activity that is still alive. A copy is walked, since finishing an activity
     * removes it from the list once it is destroyed.
     */
    public void finishOpenActivities() {
        List<Activity> activities = new ArrayList<>(openActivities);
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
