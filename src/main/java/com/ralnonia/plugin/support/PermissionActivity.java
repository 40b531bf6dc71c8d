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
        helper = new PermissionHelper();
        resultHandler = helper.requestPermissions(this,requestCode,message,callback,permissions);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints)
    {
        if (resultHandler != null)
        {
            if (strings != null && strings.length != 0 && ints != null && ints.length != 0)
            {
                resultHandler.onPermissionsResult(i,strings,ints);
            }
        }
    }

}
