/*
 * Positive-button handler for RationaleDialog: it calls onConfirm on the owner's callback, then
 * closes the dialog.
 */
package com.ralnonia.plugin.support;

import android.content.DialogInterface;

class RationaleConfirmListener implements DialogInterface.OnClickListener {
    final RationaleDialog owner;

    RationaleConfirmListener(RationaleDialog owner) {

        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onConfirm();
        dialog.dismiss();
    }
}
