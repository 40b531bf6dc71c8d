/*
 * Handles a refused permission by showing an alert whose text is the caller's message with the
 * permission's label filled in. Its two buttons go through the Denied listener classes to the
 * shared DialogCallback.
 */
package com.ralnonia.plugin.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnonia.plugin.permission.DeniedHandler;

import java.text.MessageFormat;

class DeniedDialog extends DeniedHandler {
    final Context context;
    final String message;
    final DialogCallback callback;

    DeniedDialog(PermissionHelper helper, Context context, String message, DialogCallback callback) {

        this.context = context;
        this.message = message;
        this.callback = callback;
    }

    @Override
    protected void onDenied(String permission) {
        String permissionName = PermissionHelper.getPermissionLabel(context, permission);
        // {0} in message becomes the label: "Please allow {0}" with CAMERA gives "Please allow
        // 拍照权限". A literal single quote must be written twice, because MessageFormat treats it as
        // an escape.
        String text = MessageFormat.format(message, permissionName);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage(text);
        builder.setNegativeButton("取消", new DeniedCancelListener(this));
        builder.setPositiveButton("确定", new DeniedConfirmListener(this));
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // The back key and outside taps don't close it, which leaves the two buttons as the way
        // out.
        builder.setCancelable(false);
        builder.show();
    }

}
