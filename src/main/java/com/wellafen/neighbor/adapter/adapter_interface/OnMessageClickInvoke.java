/*
 * Callbacks for message actions: a show flag, reporting a message, and blocking it with a flag for
 * deletion.
 */
package com.wellafen.neighbor.adapter.adapter_interface;

import com.wellafen.neighbor.services.model.Messages;

public interface OnMessageClickInvoke {
    void OnMessageClickInvoke(boolean isShow);

    void OnReportClicked(Messages messages);

    void OnBlockClicked(Messages messages, boolean isDelete);
}
