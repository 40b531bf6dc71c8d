/*
 * Shows a web page in a ProgressWebView and sends the page's results back to the caller. The page
 * URL is built from the "dev" and "params" extras. When the page asks for a file,
 * onShowFileChooser stores the callback in uploadMessageLollipop and requestCameraPermission asks
 * for camera and storage access. Once access is granted, a CameraHelper opens the camera. The
 * outcome comes back through onActivityResult with request code 4105, which passes it to
 * handleFileChooserResult or handleOtherResult; both deliver the Uris and clear the stored
 * callback. JsBridge lets page script store customerInfo or exitResult, and the back key or
 * exitCallback finishes the activity with a "resultStr" extra.
 */
package com.ralnonia.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralnonia.plugin.support.CameraHelper;
import com.ralnonia.plugin.support.DialogCallback;
import com.ralnonia.plugin.support.Logger;
import com.ralnonia.plugin.support.PermissionActivity;
import com.ralnonia.plugin.widget.ProgressWebView;

import io.dcloud.uniplugin.R;

public class NativePageActivity extends PermissionActivity {

    private ProgressWebView webView;
    private ImageView errorImage;
    /**
     * Defaults to empty, so when an extra is absent the URL built in initWebView gets an empty
     * part rather than a missing one.
     */
    private String params = "";
    private String dev = "";
    /**
     * Set from page script through JsBridge. onKeyDown returns exitResult when it is non-empty and
     * falls back to customerInfo otherwise.
     */
    private String customerInfo = "";
    private String exitResult = "";

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageLollipop;
    private JsBridge jsBridge;
    /**
     * Created only in onGranted. handleFileChooserResult reads photoUri from it when the result
     * Intent is null, so that path depends on onGranted having run first.
     */
    private CameraHelper cameraHelper;

    /**
     * 选择图片的回调
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Only answers when a chooser callback is pending. With RESULT_OK, a null data Intent is
        // taken to mean the camera wrote to cameraHelper.photoUri.
        if (requestCode == 4105
                && uploadMessageLollipop != null) {
            // Stays null for a result other than RESULT_OK, and that null is what the page
            // callback receives.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    results = new Uri[]{cameraHelper.photoUri};
                    Logger.log("results---" + cameraHelper.photoUri);
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A data string replaces any clip array built above: a two-item clip that also
                    // carries a data string yields a single Uri.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Cleared after delivery so the next chooser request starts with its own callback.
            uploadMessageLollipop.onReceiveValue(results);
            uploadMessageLollipop = null;
        }
    }

    private void requestCameraPermission() {
        // Uses request code 17. On cancel the page gets null; on confirm the app's settings screen
        // opens with code 4105, so its return is handled as a chooser result.
        requestPermissions("请在设置里,打开拍照权限,否则将无法正常拍照", 17, new DialogCallback() {
            @Override
            public void onCancel() {
                // Answering null releases the page's pending file request instead of leaving it
                // waiting.
                if (uploadMessageLollipop != null) {
                    uploadMessageLollipop.onReceiveValue(null);
                    uploadMessageLollipop = null;
                }
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" scheme points the settings screen at this app's detail page.
                Uri uri = Uri.parse("package:" + NativePageActivity.this.getPackageName());
                intent.setData(uri);
                NativePageActivity.this.startActivityForResult(intent, 4105);
            }

            @Override
            public void onGranted() {
                // A new helper on each grant means photoUri always refers to the latest capture.
                cameraHelper = new CameraHelper();
                cameraHelper.openCamera(NativePageActivity.this);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void initWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setAllowFileAccess(false);
            String ua = webSettings.getUserAgentString();
            webSettings.setUserAgentString(ua + "");
            //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
            webSettings.setJavaScriptEnabled(true);
            // Every load goes to the network, so the page always reflects the server's current
            // state.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            //通过 addJavascriptInterface()将Java对象映射到JS对象
            //参数1：Javascript对象名
            //参数2：Java对象名
            jsBridge = new JsBridge(this, webView);
            // Exposes the JsBridge methods customerInfo and exitCallback to page script.
            webView.addJavascriptInterface(jsBridge, "");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.log("onPage===Finished");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.log("onPage===Started");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    Logger.log("onPage===onReceivedError");
                    // Hides the WebView and shows errorImage; nothing in this class shows the
                    // WebView again.
                    showErrorView();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Logger.log("onPage===shouldOverrideUrlLoading");

                    String url = request.getUrl().toString();
                    // Links ending in .apk return true without loading anything, so the page stays
                    // where it is.
                    if (url.endsWith(".apk")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        return true;
                    } else {
                        // Every other URL loads into this same view, and returning true stops the
                        // system from handing it elsewhere.
                        view.loadUrl(url);
                        return true;
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Drives the progress bar built into ProgressWebView.
                    webView.updateProgress(newProgress);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {
                    // Returning true tells the WebView that the app will answer this callback
                    // later through onReceiveValue.
                    uploadMessageLollipop = filePathCallback;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestCameraPermission();
                        }
                    });
                    return true;
                }
            });
            // The "&" assumes dev already carries a query string: dev "P?a=1" with params "X"
            // gives "P?a=1&params=X".
            webView.loadUrl(dev + "&params=" + params);
        } catch (Exception e) {
            // A failure is only printed, which leaves the page unloaded.
            e.printStackTrace();
        }
    }

    /**
     * Handles request codes 4105 and 4098 and returns at once for any other code. For 4105 the
     * array callback goes to handleFileChooserResult; for 4098 it gets one Uri or an empty array.
     */
    protected void handleOtherResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 4105:
                if ((uploadMessage != null) || (uploadMessageLollipop != null)) {
                    // Null when the activity was cancelled or sent no Intent.
                    Uri result =
                            (intent == null) || (resultCode != Activity.RESULT_OK) ? null : intent.getData();
                    if (uploadMessageLollipop != null) {
                        handleFileChooserResult(requestCode, resultCode, intent);
                        return;
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                    } else {
                        break;
                    }
                }
                break;
            case 4098:
                if ((uploadMessage != null) || (uploadMessageLollipop != null)) {
                    Uri result =
                            (intent == null) || (resultCode != Activity.RESULT_OK) ? null : intent.getData();
                    if (uploadMessageLollipop != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            uploadMessageLollipop.onReceiveValue(new Uri[]{result});
                        } else {
                            // A failed 4098 result gives the array callback an empty array, not
                            // null.
                            uploadMessageLollipop.onReceiveValue(new Uri[]{});
                        }
                        uploadMessageLollipop = null;
                        return;
                    }
                    if (uploadMessage != null) {
                        // On failure the single-Uri callback gets Uri.EMPTY instead of null.
                        uploadMessage.onReceiveValue(
                                resultCode != Activity.RESULT_OK ? Uri.EMPTY : result);
                    } else {
                        break;
                    }
                }
                break;
            default:
                return;
        }
        // Reached only after a case breaks, and clears the single-Uri callback.
        uploadMessage = null;
    }

    public void showErrorView() {
        webView.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only code 4105 is handled; the CameraHelper created here serves only to read
        // usesScopedStorage. With scoped storage the result is delivered inline; otherwise
        // handleOtherResult handles it.
        if (requestCode == 4105) {
            if (resultCode == RESULT_OK) {
                if (new CameraHelper().usesScopedStorage) {
                    Uri result = (intent == null) || (resultCode != Activity.RESULT_OK) ? null : intent.getData();
                    if (uploadMessageLollipop != null) {
                        handleFileChooserResult(requestCode, resultCode, intent);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                } else {
                    handleOtherResult(requestCode, resultCode, intent);
                }
            } else {
                // A cancelled camera or settings return releases the page callback with null.
                if (uploadMessageLollipop != null) {
                    uploadMessageLollipop.onReceiveValue(null);
                    uploadMessageLollipop = null;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_message);

        // Each extra overwrites its field only when present, so a missing extra keeps "".
        if (getIntent() != null && getIntent().hasExtra("params")) {
            params = getIntent().getStringExtra("params");
        }

        if (getIntent() != null && getIntent().hasExtra("dev")) {
            dev = getIntent().getStringExtra("dev");
        }

        LinearLayout rootLayout = findViewById(R.id.rootView);
        webView = findViewById(R.id.wv_agency);
        errorImage = findViewById(R.id.img_nonet);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        // Must follow the findViewById calls, because initWebView uses webView.
        this.initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes instead of going back in WebView history. For example, with exitResult "" and
        // customerInfo "C", resultStr is "C".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("resultStr", !TextUtils.isEmpty(exitResult) ? exitResult : customerInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * JsBridge methods are called from page script on a WebView background thread, not the UI
     * thread.
     */
    public class JsBridge {
        public JsBridge(Context context, WebView webView) {
        }

        @JavascriptInterface
        public void customerInfo(String result) {
            // Kept so that the back key can return it when no exitResult was set.
            customerInfo = result;
            Logger.log("customerInfo---" + result);
        }

        @JavascriptInterface
        public void exitCallback(String result) {
            // Ends the activity at once and returns result as resultStr.
            Intent intent = new Intent();
            exitResult = result;
            intent.putExtra("resultStr", exitResult);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
