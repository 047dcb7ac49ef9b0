/*
 * Callback that receives one place ID string from an item click.
 */
package com.wellafen.neighbor.adapter.adapter_interface;

public interface OnMapPlaceClickInvoke {
    void OnItemClickInvoke(String PlaceID);
}
