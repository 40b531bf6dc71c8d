/*
 * Tests RyxModule with a bare Robolectric Activity as host, setting mUniSDKInstance first as the
 * uni-app runtime would. Each test calls a module method with a RecordingCallback and checks what
 * it heard and by which path. The round-trip test builds NativePageActivity from the intent the
 * module started, answers through the page's bridge and relays the page's result to
 * onActivityResult by hand. Direct calls answer through invoke, and the page's reply comes through
 * invokeAndKeepAlive. Empty, cancelled or foreign results reach the callback not at all.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.caldelin.rui.wxapi.WXEntryActivity;
import com.ralnonia.plugin.NativePageActivity;
import com.ralnonia.plugin.support.XorCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class RyxModuleTest {
    /** What the page's JavaScript callback heard, and how. */
    static class RecordingCallback implements UniJSCallback {
        /**
         * Kept apart from keptAlive so that a test can tell which of the two callback paths the
         * module used.
         */
        final List<Object> invoked = new ArrayList<>();
        final List<Object> keptAlive = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            invoked.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            keptAlive.add(data);
        }
    }

    private Activity host;
    private RyxModule module;
    /**
     * JUnit makes a new test instance per method, so every test starts with empty lists.
     */
    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new RyxModule();
        // Every module call depends on this host context, so it is set before any test body runs.
        module.mUniSDKInstance = new UniSDKInstance(host);
    }

    @Test
    public void testSyncFuncAnswersSuccess() {
        assertEquals("success", module.testSyncFunc().getString("code"));
    }

    @Test
    public void testAsyncFuncAnswersTheCallback() {
        module.testAsyncFunc(new JSONObject(), callback);
        assertEquals("success", ((JSONObject) callback.invoked.get(0)).getString("code"));
    }

    @Test
    public void getVersionGivesTheVersion() {
        module.getVersion(callback);
        assertEquals(List.of("1.0.0"), callback.invoked);
    }

    @Test
    public void gotoNativePageStartsThePageWithEncryptedParams() {
        JSONObject options = new JSONObject();
        // The empty key carries the page address, which arrives in the started intent as dev.
        options.put("", "https://page.test/form?a=1");
        options.put("merchantNo", "M001");
        module.gotoNativePage(options, callback);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(RyxModule.REQUEST_CODE, started.requestCode);
        assertEquals(NativePageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("https://page.test/form?a=1", started.intent.getStringExtra("dev"));
        // The params extra is sealed; opening it with mode "1" shows the options passed in and the
        // packageName the module adds.
        JSONObject params = JSONObject.parseObject(XorCipher.crypt(started.intent.getStringExtra("params"), "", "1"));
        assertEquals("M001", params.getString("merchantNo"));
        assertEquals(host.getPackageName(), params.getString("packageName"));
    }

    @Test
    public void gotoNativePageWithoutAddressGivesBlankDev() {
        JSONObject options = new JSONObject();
        options.put("merchantNo", "M001");
        module.gotoNativePage(options, callback);
        // With no address in the options, dev is an empty string, not null.
        assertEquals("", shadowOf(host).getNextStartedActivityForResult().intent.getStringExtra("dev"));
    }

    @Test
    public void pageAnswerReachesTheCallbackThroughTheHost() {
        JSONObject options = new JSONObject();
        options.put("", "https://page.test/form?a=1");
        module.gotoNativePage(options, callback);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        NativePageActivity page = Robolectric.buildActivity(NativePageActivity.class, started.intent).setup().get();
        WebView webView = page.findViewById(R.id.wv_agency);
        NativePageActivity.JsBridge bridge = (NativePageActivity.JsBridge) shadowOf(webView).getJavascriptInterface("");
        // exitCallback finishes the page with RESULT_OK; Robolectric does not pass that result to
        // the host, so the test relays it below.
        bridge.exitCallback("{\"status\":\"done\"}");

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        module.onActivityResult(started.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("done", ((JSONObject) callback.keptAlive.get(0)).getString("status"));
        // The page's reply arrives only through invokeAndKeepAlive, never through invoke.
        assertTrue(callback.invoked.isEmpty());
    }

    @Test
    public void emptyOrForeignResultsMakeNoCall() {
        // Registers the callback; then an empty resultStr, a cancelled result with no intent and a
        // result for request code 7 must each be ignored.
        module.gotoNativePage(new JSONObject(), callback);
        module.onActivityResult(RyxModule.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("resultStr", ""));
        module.onActivityResult(RyxModule.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        module.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("resultStr", "{\"a\":1}"));
        assertTrue(callback.keptAlive.isEmpty());
    }

    @Test
    public void weChatEntryActivityIsExportedAndStarts() throws Exception {
        ComponentName entry = new ComponentName(host, WXEntryActivity.class);
        // Read from the manifest through the package manager, which throws NameNotFoundException
        // if the activity is not declared.
        assertTrue(host.getPackageManager().getActivityInfo(entry, 0).exported);
        // Started with no intent, the activity must stay open rather than finish itself.
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
