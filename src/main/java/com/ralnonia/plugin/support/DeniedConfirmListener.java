/*
 * Positive-button handler for DeniedDialog: it calls onConfirm on the owner's callback when one is
 * set, and only then closes the dialog.
 */
package com.ralnonia.plugin.support;

import android.content.DialogInterface;

class DeniedConfirmListener implements DialogInterface.OnClickListener {
    final DeniedDialog owner;

    DeniedConfirmListener(DeniedDialog owner) {

        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onConfirm();
        }
        dialog.dismiss();
    }
}
