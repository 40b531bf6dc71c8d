/*
 * Exposes methods to uni-app JavaScript: a sample that returns a success object both directly and
 * through a callback, a fixed version string, and gotoNativePage, which opens the merchant input
 * flow with request code 1000. gotoNativePage stores the JavaScript callback, and onActivityResult
 * later parses the returned JSON string and passes it to that callback. gotoNativePage must
 * therefore run before a result arrives, or the result is dropped.
 */
package io.dcloud.uniplugin;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralnonia.plugin.RyxPlugin;
import com.ralnonia.plugin.support.Logger;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class RyxModule extends UniModule {
    String TAG = "TestModule";
    public static int REQUEST_CODE = 1000;

    /**
     * Set by gotoNativePage and replaced on each call, so only the latest caller receives results.
     */
    private UniJSCallback mcallback;

    // 对于要操作UI的方法，需要添加 @UniJSMethod(uiThread = true)
    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc(){
        JSONObject data = new JSONObject();
        data.put("code","success");
        return data;
    }

    // 对于要操作UI的方法，需要添加 @UniJSMethod(uiThread = true)
    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {
        // Passes the same success object that testSyncFunc returns.
        callback.invoke(testSyncFunc());
    }

    // 对于要操作UI的方法，需要添加 @UniJSMethod(uiThread = true)
    @UniJSMethod(uiThread = true)
    public void getVersion(UniJSCallback callback){
        callback.invoke("1.0.0");
    }

    // 对于要操作UI的方法，需要添加 @UniJSMethod(uiThread = true)
    @UniJSMethod(uiThread = true)
    public void gotoNativePage(JSONObject options, UniJSCallback callback){
        // Logging is turned off before the flow opens.
        Logger.setEnabled(false);
        mcallback = callback;
        RyxPlugin plugin = new RyxPlugin();
        plugin.openMerchantInput(mUniSDKInstance.getContext(),options,REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, no intent or no resultStr extra are handed to the
        // superclass.
        if (requestCode == REQUEST_CODE && data != null && data.hasExtra("resultStr")) {
            if (mcallback != null) {
                String resultStr = data.getStringExtra("resultStr");
                // A null or empty string invokes nothing.
                if (!TextUtils.isEmpty(resultStr)) {
                    //处理后的结果
                    JSONObject result = JSONObject.parseObject(resultStr);
                    // Keeping the callback alive lets it be invoked again for later results.
                    mcallback.invokeAndKeepAlive(result);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
