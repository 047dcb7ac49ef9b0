package com.wellafen.neighbor.map;

import android.app.Activity;
import android.content.Intent;

import com.wellafen.neighbor.R;
import com.wellafen.neighbor.home.ConfirmAddressActivity;
import com.wellafen.neighbor.services.model.AddressModel;

/**
 * The place picker used to locate a building: the same screen and result as
 * SearchPlaceOnMapActivity under its own title. The confirmed place opens the building request.
 */
public class SearchBuildingOnMapActivity extends SearchPlaceOnMapActivity {

    public static Intent newInstance(Activity activity, AddressModel addressModel) {
        return newInstance(activity, addressModel, SearchBuildingOnMapActivity.class);
    }

    @Override
    protected int getTitleResource() {
        return R.string.search_building_screen_title;
    }

    @Override
    protected void onPlaceConfirmed(AddressModel addressModel) {
        startActivity(ConfirmAddressActivity.newInstance(this, addressModel));
    }
}
