/*
 * Negative-button handler for DeniedDialog: it closes the dialog first, then reports cancellation
 * through the owner's DialogCallback.
 */
package com.ralnonia.plugin.support;

import android.content.DialogInterface;

class DeniedCancelListener implements DialogInterface.OnClickListener {
    final DeniedDialog owner;

    DeniedCancelListener(DeniedDialog owner) {

        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.callback.onCancel();
    }
}
