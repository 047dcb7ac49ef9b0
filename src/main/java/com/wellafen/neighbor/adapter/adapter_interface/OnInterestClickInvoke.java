/*
 * Callback for an interest tap, given a position and an ID string.
 */
package com.wellafen.neighbor.adapter.adapter_interface;

public interface OnInterestClickInvoke {
    void OnItemClickInvoke(int pos, String id);
}
