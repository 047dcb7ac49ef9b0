/*
 * Shows a list of buildings fetched from the server, lets the user narrow it by name and pick one,
 * then completes registration. The registration either goes straight to the server or is preceded
 * by an optional profile image upload. The flow is: getHomeList fills homeModels and the adapter;
 * a tap in the adapter calls OnItemClickInvoke, which records the chosen building id. The join
 * card then runs validateInput, checkImageAndRegister, an optional uploadImage and registerUser,
 * and a successful profile response opens MainActivity. Toolbar views and the activity itself are
 * kept in static fields that setTitle, restoreToolbar and closeThisActivity use, and onDestroy
 * clears them. A second button opens a map picker whose result is handled in onActivityResult.
 */
package com.wellafen.neighbor.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.MainActivity;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.SelectHomeAdapter;
import com.wellafen.neighbor.adapter.adapter_interface.OnHomeClickInvoke;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.map.SearchBuildingOnMapActivity;
import com.wellafen.neighbor.map.SearchPlaceOnMapActivity;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.AddressModel;
import com.wellafen.neighbor.services.model.BuildingListModel;
import com.wellafen.neighbor.services.model.BuildingModel;
import com.wellafen.neighbor.services.model.BuildingSecondSubModel;
import com.wellafen.neighbor.services.model.BuildingSubListModel;
import com.wellafen.neighbor.services.model.ImageUploadPostModel;
import com.wellafen.neighbor.services.model.ImageUploadResponseModel;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.services.model.RegisterModel;
import com.wellafen.neighbor.services.model.StatusModel;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import fastscroll.app.fastscrollalphabetindex.AlphabetIndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements OnHomeClickInvoke so that SelectHomeAdapter can report the tapped building back to
 * this activity through OnItemClickInvoke.
 */
public class SelectHomeActivity extends AppCompatActivity implements OnHomeClickInvoke {

    Context context;
    public static final String TAG = "SelectHomeActivity";
    private static final int CAMERA_ZOOM_LEVEL_FOR_MAP = 16;
    static Toolbar toolbar;
    static TextView toolbar_title;
    static ActionBar actionBar;
    /**
     * titleResourseID and mResourceID use 0 to mean "none"; setTitle writes both, and
     * restoreToolbar reads only mResourceID.
     */
    static int titleResourseID = 0;
    static String mTitle;
    static int mResourceID = 0;
    private ImageView toolbar_icon;
    View mainView;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    ProfileModel profileModel = null;
    /**
     * Static so that the static closeThisActivity can reach the running instance; onDestroy sets
     * it back to null, after which closeThisActivity does nothing.
     */
    private static Activity activity;

    CardView join_group_cardview;
    SwipeRefreshLayout swipe_container;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public static GoogleMap mMap;
    Marker mCurrLocationMarker;

    public static final String BUNDLE_REGISTER_MODEL = "BundleRegisterModel";
    public static final String BUNDLE_IMAGE_UPLOAD_POST_MODEL = "BundleImageUploadPostModel";

    RegisterModel registerModel = null;
    ImageUploadPostModel imageUploadPostModel = null;

    private TextView tv_send_request;
    private EditText tv_search_home;

    private int selectedOccupationalId = 0;
    String uploadedImageId = null;
    AddressModel mAddress = null;

    /**
     * Full, unfiltered list from the server; filter always searches this list rather than the
     * adapter's current contents, so clearing the search box shows every building again.
     */
    List<BuildingModel> homeModels = new ArrayList<>();
    LinearLayoutManager homeList_linear;
    SelectHomeAdapter homeAdapter;
    HashMap<String, Integer> mapIndex;
    AlphabetIndexFastScrollRecyclerView home_recyclerview;
    ProgressLinearLayout details_progressActivity;

    /**
     * isBuildingSelected and buildingSecondSubModel are set together in OnItemClickInvoke and read
     * by validateInput and checkImageAndRegister; nothing in this class resets them to false or
     * null.
     */
    boolean isBuildingSelected = false;
    BuildingSecondSubModel buildingSecondSubModel = null;

    public SelectHomeActivity() {
        // Required empty public constructor
    }

    /**
     * Puts both models into the intent as serializable extras; onCreate reads the image upload
     * model from here, but it replaces the register model with the stored user data.
     */
    public static Intent newInstance(Activity activity, RegisterModel registerModel, ImageUploadPostModel imageUploadPostModel) {
        Intent intent = new Intent(activity, SelectHomeActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_REGISTER_MODEL, registerModel);
        bundle.putSerializable(BUNDLE_IMAGE_UPLOAD_POST_MODEL, imageUploadPostModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_home);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // setStatusBarColor exists only from API 21, and the colour shows only when the window
        // draws system bar backgrounds and the status bar is not translucent, hence the two flag
        // calls first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //set the status bar  color
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }

        if (getIntent().hasExtra(BUNDLE_REGISTER_MODEL)) {
            registerModel = (RegisterModel) getIntent().getSerializableExtra(BUNDLE_REGISTER_MODEL);
        } else {
            registerModel = null;
        }
        // Whatever the extra held, this replaces it with the stored user data, so that object is
        // what validateInput checks for null and what gets registered.
        registerModel = GlobalFunctions.getUserData(activity);

        if (getIntent().hasExtra(BUNDLE_IMAGE_UPLOAD_POST_MODEL)) {
            imageUploadPostModel = (ImageUploadPostModel) getIntent().getSerializableExtra(BUNDLE_IMAGE_UPLOAD_POST_MODEL);
        } else {
            imageUploadPostModel = null;
        }

        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = toolbar.findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The toolbar doubles as the anchor view passed to every displayMessaage call in this
        // class.
        mainView = toolbar;

        join_group_cardview = findViewById(R.id.join_group_cardview);
        tv_send_request = findViewById(R.id.tv_send_request);
        tv_search_home = findViewById(R.id.tv_search_home);
        home_recyclerview = findViewById(R.id.rv_building);

        details_progressActivity =  findViewById(R.id.details_progressActivity);

        homeList_linear = new LinearLayoutManager(activity);

        swipe_container = findViewById(R.id.swipe_container);

        // The fetch callback touches swipe_container, so the view must be looked up before this
        // call. initHomeList then creates homeAdapter, and filter depends on it being non-null
        // before the text watcher below can fire.
        getHomeList();

        initHomeList();

        tv_search_home.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit of the search box, so each keystroke rebuilds the filtered
                // list from homeModels.
                filter(s.toString());
            }
        });

        join_group_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });

        tv_send_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the map screen with an empty address; the chosen location comes back
                // through onActivityResult under the same request code.
                Intent intent = SearchBuildingOnMapActivity.newInstance(activity, new AddressModel());
                // 225: request code for picking a building location on the map
                startActivityForResult(intent, 225);
            }
        });

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same fetch, and the spinner is stopped in each of
                // the three callbacks of getHomeList.
                getHomeList();
            }
        });

        // setTitle only updates the toolbar when actionBar is non-null, so it must run after
        // getSupportActionBar.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        setTitle(getString(R.string.select_home), 0, 0);
    }

    /**
     * Case-insensitive substring match on building names. For example, "tow" matches "Sea Tower"
     * but not "Bay House", and empty text matches every building. Each building name must be
     * non-null for toLowerCase to work.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<BuildingModel> filteredNames = new ArrayList<>();

        //looping through existing elements
        for (BuildingModel buildingModel : homeModels) {
            //if the existing elements contains the search input
            if (buildingModel.getBuilding_name().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filteredNames.add(buildingModel);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        homeAdapter.filterList(filteredNames);
    }

    /**
     * A building must have been tapped first; OnItemClickInvoke sets isBuildingSelected.
     */
    private void validateInput() {
        // Shows a message when no building has been tapped; when one has and registerModel is
        // null, the click does nothing at all.
        if (context != null) {
            if (!isBuildingSelected) {
                GlobalFunctions.displayMessaage(activity, mainView, getString(R.string.select_atleast_one_service));
            } else {
                if (registerModel != null) {
                    checkImageAndRegister();
                }
            }
        }
    }

    /**
     * Wraps the single selected building in a one-element list, the shape the register model
     * expects. It then chooses between uploading the image first and registering directly.
     */
    private void checkImageAndRegister() {
        //add selected building
        BuildingSubListModel buildingSubListModel = new BuildingSubListModel();
        List<BuildingSecondSubModel> buildingSecondSubModels = new ArrayList<>();
        buildingSecondSubModels.add(buildingSecondSubModel);
        buildingSubListModel.setBuildingModels(buildingSecondSubModels);

        registerModel.setBuildingSubListModel(buildingSubListModel);
        //add uploaded image: If new image selected
        registerModel.setProfileMediaID(uploadedImageId);

        // The upload runs only when there is an upload model with non-null data; in every other
        // case registration goes ahead without an image.
        if (imageUploadPostModel != null) {
            if (imageUploadPostModel.getData() != null) {
                uploadImage(context, imageUploadPostModel);
            } else {
                registerUser(context, registerModel);
            }
        } else {
            registerUser(context, registerModel);
        }
    }


    /**
     * Shows a progress dialog, and each of the three callbacks hides it before reporting. A
     * failure or error only shows the message, so the user can press the join card again to retry.
     */
    private void registerUser(Context context, RegisterModel registerModel) {
        GlobalFunctions.showProgress(context, activity.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.registerUser(context, registerModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObj) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + responseObj.toString());
                validateRegistrationResponse(responseObj);
            }

            @Override
            public void OnFailureFromServer(String error) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, error);
                Log.d(TAG, "Failure : " + error);
            }

            @Override
            public void OnError(String databaseError) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, databaseError);
                Log.d(TAG, "Error : " + databaseError);
            }
        }, "RegisterUser");
    }

    /**
     * A StatusModel response is treated as a server-side refusal and its message is shown only
     * when status is false; a true status produces no visible change.
     */
    private void validateRegistrationResponse(Object responseObj) {
        if (responseObj instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) responseObj;
            if (statusModel != null) {
                if (!statusModel.isStatus()) {
                    GlobalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
                }
            }
        } else {
            // Any response that is not a StatusModel is cast to ProfileModel, so the service must
            // return one of these two types for RegisterUser.
            ProfileModel profile = (ProfileModel) responseObj;
            if (profile != null) {
                GlobalFunctions.setProfile(context, profile);
                // The profile is saved before MainActivity starts; this screen is not finished
                // here, so it stays on the back stack.
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
            }
        }
    }


    private void uploadImage(Context context, ImageUploadPostModel imageUploadPostModel) {
        GlobalFunctions.showProgress(context, activity.getString(R.string.uploading_image));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.uploadImage(context, imageUploadPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObj) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + responseObj.toString());
                validateImageUploadResponse(responseObj);
            }

            @Override
            public void OnFailureFromServer(String error) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, error);
                Log.d(TAG, "Failure : " + error);
            }

            @Override
            public void OnError(String databaseError) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, databaseError);
                Log.d(TAG, "Error : " + databaseError);
            }
        }, "UploadImage");
    }

    /**
     * Works like validateRegistrationResponse, but a successful upload chains straight into
     * registerUser with the returned media id.
     */
    private void validateImageUploadResponse(Object responseObj) {
        if (responseObj instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) responseObj;
            if (statusModel != null) {
                if (!statusModel.isStatus()) {
                    GlobalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
                }
            }
        } else {
            ImageUploadResponseModel uploadResponseModel = (ImageUploadResponseModel) responseObj;
            if (uploadResponseModel != null) {
                // Kept in a field as well as on registerModel, so checkImageAndRegister copies
                // this id onto the model again if it runs later.
                uploadedImageId = uploadResponseModel.getId();
                //add uploaded image: If new image selected
                registerModel.setProfileMediaID(uploadedImageId);
                registerUser(context, registerModel);
            }
        }
    }

    /**
     * Fetches the building list with a progress dialog; every path hides the dialog and stops the
     * refresh spinner, and success passes the cast BuildingListModel to setHomeList.
     */
    private void getHomeList() {
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getHomeList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObj) {
                Log.d(TAG, "Response : " + responseObj.toString());
                GlobalFunctions.hideProgress();
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                BuildingListModel dataModel = (BuildingListModel) responseObj;
                setHomeList(dataModel);
            }

            @Override
            public void OnFailureFromServer(String error) {
                GlobalFunctions.hideProgress();
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                GlobalFunctions.displayMessaage(context, mainView, error);
                Log.d(TAG, "Failure : " + error);
            }

            @Override
            public void OnError(String databaseError) {
                GlobalFunctions.hideProgress();
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                GlobalFunctions.displayMessaage(context, mainView, databaseError);
                Log.d(TAG, "Error : " + databaseError);
            }
        }, "GetHomeList");
    }

    /**
     * The list is refilled in place rather than replaced, because the same list object is what
     * gets handed to the adapter.
     */
    private void setHomeList(BuildingListModel dataModel) {
        if (dataModel != null) {
            if (homeModels != null) {
                homeModels.clear();
                homeModels.addAll(dataModel.getBuildingModels());
                // Notifies the adapter that already exists; when the list is non-empty a new
                // adapter is then built by initHomeList as well.
                if (homeAdapter != null) {
                    synchronized (homeAdapter) {
                        homeAdapter.notifyDataSetChanged();
                    }
                }

                // An empty response switches the progress layout to its empty state, and the
                // adapter built earlier stays attached.
                if (homeModels.size() > 0) {
                    showHomeListContent();
                    initHomeList();
                } else {
                    showHomeListEmpty();
                }
            }
        }
    }

    /**
     * Configures the alphabet index bar and attaches a new adapter over homeModels, passing this
     * activity as the click listener.
     */
    private void initHomeList() {
        home_recyclerview.setIndexTextSize(12);
        home_recyclerview.setIndexBarTextColor(R.color.ColorAccent);
        home_recyclerview.setIndexBarColor(R.color.white);
        home_recyclerview.setIndexbarHighLateTextColor("#FF4081");
        home_recyclerview.setIndexBarHighLateTextVisibility(true);
        home_recyclerview.setIndexBarTransparentValue((float) 1.0);

        home_recyclerview.setHasFixedSize(true);

        homeList_linear.onSaveInstanceState();
        // The layout manager state is captured before setAdapter and restored after it, so
        // rebuilding the adapter on a refresh keeps the user's scroll position.
        Parcelable parcelable = homeList_linear.onSaveInstanceState();

        homeAdapter = new SelectHomeAdapter(activity, homeModels, this);

        home_recyclerview.setLayoutManager(homeList_linear);
        home_recyclerview.setAdapter(homeAdapter);

        homeList_linear.onRestoreInstanceState(parcelable);

    }

    private void showHomeListContent() {
        if (details_progressActivity != null)
            details_progressActivity.showContent();
    }

    private void showHomeListEmpty() {
        if (details_progressActivity != null)
            details_progressActivity.showEmpty(getResources().getDrawable(R.drawable.app_icon), getString(R.string.emptyList), getString(R.string.no_building_available));
    }

    /**
     * Maps each upper-cased first letter to the position of its first name, keeping first-seen
     * order. For example, ["apple", "Avenue", "bay"] gives {A=0, B=2}, because "Avenue" finds A
     * already present. Every name must be at least one character long, since substring(0, 1) needs
     * one.
     */
    private HashMap<String, Integer> calculateIndexesForName(ArrayList<String> items) {
        HashMap<String, Integer> mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i);
            String index = name.substring(0, 1);
            index = index.toUpperCase();
            if (!mapIndex.containsKey(index)) {
                mapIndex.put(index, i);
            }
        }
        return mapIndex;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any progress dialog left open by a fetch is hidden whenever a started activity returns,
        // whatever the result.
        GlobalFunctions.hideProgress();

        if (resultCode == RESULT_OK) {
            // 225: building location picked on the map
            if (requestCode == 225) {
                if (profileModel == null) {
                    profileModel = new ProfileModel();
                }
                if (mAddress == null) {
                    mAddress = new AddressModel();
                }
                Bundle bundle = data.getExtras();
                // The address is read under the key defined by SearchPlaceOnMapActivity, and it
                // replaces the empty AddressModel created just above.
                mAddress = (AddressModel) bundle.getSerializable(SearchPlaceOnMapActivity.BUNDLE_RESULT_ADDRESS_MODEL);
                if (mAddress != null) {
                    profileModel.setAddress(mAddress.getAddress());
                    // Coordinates are stored on the profile as strings, so a latitude of 25.2
                    // becomes "25.2".
                    profileModel.setLatitude("" + mAddress.getLatitude());
                    profileModel.setLongitude("" + mAddress.getLongitude());

                    updateLocation(new LatLng(mAddress.getLatitude(), mAddress.getLongitude()), true);

                    MarkerOptions markerOptions = new MarkerOptions();
                    //Remove the previous location marker
                    if (mCurrLocationMarker != null) {
                        mCurrLocationMarker.remove();
                    }
                }
            }
        }
    }

    /**
     * Moves the camera to the point at zoom level 16 only when animation is requested and mMap is
     * non-null; otherwise the call does nothing.
     */
    private void updateLocation(LatLng latLng, final boolean animateToCamera) {
        if (latLng != null) {
            if (animateToCamera) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, CAMERA_ZOOM_LEVEL_FOR_MAP);
                if (mMap != null) {
                    mMap.animateCamera(cameraUpdate);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static, so the title, background resource and title resource are stored in class fields and
     * then applied through restoreToolbar. A 0 for either resource is stored as 0, meaning none.
     */
    public static void setTitle(String title, int titleResId, int bgRes) {
        mTitle = title;
        if (bgRes != 0) {
            mResourceID = bgRes;
        } else {
            mResourceID = 0;
        }
        if (titleResId != 0) {
            titleResourseID = titleResId;
        } else {
            titleResourseID = 0;
        }
        restoreToolbar();
    }

    @SuppressLint("LongLogTag")
    private static void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (null != actionBar) {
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
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The default handling already finishes the activity, and closeThisActivity then calls
        // finish on the same instance through the static reference.
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Static, so callers elsewhere can close this screen without holding the instance; it relies
     * on activity being set in onCreate.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Dropping the static references keeps the finished activity from being retained after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        toolbar = null;
        toolbar_title = null;
        actionBar = null;
        super.onDestroy();
    }

    @Override
    public void OnItemClickInvoke(int position, BuildingModel model) {
        isBuildingSelected = true;
        if (buildingSecondSubModel == null)
            buildingSecondSubModel = new BuildingSecondSubModel();
        buildingSecondSubModel.setBuildingID(String.valueOf(model.getId()));
    }
}
