/*
 * Turns a DialogCallback and a message into the handlers that PermissionManager.Request expects,
 * then starts the request. setupCallbacks must run before the handlers are attached, because
 * requestPermissions reads the fields it fills. getPermissionLabel supplies the text that the
 * dialogs put into the message.
 */
package com.ralnonia.plugin.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.ralnonia.plugin.permission.DeniedHandler;
import com.ralnonia.plugin.permission.GrantHandler;
import com.ralnonia.plugin.permission.PermissionManager;

public class PermissionHelper {
    private GrantHandler cancelCallback;
    private GrantHandler grantCallback;
    private DeniedHandler rationaleHandler;
    private DeniedHandler deniedHandler;
    private PermissionManager.Request resultHandler;


    /**
     * Maps a permission string to a Chinese label, and both location permissions share one label.
     * permission must be non-null, since a switch on a null String throws NullPointerException.
     */
    public static String getPermissionLabel(Context context, String permission) {
        String label;
        switch (permission) {
            case Manifest.permission.CAMERA:
                label = "拍照权限";

                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                label = "文件操作权限";

                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                label = "文件浏览权限";

                break;
            case Manifest.permission.READ_PHONE_STATE:
                label = "获取手机信息权限";

                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                label = "定位权限";
                break;
            // Any other permission yields an empty label.
            default:
                label = "";
                break;
        }
        return label;
    }

    public PermissionManager.Request requestPermissions(Activity activity, int requestCode,String message,DialogCallback callback,String... permissions)
    {
        if (resultHandler != null)
        {
            resultHandler = null;
        }
        // A new PermissionManager request is built on each call, so an earlier one is no longer
        // held here.
        resultHandler = PermissionManager.with(activity).permissions(permissions);
        setupCallbacks(activity,callback,message);
        // All four handlers are attached before request(requestCode) starts it. The same object is
        // returned so that results can be forwarded to it.
        resultHandler.granted(grantCallback).cancelled(cancelCallback).rationale(rationaleHandler).denied(deniedHandler).request(requestCode);
        return resultHandler;
    }

    public void setupCallbacks(Context context,DialogCallback dialogCallback,String message)
    {
        this.grantCallback = new GrantHandler() {
            @Override
            protected void onGrant() {
                if (dialogCallback != null) {
                    dialogCallback.onGranted();
                }
            }
        };
        // Cancellation reuses GrantHandler, and its onGrant reports onCancel rather than a grant.
        this.cancelCallback = new GrantHandler() {
            @Override
            protected void onGrant() {
                if (dialogCallback != null) {
                    dialogCallback.onCancel();
                }
            }
        };
        // The rationale and denial dialogs share the same message and callback.
        this.rationaleHandler = new RationaleDialog(this, context, message, dialogCallback);
        this.deniedHandler = new DeniedDialog(this, context, message, dialogCallback);
    }

}
