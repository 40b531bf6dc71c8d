/*
 * Runs the module end to end with a bare Robolectric Activity as host and prints each answer. It
 * calls the simple methods first, then gotoNativePage, and takes the intent the host was asked to
 * start for result. It builds NativePageActivity from that intent and calls exitCallback as the
 * web page would. Finally it hands the page's result back to onActivityResult, so the
 * gotoNativePage callback prints the reply.
 */
package io.dcloud.uniplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.ralnonia.plugin.NativePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

/**
 * The example: plays the uni-app host's part under Robolectric and prints what each call answers.
 * Not a test: it asserts nothing. Input: -Dryx.options (JSON, the page address under the key "")
 * and -Dryx.reply (the JSON the web page hands back through the bridge's exitCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class RyxExample {
    /** A page's JavaScript callback: prints what it hears. */
    static UniJSCallback printing(String method) {
        // invoke carries one-shot answers and invokeAndKeepAlive the kept-alive ones, such as the
        // page's reply; the method label tells the printed lines apart.
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(method + " callback: " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println(method + " callback (kept alive): " + data);
            }
        };
    }

    @Test
    public void run() {
        // The defaults apply when the property is absent; the empty key holds the page address,
        // which the module passes on as the dev extra.
        String options = System.getProperty("ryx.options", "{\"\":\"https://example.test/form?from=app\",\"merchantNo\":\"M001\"}");
        String reply = System.getProperty("ryx.reply", "{\"status\":\"done\",\"orderNo\":\"A1001\"}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RyxModule module = new RyxModule();
        // Must be set before gotoNativePage, which starts the page from this host's context.
        module.mUniSDKInstance = new UniSDKInstance(host);

        module.getVersion(printing("getVersion"));
        System.out.println("testSyncFunc: " + module.testSyncFunc());
        module.testAsyncFunc(new JSONObject(), printing("testAsyncFunc"));
        module.gotoNativePage(JSONObject.parseObject(options), printing("gotoNativePage"));

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        System.out.println("started " + started.intent.getComponent().getShortClassName() + " for request " + started.requestCode);
        // Robolectric does not launch the started intent, so the page is built from it here as the
        // system would launch it.
        NativePageActivity page = Robolectric.buildActivity(NativePageActivity.class, started.intent).setup().get();
        WebView webView = page.findViewById(R.id.wv_agency);
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());

        System.out.println("page calls exitCallback: " + reply);
        ((NativePageActivity.JsBridge) shadowOf(webView).getJavascriptInterface("")).exitCallback(reply);
        // The result code and intent are the ones exitCallback left on the page; the request code
        // must be the one the module started with, or the module ignores the result.
        module.onActivityResult(started.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }
}
