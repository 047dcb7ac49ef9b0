/*
 * Lets the user pick one building from a server-fetched list, narrow it by name, and submit it as
 * their new group. onCreate wires the views, starts getHomeList and binds an adapter over the
 * shared homeModels list; the list reply goes through setHomeList, which refills that list,
 * rebuilds the adapter when it is non-empty and reapplies the current search text. A row tap is
 * reported back through OnItemClickInvoke, and the card click runs validateInput, which only after
 * a tap calls changeGroupName to build a profile carrying that one building and send it through
 * changeGroup. A ProfileModel reply is stored and finishes the screen through the static activity
 * reference. The toolbar fields and that reference are static: onCreate sets them and onDestroy
 * clears them.
 */
package com.wellafen.neighbor.profile;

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

import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.SelectHomeAdapter;
import com.wellafen.neighbor.adapter.adapter_interface.OnHomeClickInvoke;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.home.ConfirmAddressActivity;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.BuildingListModel;
import com.wellafen.neighbor.services.model.BuildingModel;
import com.wellafen.neighbor.services.model.ImageUploadPostModel;
import com.wellafen.neighbor.services.model.InterestSubListModel;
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
 * Implements OnHomeClickInvoke so the SelectHomeAdapter built in initHomeList can report row taps
 * back to this screen.
 */
public class ChangeGroupActivity extends AppCompatActivity implements OnHomeClickInvoke {
    public static final String TAG = "ChangeGroupActivity";
    View  mainView;
    RegisterModel registerModel = new RegisterModel();
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    ProfileModel profileModel = null;
    ImageUploadPostModel imageUploadPostModel = null;
    private int selectedOccupationalId = 0;
    String uploadedImageId = null;
    SelectHomeAdapter homeAdapter;
    LinearLayoutManager homeList_linear;
    AlphabetIndexFastScrollRecyclerView home_recyclerview;
    /**
     * Full, unfiltered building list; setHomeList clears and refills this same instance, while
     * filter hands the adapter a separate filtered copy.
     */
    List<BuildingModel> homeModels = new ArrayList<>();
    /**
     * Static so the static closeThisActivity can finish the screen; assigned in onCreate and
     * nulled in onDestroy.
     */
    private static Activity activity;
    CardView change_group_cardview;
    private EditText tv_search_home;
    private TextView tv_send_request;
    HashMap<String, Integer> mapIndex;
    ProgressLinearLayout details_progressActivity;
    /**
     * isBuildingSelected and selectedBuildingModel are set together in OnItemClickInvoke and never
     * reset, so a later tap simply replaces the earlier choice.
     */
    boolean isBuildingSelected = false;
    BuildingModel selectedBuildingModel = null;
    SwipeRefreshLayout swipe_container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_building);
        context = this;
        // Assigned before homeList_linear and the adapters are built, since both are created with
        // this reference.
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }
        // The toolbar views are static fields; they must be assigned here before setTitle at the
        // end of onCreate reads them through restoreToolbar.
        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = toolbar.findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The toolbar doubles as the anchor view for every message shown on this screen.
        mainView = toolbar;
        change_group_cardview = findViewById(R.id.change_group_cardview);
        tv_search_home = findViewById(R.id.tv_search_home);
        tv_send_request = findViewById(R.id.tv_send_request);

        home_recyclerview = findViewById(R.id.rv_building);
        details_progressActivity = findViewById(R.id.details_progressActivity);
        // Created once and reused by every initHomeList call, so its saved scroll state survives
        // when the adapter is replaced.
        homeList_linear = new LinearLayoutManager(activity);
        swipe_container = findViewById(R.id.swipe_container);
        // getHomeList only starts an async request, so initHomeList then binds an adapter over the
        // still-empty list until the reply arrives.
        getHomeList();
        initHomeList();
        tv_search_home.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // when Edit text text changes
                filter(editable.toString());
            }
        });
        change_group_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
        // Pull-to-refresh reloads the list; each getHomeList callback turns the spinner off again.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeList();
            }
        });
        tv_send_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ConfirmAddressActivity without passing any extras.
                Intent changeGroupIntent = new Intent(activity, ConfirmAddressActivity.class);
                startActivity(changeGroupIntent);
            }
        });
        //Set ToolBar to Activity
        setSupportActionBar(toolbar);
        // actionBar must be set before setTitle, because restoreToolbar changes nothing while it
        // is null; the zero ids mean no title resource and no background change.
        actionBar = getSupportActionBar();
        setTitle(getString(R.string.change_group), 0, 0);
    }

    //region Filter list
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<BuildingModel> filterdNames = new ArrayList<>();
        //looping through existing elements
        for (BuildingModel homeModel : homeModels) {
            //if the existing elements contains the search input
            String buildingName = homeModel.getBuilding_name();
            // Case-insensitive substring match, e.g. typing "tow" keeps "Palm Tower"; each
            // building name is assumed to be non-null.
            if (buildingName.toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(homeModel);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        homeAdapter.filterList(filterdNames);
    }
    //endregion Filter list

    //region Click events

    private void validateInput() {
        // context is assigned in onCreate, so this check only fails if that setup has not run.
        if (context != null) {
            // isBuildingSelected becomes true only in OnItemClickInvoke. Until a row is tapped,
            // this shows a message instead of sending.
            if (!isBuildingSelected
                    ) {
                //Show Message
                GlobalFunctions.displayMessaage(activity, mainView, getString(R.string.select_atleast_one_service));
            } else {
                changeGroupName();
            }

        }
    }

    private void changeGroupName() {
        BuildingListModel buildingListModel = new BuildingListModel();
        final List<BuildingModel> tempRecommendedList = new ArrayList<>();

        // Fills a missing BuildingID from the numeric id so the request still identifies the
        // building, e.g. id 42 becomes "42".
        if(!GlobalFunctions.isNotNullValue(selectedBuildingModel.getBuildingID())){
            selectedBuildingModel.setBuildingID(""+selectedBuildingModel.getId());
        }
        tempRecommendedList.add(selectedBuildingModel);
        buildingListModel.setBuildingModels(tempRecommendedList);
        // Starts from the stored profile, attaches an empty InterestSubListModel and a building
        // list holding only the selected building.
        ProfileModel profileModel = GlobalFunctions.getProfile(activity);
        InterestSubListModel subListModel = new InterestSubListModel();
        profileModel.setInterestSubListModel(subListModel);
        profileModel.setBuildingListModel(buildingListModel);
        changeGroup(context, profileModel);

    }

    //region: Change Group
    private void changeGroup(Context context, final ProfileModel profileModel) {
        // The progress dialog shown here is hidden at the start of each of the three callbacks.
        globalFunctions.showProgress(context, activity.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();

        servicesMethodsManager.changeBuilding(context, profileModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                // Only a ProfileModel reply is saved and closes the screen. A failed StatusModel
                // reply shows its message and leaves the screen open.
                if (response instanceof ProfileModel) {
                    ProfileModel profileModel1 = (ProfileModel) response;
                    GlobalFunctions.setProfile(context, profileModel1);
                    closeThisActivity();
                } else if (response instanceof StatusModel) {
                    // Only reached for a StatusModel here; a successful status shows nothing and
                    // leaves the screen open.
                    validateAfterChangeGroupResponse(response);
                }
            }

            @Override
            public void OnFailureFromServer(String failureResponse) {
                globalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, failureResponse);
                Log.d(TAG, "Failure : " + failureResponse);
            }

            @Override
            public void OnError(String error) {
                globalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, error);
                Log.d(TAG, "Error : " + error);

            }
        }, "RegisterUser");
    }
    //endregion: Change Group

    private void validateAfterChangeGroupResponse(Object response) {
        if (response instanceof StatusModel) {
            StatusModel model = (StatusModel) response;
            if (model != null) {
                if (!model.isStatus()) {
                    GlobalFunctions.displayMessaage(activity, mainView, model.getMessage());
                }
            }
        } else {
            // Handles a ProfileModel reply the same way as the success path in changeGroup: save
            // it and close.
            ProfileModel profileModel1 = (ProfileModel) response;
            if (profileModel1 != null) {
                GlobalFunctions.setProfile(context, profileModel1);
                closeThisActivity();
            }
        }
    }

    /**
     * Called from onCreate and from pull-to-refresh.
     */
    private void getHomeList() {
        globalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getHomeList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response.toString());
                globalFunctions.hideProgress();
                // The swipe spinner is turned off only when a pull-to-refresh started this
                // request.
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                // Assumes a successful reply is always a BuildingListModel; any other type fails
                // this cast.
                BuildingListModel homeList = (BuildingListModel) response;
                setHomeList(homeList);
            }

            @Override
            public void OnFailureFromServer(String failureResponse) {
                globalFunctions.hideProgress();
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                GlobalFunctions.displayMessaage(context, mainView, failureResponse);
                Log.d(TAG, "Failure : " + failureResponse);
            }

            @Override
            public void OnError(String error) {
                globalFunctions.hideProgress();
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                GlobalFunctions.displayMessaage(context, mainView, error);
                Log.d(TAG, "Error : " + error);

            }
        }, "GetHomeList");
    }

    /**
     * A null reply is ignored; the reply's building list is assumed non-null, since addAll reads
     * it directly.
     */
    private void setHomeList(BuildingListModel homeListModel) {
        if (homeListModel != null) {
            if (homeModels != null) {
                homeModels.clear();
                homeModels.addAll(homeListModel.getBuildingModels());
                //Check if adapter null
                if (homeAdapter != null) {
                    // Refreshes the old adapter first; for a non-empty list it is then replaced by
                    // initHomeList below.
                    synchronized (homeAdapter) {
                        homeAdapter.notifyDataSetChanged();
                    }
                }
                //Check if List has no values
                if (homeModels.size() <= 0) {
                    //Set List Empty View
                    showHomeListEmpty();
                } else {
                    //Set List Content View
                    showHomeListContent();
                    //Init home list
                    initHomeList();
                    // Reapplies whatever is in the search box, so a refresh keeps the user's
                    // current filter instead of showing the whole list.
                    filter(tv_search_home.getText().toString());
                }
            }
        }
    }

    private void initHomeList() {
        // Sets up the alphabet index bar drawn beside the list; the font size is 12 and the
        // transparency value is 1.0.
        home_recyclerview.setIndexTextSize(12);
        home_recyclerview.setIndexBarTextColor(R.color.ColorAccent);
        home_recyclerview.setIndexBarColor(R.color.white);
        home_recyclerview.setIndexbarHighLateTextColor("#FF4081");
        home_recyclerview.setIndexBarHighLateTextVisibility(true);
        home_recyclerview.setIndexBarTransparentValue((float) 1.0);
        home_recyclerview.setHasFixedSize(true);

        Parcelable recyclerViewState;
        homeList_linear.onSaveInstanceState();
        // Only this second call's result is kept; it holds the scroll state that is restored after
        // the new adapter is attached.
        recyclerViewState = homeList_linear.onSaveInstanceState();

        //Init Adapter
        homeAdapter = new SelectHomeAdapter(activity, homeModels, this);
        //Set Adapter
        home_recyclerview.setLayoutManager(homeList_linear);
        home_recyclerview.setAdapter(homeAdapter);
        // Restoring after setAdapter puts the list back at the position it held before the adapter
        // was swapped.
        homeList_linear.onRestoreInstanceState(recyclerViewState);


    }


    //endregion Click events
    private void showHomeListContent() {
        if (details_progressActivity != null) {
            // details_progressActivity switches between the list content and an empty-state view.
            details_progressActivity.showContent();
        }
    }

    private void showHomeListEmpty() {
        if (details_progressActivity != null) {
            // Shown when the server returns zero buildings, with the app icon and two fixed
            // strings.
            details_progressActivity.showEmpty(getResources().getDrawable(R.drawable.app_icon),
                    getString(R.string.emptyList), getString(R.string.not_available));
        }
    }

    // Maps each upper-cased first letter to the position of its first occurrence
    private HashMap<String, Integer> calculateIndexesForName(ArrayList<String> mListItems) {
        // LinkedHashMap keeps letters in list order; for ["apple", "Avon", "bay"] the result is
        // {A=0, B=2}, since "Avon" finds A already present. An empty name would make substring(0,
        // 1) throw.
        HashMap<String, Integer> mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < mListItems.size(); i++) {
            String name = mListItems.get(i);
            String index = name.substring(0, 1);

            index = index.toUpperCase();

            if (!mapIndex.containsKey(index)) {
                mapIndex.put(index, i);
            }
        }
        return mapIndex;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Actionbar
     */
    static ActionBar actionBar;
    /**
     * Static title state read by restoreToolbar; a zero id means "none" for both resource fields.
     */
    static String mTitle;
    static int mResourceID = 0;
    static int titleResourseID;
    static TextView toolbar_title;
    static Toolbar toolbar;
    private ImageView toolbar_icon;


    /**
     * Stores the title and ids, then pushes them to the toolbar; titleResourseID is stored but
     * restoreToolbar reads only mTitle and mResourceID.
     */
    public static void setTitle(String title,
                                int titleResourseID,
                                int resourceID) {
        mTitle = title;
        if (resourceID != 0) {
            mResourceID = resourceID;
        } else {
            mResourceID = 0;
        }
        if (titleResourseID != 0) {
            ChangeGroupActivity.titleResourseID = titleResourseID;
        } else {
            ChangeGroupActivity.titleResourseID = 0;
        }
        restoreToolbar();

    }

    @SuppressLint("LongLogTag")
    private static void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");

        // No change is made until setSupportActionBar has run and actionBar is assigned; the
        // background is applied only for a non-zero resource id.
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
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also calls closeThisActivity, which finishes whatever instance the static reference
        // points to.
        closeThisActivity();
    }

    /**
     * Does nothing once onDestroy has cleared the static reference.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static activity and toolbar references so they do not outlive this instance.
        if (activity != null) {
            activity = null;
        }
        toolbar = null;
        toolbar_title = null;
        actionBar = null;
        super.onDestroy();
    }

    @Override
    public void OnItemClickInvoke(int position, BuildingModel buildingModel) {
        isBuildingSelected = true;
        selectedBuildingModel = buildingModel;

    }
}
