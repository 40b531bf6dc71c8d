/*
 * Caller's hooks: onGranted on success, and onConfirm or onCancel from the dialog buttons or
 * cancellation.
 */
package com.ralnonia.plugin.support;

public abstract class DialogCallback {
    public abstract void onConfirm();

    public abstract void onCancel();

    public abstract void onGranted();
}
