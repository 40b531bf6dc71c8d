package com.ralnonia.plugin.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.ralnonia.plugin.permission.DeniedHandler;
import com.ralnonia.plugin.permission.GrantHandler;
import com.ralnonia.plugin.permission.PermissionManager;

public class PermissionHelper {
    private GrantHandler grantCallback;
    private GrantHandler denyCallback;
    private DeniedHandler rationaleHandler;
    private DeniedHandler retryHandler;
    private PermissionManager.Request resultHandler;


    public static String getPermissionLabel(Context context, String str) {
        String permissions;
        switch (str) {
            case Manifest.permission.CAMERA:
                permissions = "拍照权限";

                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissions = "文件操作权限";

                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissions = "文件浏览权限";

                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissions = "获取手机信息权限";

                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissions = "定位权限";
                break;
            default:
                permissions = "";
                break;
        }
        return permissions;
    }

    public PermissionManager.Request requestPermissions(Activity activity, int requestNum,String message,DialogCallback request,String... permissions)
    {
        if (resultHandler != null)
        {
            resultHandler = null;
        }
        resultHandler = PermissionManager.with(activity).permissions(permissions);
        setupCallbacks(activity,request,message);
        resultHandler.granted(denyCallback).cancelled(grantCallback).rationale(rationaleHandler).denied(retryHandler).request(requestNum);
        return resultHandler;
    }

    public void setupCallbacks(Context context,DialogCallback dialogCallback,String message)
    {
        this.denyCallback = new GrantHandler() {
            @Override
            protected void onGrant() {
                if (dialogCallback != null) {
                    dialogCallback.onGranted();
                }
            }
        };
        this.grantCallback = new GrantHandler() {
            @Override
            protected void onGrant() {
                if (dialogCallback != null) {
                    dialogCallback.onCancel();
                }
            }
        };
        this.rationaleHandler = new RationaleDialog(this, context, message, dialogCallback);
        this.retryHandler = new DeniedDialog(this, context, message, dialogCallback);
    }

}
