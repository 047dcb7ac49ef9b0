package com.wellafen.neighbor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.wellafen.neighbor.background_service.RefreshTokenService;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.home.AllParticipantsActivity;
import com.wellafen.neighbor.home.HomeFragment;
import com.wellafen.neighbor.home.SelectHomeActivity;
import com.wellafen.neighbor.login.LoginActivity;
import com.wellafen.neighbor.login.OtpActivity;
import com.wellafen.neighbor.profile.ChangeGroupActivity;
import com.wellafen.neighbor.profile.MyProfileActivity;
import com.wellafen.neighbor.registration.RegisterActivity;

/**
 * The signed-in home: hosts HomeFragment under HomeFragment.TAG below a toolbar that serves as the
 * support action bar (HomeFragment.onResume shows it). The toolbar menu opens the profile, the
 * change of building and the building's participants. Every signed-in start passes here: it
 * starts the token refresh service and finishes the sign-in screens, so back leaves the app.
 */
public class MainActivity extends AppCompatActivity {

    public static final String TAG = "MainActivity";

    Context context;
    private static Activity activity;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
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

        Toolbar toolbar = findViewById(R.id.tool_bar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        //Set ToolBar to Activity
        setSupportActionBar(toolbar);
        // The title is shown by toolbar_title, so the action bar's own title stays hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText(getString(R.string.app_name));

        // The service refreshes the stored token now and then at its interval, until
        // MyProfileActivity stops it on logout.
        startService(new Intent(context, RefreshTokenService.class));
        LoginActivity.closeThisActivity();
        OtpActivity.closeThisActivity();
        RegisterActivity.closeThisActivity();
        SelectHomeActivity.closeThisActivity();

        // After a configuration change the fragment manager restores HomeFragment itself, so it
        // is only added when no fragment holds the tag yet.
        if (getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new HomeFragment(), HomeFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Each item opens its screen above this one, so back returns here.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_my_profile) {
            startActivity(new Intent(activity, MyProfileActivity.class));
            return true;
        } else if (id == R.id.action_change_group) {
            startActivity(new Intent(activity, ChangeGroupActivity.class));
            return true;
        } else if (id == R.id.action_participants) {
            startActivity(new Intent(activity, AllParticipantsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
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
