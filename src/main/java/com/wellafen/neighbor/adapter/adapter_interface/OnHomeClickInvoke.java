/*
 * Callback for a building row tap, given the row position and its building.
 */
package com.wellafen.neighbor.adapter.adapter_interface;

import com.wellafen.neighbor.services.model.BuildingModel;

public interface OnHomeClickInvoke {
    void OnItemClickInvoke(int pos, BuildingModel buildingModel);
}
