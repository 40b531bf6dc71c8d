/*
 * Negative-button handler for RationaleDialog: it closes the dialog first, then reports
 * cancellation through the owner's DialogCallback.
 */
package com.ralnonia.plugin.support;

import android.content.DialogInterface;

class RationaleCancelListener implements DialogInterface.OnClickListener {
    final RationaleDialog owner;

    RationaleCancelListener(RationaleDialog owner) {

        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.callback.onCancel();
    }
}
