package com.wellafen.neighbor.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.model.AddressModel;
import com.wellafen.neighbor.widget.TouchableWrapper;

import java.util.Locale;

/**
 * Picks a place by moving the map under its centre. The camera target is the picked place; its
 * text (there is no geocoder, so "latitude, longitude") follows every camera stop, and confirm
 * returns RESULT_OK with the AddressModel under BUNDLE_RESULT_ADDRESS_MODEL.
 */
public class SearchPlaceOnMapActivity extends AppCompatActivity implements OnMapReadyCallback,
        TouchableWrapper.UpdateMapAfterUserInterection {

    public static final String TAG = "SearchPlaceOnMapActivity";
    public static final String BUNDLE_ADDRESS_MODEL = "BundleAddressModel";
    // MyProfileActivity and SelectHomeActivity read the picked place under this key.
    public static final String BUNDLE_RESULT_ADDRESS_MODEL = "BundleSearchPlaceOnMapActivityAddressModel";
    private static final int CAMERA_ZOOM_LEVEL_FOR_MAP = 16;

    private static Activity activity;
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    View mainView;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView toolbar_icon;

    FrameLayout map_container;
    TouchableWrapper touchableWrapper;
    MapView mapView;
    GoogleMap mMap;
    private TextView tv_place_address, tv_confirm_place;

    AddressModel mAddress = null;
    LatLng selectedLatLng = null;
    String selectedAddress = null;

    /**
     * addressModel is where the map starts when it holds coordinates (both 0 means none); it is
     * also the model that comes back, with the picked address and coordinates.
     */
    public static Intent newInstance(Activity activity, AddressModel addressModel) {
        return newInstance(activity, addressModel, SearchPlaceOnMapActivity.class);
    }

    static Intent newInstance(Activity activity, AddressModel addressModel, Class<? extends SearchPlaceOnMapActivity> screen) {
        Intent intent = new Intent(activity, screen);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ADDRESS_MODEL, addressModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place_on_map);
        context = this;
        // Static so closeThisActivity can finish this screen; onDestroy clears it.
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }

        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = toolbar.findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Messages from displayMessaage are anchored to the toolbar.
        mainView = toolbar;

        if (getIntent().hasExtra(BUNDLE_ADDRESS_MODEL)) {
            mAddress = (AddressModel) getIntent().getSerializableExtra(BUNDLE_ADDRESS_MODEL);
        }
        if (mAddress == null) {
            mAddress = new AddressModel();
        }

        map_container = findViewById(R.id.map_container);
        tv_place_address = findViewById(R.id.tv_place_address);
        tv_confirm_place = findViewById(R.id.tv_confirm_place);

        // TouchableWrapper has only a code constructor, so the map and its wrapper are built here;
        // the wrapper goes below the centre pin that the layout puts in the container, and reports
        // each drag to this screen.
        mapView = new MapView(context);
        touchableWrapper = new TouchableWrapper(context);
        touchableWrapper.addView(mapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map_container.addView(touchableWrapper, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.getMapAsync(this);

        tv_confirm_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPlace();
            }
        });

        setSupportActionBar(toolbar);
        toolbar_title.setText(getTitleResource());
    }

    /**
     * The toolbar title; SearchBuildingOnMapActivity names its own.
     */
    protected int getTitleResource() {
        return R.string.search_place_screen_title;
    }

    /**
     * Starts at the given coordinates, if any, else where the map starts.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mAddress.getLatitude() != 0 || mAddress.getLongitude() != 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mAddress.getLatitude(), mAddress.getLongitude()), CAMERA_ZOOM_LEVEL_FOR_MAP));
        }
        updatePlaceFromCamera();
    }

    /**
     * The wrapper calls this when a drag on the map ends: the camera target is the picked place.
     */
    @Override
    public void onUpdateMapAfterUserInterection() {
        updatePlaceFromCamera();
    }

    private void updatePlaceFromCamera() {
        if (mMap == null) {
            return;
        }
        selectedLatLng = mMap.getCameraPosition().target;
        // Six decimals place a point to about ten centimetres; Locale.US keeps the decimal point.
        selectedAddress = String.format(Locale.US, "%.6f, %.6f", selectedLatLng.latitude, selectedLatLng.longitude);
        tv_place_address.setText(selectedAddress);
    }

    /**
     * Until the map has given a camera target there is nothing to confirm.
     */
    private void confirmPlace() {
        if (selectedLatLng == null) {
            GlobalFunctions.displayMessaage(activity, mainView, getString(R.string.search_place_waiting));
            return;
        }
        mAddress.setAddress(selectedAddress);
        mAddress.setLatitude(selectedLatLng.latitude);
        mAddress.setLongitude(selectedLatLng.longitude);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_RESULT_ADDRESS_MODEL, mAddress);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        onPlaceConfirmed(mAddress);
        closeThisActivity();
    }

    /**
     * Called with the confirmed place as the result goes back; SearchBuildingOnMapActivity goes on
     * to the building request.
     */
    protected void onPlaceConfirmed(AddressModel addressModel) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Once onDestroy has cleared the reference, this does nothing.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }
}
