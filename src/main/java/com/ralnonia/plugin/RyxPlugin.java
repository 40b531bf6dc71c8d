/*
 * Opens NativePageActivity for a result, passing the "" entry of paramsJson as the page base
 * "dev". It adds packageName to the JSON and passes the XorCipher-encrypted string as "params".
 * The outcome returns to the caller's onActivityResult with "resultStr".
 */
package com.ralnonia.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ralnonia.plugin.support.Logger;
import com.ralnonia.plugin.support.XorCipher;

public class RyxPlugin {

    public void openMerchantInput(Context context, JSONObject paramsJson, int requestCode) {
        String dev = "";
        if (paramsJson.containsKey("")) {
            dev = paramsJson.getString("");
        }
        paramsJson.put("packageName", "" + context.getPackageName());
        Logger.logInfo("paramsJson---", paramsJson.toJSONString());
        if (context != null) {
            // Nothing starts for a non-Activity context, because startActivityForResult needs an
            // Activity.
            if (context instanceof Activity) {
                Intent intent = new Intent(context, NativePageActivity.class);
                intent.putExtra("dev", dev);
                String params = XorCipher.crypt(paramsJson.toJSONString(), "", "");
                intent.putExtra("params", params);

                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

}
