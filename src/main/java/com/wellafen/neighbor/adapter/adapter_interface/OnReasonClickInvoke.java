/*
 * Callback that receives one ChatReportModel when an item is clicked.
 */
package com.wellafen.neighbor.adapter.adapter_interface;

import com.wellafen.neighbor.services.model.ChatReportModel;

public interface OnReasonClickInvoke {
    void OnItemClickInvoke(ChatReportModel chatReportModel);
}
