/*
 * Shows the signed-in user's profile screen. On every resume it requests the profile, stores it
 * through globalFunctions, then reads that stored copy back to fill the name, contact, gender,
 * building and interest views. Toolbar state lives in static fields so the static setTitle and
 * restoreToolbar can reach the views of the current instance, and onDestroy nulls those
 * references. Taps lead to the edit screen, to a change-group dialog that starts a place picker
 * with request code 225 and then opens ChangeGroupActivity, or to a logout confirmation that ends
 * the session and relaunches the splash screen before ending the process.
 */
package com.wellafen.neighbor.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.SplashActivity;
import com.wellafen.neighbor.adapter.ProfileInterestAdapter;
import com.wellafen.neighbor.background_service.RefreshTokenService;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.map.SearchPlaceOnMapActivity;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.AddressModel;
import com.wellafen.neighbor.services.model.BuildingSubModel;
import com.wellafen.neighbor.services.model.InterestSubListModel;
import com.wellafen.neighbor.services.model.InterestSubModel;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.services.model.StatusModel;
import com.wellafen.neighbor.view.AlertDialog;
import com.squareup.picasso.Picasso;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Several fields are static so that the static methods setTitle, restoreToolbar and
 * closeThisActivity can work without an instance. They always point at the views of the most
 * recently created instance.
 */
public class MyProfileActivity extends AppCompatActivity {

    /**
     * restoreToolbar updates the toolbar only while this is non-null. That is from the
     * setSupportActionBar call in onCreate until onDestroy clears it.
     */
    static ActionBar actionBar;
    public static final String TAG = "MyProfileActivity";

    Context context;
    /**
     * Used by the click listeners, by closeThisActivity and as the adapter context. onDestroy sets
     * it back to null, so closeThisActivity does nothing after the screen is destroyed.
     */
    private static Activity activity;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    View mainView;
    static Toolbar toolbar;
    static TextView toolbar_title;
    private ImageView toolbar_icon;
    LinearLayout ln_edit_profile, ln_change_group, gender_ll;
    ProgressLinearLayout details_progressActivity;
    CircleImageView iv_profile;
    private TextView tv_user_fullName, tv_user_status, first_name_tv, last_name_tv, email_id_tv, mobile_no_tv, gender_tv, tv_building_name, tv_building_address, tv_logout;
    /**
     * These hold the last values passed to setTitle. restoreToolbar applies them, and it applies
     * mResourceID only when it is non-zero.
     */
    static String mTitle;
    static int mResourceID, titleResourseID;
    /**
     * Both are filled only in onActivityResult from the picked address. The ProfileModel in
     * getProfile is a separate local variable and never writes into this field.
     */
    AddressModel mAddress = null;
    ProfileModel profileModel = null;
    LinearLayout interest_ll;
    RecyclerView rv_interest;
    ProfileInterestAdapter interestAdapter;
    /**
     * This list backs the interest adapter. setUserInterest clears and refills the same list in
     * place, so the adapter reads the new contents after notifyDataSetChanged.
     */
    List<InterestSubModel> interestModels = new ArrayList<>();
    GridLayoutManager gridLayoutManager;
    //Map
    public static GoogleMap mMap;
    /**
     * If set, this marker is removed once a new address comes back from the place picker.
     */
    Marker mCurrLocationMarker;

    /**
     * The zoom passed to CameraUpdateFactory.newLatLngZoom when the camera moves to a picked
     * address.
     */
    private static final int CAMERA_ZOOM_LEVEL_FOR_MAP = 16;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        context = MyProfileActivity.this;
        activity = MyProfileActivity.this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        // setStatusBarColor exists from API 21. It takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent status flag cleared, so all
        // three calls stay together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(MyProfileActivity.this, R.color.ColorPrimaryLight));
        }

        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = toolbar.findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProfileActivity.this.onBackPressed();
            }
        });

        // The toolbar serves as the anchor view for the messages displayMessaage shows when the
        // profile request fails or errors.
        mainView = toolbar;

        ln_edit_profile = findViewById(R.id.ln_edit_profile);
        ln_change_group = findViewById(R.id.ln_change_group);
        gender_ll = findViewById(R.id.gender_ll);
        iv_profile = findViewById(R.id.iv_profile);
        tv_user_fullName = findViewById(R.id.tv_user_fullName);
        tv_user_status = findViewById(R.id.tv_user_status);
        first_name_tv = findViewById(R.id.first_name_tv);
        last_name_tv = findViewById(R.id.last_name_tv);
        email_id_tv = findViewById(R.id.email_id_tv);
        mobile_no_tv = findViewById(R.id.mobile_no_tv);
        gender_tv = findViewById(R.id.gender_tv);
        tv_building_name = findViewById(R.id.tv_building_name);
        tv_building_address = findViewById(R.id.tv_building_address);
        tv_logout = findViewById(R.id.tv_logout);
        interest_ll = findViewById(R.id.interest_ll);
        rv_interest = findViewById(R.id.rv_interest);
        // Interests are laid out three per row.
        gridLayoutManager = new GridLayoutManager(activity, 3);
        initInterestRecycler();

        ln_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.activity, EditProfileActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the avatar opens the same edit screen as the edit row.
        iv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.activity, EditProfileActivity.class);
                startActivity(intent);
            }
        });

        ln_change_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeGroupDialog();
            }
        });

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // setSupportActionBar must run before getSupportActionBar, and both before setTitle.
        // Otherwise actionBar would be null and restoreToolbar would skip setting the title text.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        setTitle(getString(R.string.my_profile), 0, 0);

    }

    /**
     * Attaches the grid manager and a new adapter over the shared interestModels list. It runs
     * once from onCreate and again from setUserInterest whenever interests are present, and each
     * run replaces the previous adapter.
     */
    private void initInterestRecycler() {
        rv_interest.setLayoutManager(gridLayoutManager);
        rv_interest.setHasFixedSize(true);
        gridLayoutManager.onSaveInstanceState();
        interestAdapter = new ProfileInterestAdapter(activity, interestModels);
        rv_interest.setAdapter(interestAdapter);
    }

    /**
     * Asks for confirmation before logging out. The dialog is not cancelable, so only Yes or
     * Cancel closes it. Yes dismisses the dialog first and then starts the logout request.
     */
    private void logout() {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(activity.getString(R.string.app_name));
        alertDialog.setMessage(activity.getResources().getString(R.string.appLogoutText));
        alertDialog.setPositiveButton(activity.getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                logoutUser(context);
            }
        });
        alertDialog.setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    //==============================================================================================
    // Logout API
    //==============================================================================================

    private void logoutUser(final Context context) {
        // A progress dialog is shown, and each of the three callbacks hides it. Only a successful
        // response goes on to end the session. On failure or error the message is shown as a toast
        // and the user stays signed in.
        globalFunctions.showProgress(activity, getString(R.string.logging_out));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.logout(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                validateLogoutOutputAfterLogout(object);
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String error) {
                globalFunctions.hideProgress();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + error);
            }
        }, "Logout_User");
    }

    /**
     * Only a StatusModel response ends the session; any other response type does nothing. The
     * order runs like this: the token refresh service is stopped, the open activities are closed,
     * globalFunctions.logoutApplication is called, and the app is restarted.
     */
    private void validateLogoutOutputAfterLogout(Object output) {
        if (output instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) output;

            stopRefreshTokenService();
            globalFunctions.closeAllActivities();

            globalFunctions.logoutApplication(context);
            restartEntireApp(context);
        }
    }

    private void stopRefreshTokenService() {
        Intent refreshTokenService = new Intent(activity, RefreshTokenService.class);
        stopService(refreshTokenService);
    }

    /**
     * Starts the splash screen in a new task with CLEAR_TOP, then calls System.exit(0) right after
     * the start request. Static state such as this class's toolbar fields therefore does not carry
     * over into the restarted app.
     */
    public void restartEntireApp(Context mContext) {
        globalFunctions.closeAllActivities();
        Intent intent = new Intent(MyProfileActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);
    }

    //====================
    //Get Profile API
    //=====================

    private void getProfile() {
        // Called from onResume, so the profile reloads each time the screen returns, for example
        // after EditProfileActivity closes. On success the profile is stored first and
        // setProfile() then reads it back through globalFunctions.getProfile. A response that is
        // not a ProfileModel is ignored after the progress dialog is hidden.
        globalFunctions.showProgress(context, getString(R.string.getting_profile));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getProfile(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                if (object instanceof ProfileModel) {
                    ProfileModel profileModel = (ProfileModel) object;
                    globalFunctions.setProfile(context, profileModel);
                    setProfile();
                    InterestSubListModel interestSubListModel = profileModel.getInterestSubListModel();
                    setUserInterest(interestSubListModel);
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(context, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String error) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(context, mainView, error);
                Log.d(TAG, "Error : " + error);
            }
        }, "Get Profile");
    }

    /**
     * A null interest list keeps the previous interests. An empty list hides the whole interest
     * section, and a list with interests shows it.
     */
    private void setUserInterest(InterestSubListModel interestSubListModel) {
        if (interestSubListModel == null || interestModels == null)
            return;
        interestModels.clear();
        interestModels.addAll(interestSubListModel.getInterestModels());

        // The adapter is told about the new contents before the section's visibility is decided.
        if (interestAdapter != null) {
            synchronized (interestAdapter) {
                interestAdapter.notifyDataSetChanged();
            }
        }

        // For example, a response with four interests rebuilds the adapter and shows the section,
        // while an empty list hides it.
        if (interestModels.size() > 0) {
            initInterestRecycler();
            interest_ll.setVisibility(View.VISIBLE);
        } else {
            interest_ll.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the stored profile, not the response object. It returns early when nothing is stored.
     * Each field is written only when isNotNullValue accepts it, so a missing value leaves the
     * view's previous text. Any exception is logged, and views already set before it stay as they
     * are.
     */
    private void setProfile() {
        ProfileModel profileModel = globalFunctions.getProfile(context);
        if (profileModel == null) {
            return;
        }
        try {

            //=================================
            //Image
            //=================================

            if (profileModel.getMediaModel() != null && globalFunctions.isNotNullValue(profileModel.getMediaModel().getFullLink())) {
                Picasso.with(activity).load(profileModel.getMediaModel().getFullLink()).placeholder(R.drawable.layout_bg).into(iv_profile);
            }
            // The full name is written only when both parts are present. With first name "Sam" and
            // no last name, the header keeps its old text, yet the first-name view below still
            // shows "Sam".
            if (globalFunctions.isNotNullValue(profileModel.getFirstName())
                    && globalFunctions.isNotNullValue(profileModel.getLastName())) {
                String firstName, LastName;
                firstName = profileModel.getFirstName();
                LastName = profileModel.getLastName();
                tv_user_fullName.setText(firstName + " " + LastName);
            }
            if (globalFunctions.isNotNullValue(profileModel.getFirstName())) {
                first_name_tv.setText(profileModel.getFirstName());
            }
            if (globalFunctions.isNotNullValue(profileModel.getLastName())) {
                last_name_tv.setText(profileModel.getLastName());
            }
            if (globalFunctions.isNotNullValue(profileModel.getEmail())) {
                email_id_tv.setText(profileModel.getEmail());
            }
            if (globalFunctions.isNotNullValue(profileModel.getPhone())) {
                mobile_no_tv.setText(profileModel.getPhone());
            }
            if (globalFunctions.isNotNullValue(profileModel.getAbout())) {
                tv_user_status.setText(profileModel.getAbout());
            }
            // The gender row is shown only for a value that is neither null nor zero. "1"
            // (case-insensitive) shows male, and any other accepted value, such as "2", shows
            // female. A null or zero value hides the row.
            if (globalFunctions.isNotNullValue(profileModel.getGender_id()) && globalFunctions.isNotZeroValue(profileModel.getGender_id())) {
                gender_ll.setVisibility(View.VISIBLE);
                if (profileModel.getGender_id().equalsIgnoreCase("1")) {
                    gender_tv.setText(getString(R.string.male));
                } else {
                    gender_tv.setText(getString(R.string.female));
                }
            } else {
                gender_ll.setVisibility(View.GONE);
            }

            // Only the first building in the list is shown. The name and area are each set only
            // when the sub-model and that value are present.
            if(profileModel.getBuildingListModel()!=null && profileModel.getBuildingListModel().getBuildingModels()!=null &&  profileModel.getBuildingListModel().getBuildingModels().size()>0) {
                BuildingSubModel buildingSubModel = profileModel.getBuildingListModel().getBuildingModels().get(0).getBuildingSubModel();
                if (buildingSubModel != null) {
                    if (globalFunctions.isNotNullValue(buildingSubModel.getBuildingName())) {
                        tv_building_name.setText(buildingSubModel.getBuildingName());
                    }
                    if (globalFunctions.isNotNullValue(buildingSubModel.getArea())) {
                        tv_building_address.setText(buildingSubModel.getArea());
                    }
                }
            }


        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }


    /**
     * Opens a full-screen translucent dialog with its blur flag cleared. It closes on back or on
     * an outside touch.
     */
    private void openChangeGroupDialog() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_group_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView continue_tv = dialog.findViewById(R.id.continue_tv);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        continue_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts with an empty AddressModel under request code 225, the same
                // code onActivityResult checks. The dialog is dismissed after the picker is
                // launched.
                Intent intent = SearchPlaceOnMapActivity.newInstance(activity, new AddressModel());
                startActivityForResult(intent, 225);
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        globalFunctions.hideProgress();
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 225) {
                if (profileModel == null)
                    profileModel = new ProfileModel();

                if (mAddress == null) {
                    mAddress = new AddressModel();
                }
                Bundle bundle = data.getExtras();
                // The address comes back as a Serializable extra under the picker's result key and
                // replaces the placeholder created just above.
                mAddress = (AddressModel) bundle.getSerializable(SearchPlaceOnMapActivity.BUNDLE_RESULT_ADDRESS_MODEL);

                // When the result holds no address, nothing more happens and ChangeGroupActivity
                // is not opened.
                if (mAddress != null) {
                    profileModel.setAddress(mAddress.getAddress());
                    // Coordinates are stored as strings by concatenation, so a latitude of 25.2 is
                    // stored as "25.2".
                    profileModel.setLatitude(mAddress.getLatitude() + "");
                    profileModel.setLongitude(mAddress.getLongitude() + "");
                    updateLocation(new LatLng(mAddress.getLatitude(), mAddress.getLongitude()), true);
                    MarkerOptions markerOptions = new MarkerOptions();
                    if (mCurrLocationMarker != null)
                        mCurrLocationMarker.remove();
                    // ChangeGroupActivity opens only after the picked address has been copied into
                    // profileModel and the camera update has been requested.
                    startActivity(new Intent(activity, ChangeGroupActivity.class));
                }
            }

        }
    }

    /**
     * Does nothing for a null position or when animateCamera is false. Otherwise it moves the
     * camera to the position at zoom 16, and only if mMap is set.
     */
    private void updateLocation(LatLng latLng, boolean animateCamera) {
        if (latLng == null)
            return;
        if (animateCamera) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, CAMERA_ZOOM_LEVEL_FOR_MAP);
            if (mMap != null) {
                mMap.animateCamera(cameraUpdate);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static, so callers without an instance can change the toolbar. A zero toolbarImage stores 0,
     * and restoreToolbar then leaves the current background in place. The values are applied at
     * once through restoreToolbar.
     */
    public static void setTitle(String title, int titleResourseId, int toolbarImage) {
        mTitle = title;
        if (toolbarImage != 0) {
            mResourceID = toolbarImage;
        } else {
            mResourceID = 0;
        }
        if (titleResourseId != 0) {
            titleResourseID = titleResourseId;
        } else {
            titleResourseID = 0;
        }
        restoreToolbar();

    }

    @SuppressLint("LongLogTag")
    private static void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (actionBar != null) {
            Log.d(TAG, "Restore Action Bar not Null");
            Log.d(TAG, "Title : " + mTitle);
            toolbar_title.setText(mTitle);
            if (mResourceID != 0) {
                toolbar.setBackgroundResource(mResourceID);
            }
        }

    }

    @Override
    public void onResume() {
        // The profile is requested on every resume, not just on creation, so edits made elsewhere
        // show up when the user returns.
        getProfile();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, closeThisActivity also finishes whichever instance the
        // static activity field holds.
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Does nothing once onDestroy has cleared the static field.
     */
    public static void closeThisActivity() {
        if (MyProfileActivity.activity != null) {
            MyProfileActivity.activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static references so the destroyed activity is not kept reachable through this
        // class.
        if (activity != null) {
            activity = null;
        }
        toolbar = null;
        toolbar_title = null;
        actionBar = null;
        super.onDestroy();
    }
}
