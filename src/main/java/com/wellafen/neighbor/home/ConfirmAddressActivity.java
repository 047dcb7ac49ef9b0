/*
 * Builds a building request from the typed name and the address field, and posts it. onCreate
 * reads the optional AddressModel extra into mAddress and copies its address into the form. The
 * send button runs validateInput, which checks the name, copies the coordinates from mAddress into
 * a new model and calls insertBuildingAddress. The reply goes to validateInsertResponse, which
 * decides whether the screen closes. Like the other screens, it keeps a static reference that
 * closeThisActivity uses and onDestroy clears.
 */
package com.wellafen.neighbor.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.AddressModel;
import com.wellafen.neighbor.services.model.StatusModel;

/**
 * Asks for a building that is not in the list yet: its name and address. The request goes out with insertBuildingAddress; the reply's message is shown, and a
 * true status closes the screen. A place picked on the map (newInstance) fills in the address,
 * and its latitude and longitude go with the request; without one they are 0.
 */
public class ConfirmAddressActivity extends AppCompatActivity {

    public static final String TAG = "ConfirmAddressActivity";
    /**
     * The AddressModel stored under this key is read back with getSerializableExtra and cast, so
     * only an AddressModel belongs here.
     */
    public static final String BUNDLE_ADDRESS_MODEL = "BundleConfirmAddressActivityAddressModel";

    private static Activity activity;
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    View mainView;

    private EditText et_building_name, et_building_address;
    private TextView tv_send_building_request;
    private TextView toolbar_title;
    private Toolbar toolbar;
    private ImageView toolbar_icon;

    /**
     * A default model so validateInput can read coordinates even when the screen was opened
     * without the extra.
     */
    AddressModel mAddress = new AddressModel();

    /**
     * SearchBuildingOnMapActivity opens this screen this way with the place confirmed on the map.
     */
    public static Intent newInstance(Activity activity, AddressModel addressModel) {
        Intent intent = new Intent(activity, ConfirmAddressActivity.class);
        intent.putExtra(BUNDLE_ADDRESS_MODEL, addressModel);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_address);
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

        et_building_name = findViewById(R.id.et_building_name);
        et_building_address = findViewById(R.id.et_building_address);
        tv_send_building_request = findViewById(R.id.tv_send_building_request);
        // Only the address text is prefilled; the building name always has to be typed, and the
        // coordinates stay in mAddress rather than in any field.
        if (getIntent().hasExtra(BUNDLE_ADDRESS_MODEL)) {
            mAddress = (AddressModel) getIntent().getSerializableExtra(BUNDLE_ADDRESS_MODEL);
            et_building_address.setText(mAddress.getAddress());
        }

        tv_send_building_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        setSupportActionBar(toolbar);
        toolbar_title.setText(R.string.confirm_address_screen_title);
    }

    private void validateInput() {
        // The guard sends nothing if context has not been set by onCreate.
        if (context == null) {
            return;
        }
        // Trimming makes a name of only spaces, such as "   ", count as empty and raise the error.
        String buildingName = et_building_name.getText().toString().trim();
        if (buildingName.isEmpty()) {
            et_building_name.setError(getString(R.string.confirm_address_building_name_required));
            // Making the field focusable in touch mode lets requestFocus succeed on a touch
            // screen, so the error is shown on the field.
            et_building_name.setFocusableInTouchMode(true);
            et_building_name.requestFocus();
            return;
        }
        // A fresh model is sent rather than mAddress. Its address is whatever the field holds
        // after trimming, possibly edited by hand or empty, because only the name is required.
        AddressModel addressModel = new AddressModel();
        addressModel.setBuildingName(buildingName);
        addressModel.setAddress(et_building_address.getText().toString().trim());
        // These coordinates come from the map pick; they are not taken from the address text.
        addressModel.setLatitude(mAddress.getLatitude());
        addressModel.setLongitude(mAddress.getLongitude());
        // The keyboard closes before the progress dialog opens and the request goes out.
        GlobalFunctions.closeKeyboard(activity);
        insertBuildingAddress(context, addressModel);
    }

    private void insertBuildingAddress(Context context, AddressModel addressModel) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.insertBuildingAddress(context, addressModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                // Each of the three callbacks hides the dialog before anything else, so it never
                // stays open after a reply.
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                validateInsertResponse(response);
            }

            @Override
            public void OnFailureFromServer(String failureResponse) {
                GlobalFunctions.hideProgress();
                // A failure or error leaves the form filled in so the user can try again.
                GlobalFunctions.displayMessaage(activity, mainView, failureResponse);
                Log.d(TAG, "Failure : " + failureResponse);
            }

            @Override
            public void OnError(String error) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, error);
                Log.d(TAG, "Error : " + error);
            }
        }, "Insert_Building_Address");
    }

    /**
     * A true status closes the screen, so its message goes in a toast that outlives it; a false
     * status keeps the form open with the message on it. A reply that is the stored address
     * itself (no status) also counts as sent.
     */
    private void validateInsertResponse(Object response) {
        if (response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            if (statusModel.isStatus()) {
                // With an empty message the screen closes without a toast.
                if (GlobalFunctions.isNotNullValue(statusModel.getMessage())) {
                    Toast.makeText(context, statusModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                closeThisActivity();
            } else {
                GlobalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
            }
        } else if (response instanceof AddressModel) {
            Toast.makeText(context, getString(R.string.confirm_address_request_sent), Toast.LENGTH_SHORT).show();
            closeThisActivity();
        }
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
        // Dropping the static reference lets the finished activity be released and turns
        // closeThisActivity into a no-op.
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }
}
