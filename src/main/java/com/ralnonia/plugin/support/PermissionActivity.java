/*
 * Activity base that starts permission requests through a fresh PermissionHelper and forwards the
 * system's results to the request object that helper returns.
 */
package com.ralnonia.plugin.support;

import android.app.Activity;

import com.ralnonia.plugin.permission.PermissionManager;

public class PermissionActivity extends Activity {

    private PermissionManager.Request resultHandler;
    private PermissionHelper helper;

    public void requestPermissions(String message, int requestCode, DialogCallback callback,String... permissions)
    {
        if (resultHandler != null)
        {
            resultHandler = null;
        }
        if (helper != null)
        {
            helper = null;
        }
        // Each call replaces the previous helper and request, so only the latest request receives
        // results.
        helper = new PermissionHelper();
        resultHandler = helper.requestPermissions(this,requestCode,message,callback,permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (resultHandler != null)
        {
            // Empty arrays, which the platform delivers when a request is interrupted, are
            // dropped.
            if (permissions != null && permissions.length != 0 && grantResults != null && grantResults.length != 0)
            {
                resultHandler.onPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

}
