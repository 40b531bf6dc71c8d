/*
 * Drives NativePageActivity through its WebView, with the test acting as the web content. It calls
 * the JavaScript bridge, the WebChromeClient's file chooser and the WebViewClient's error
 * callback, then checks the page's result, the activities it starts and its dialogs. The
 * file-chooser tests rely on an order: choosing a file makes the page ask for the camera
 * permissions, and the test answers with request code 17. The page then starts a capture for
 * request code 4105 or shows a dialog. chosen and answered record what the page hands back to the
 * file input's callback.
 */
package com.ralnonia.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import io.dcloud.uniplugin.R;

@RunWith(RobolectricTestRunner.class)
public class NativePageActivityTest {
    /**
     * Order matters: the requested permissions are compared with assertArrayEquals, and each
     * test's grant results are matched to these names by position.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private NativePageActivity page;
    private WebView webView;
    private Uri[] chosen;
    /**
     * Tells a null answer (answered true, chosen null) apart from no answer at all, where both
     * keep their defaults.
     */
    private boolean answered;

    @Before
    public void setUp() {
        // The address already has a query, so loadsThePageWithItsParams expects params to be
        // joined with an ampersand.
        Intent intent = new Intent().putExtra("dev", "https://page.test/form?a=1").putExtra("params", "cGFyYW1z");
        page = Robolectric.buildActivity(NativePageActivity.class, intent).setup().get();
        webView = page.findViewById(R.id.wv_agency);
    }

    private NativePageActivity.JsBridge bridge() {
        // The page registers its bridge under the empty interface name, so that is the key looked
        // up here.
        return (NativePageActivity.JsBridge) shadowOf(webView).getJavascriptInterface("");
    }

    /** The page's file input, as the WebView hands it on. */
    private void chooseFile() {
        ValueCallback<Uri[]> callback = value -> {
            chosen = value;
            answered = true;
        };
        // Null chooser params: the page is exercised with no accept types or capture hints.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
    }

    private void registerCamera() {
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName camera = new ComponentName("com.test.camera", "com.test.camera.Capture");
        // Gives the shadow package manager an activity for ACTION_IMAGE_CAPTURE, so a camera app
        // can be found; only the camera tests register it.
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    private void refuseCamera(boolean rationale) {
        chooseFile();
        // Choosing a file first asks for all three CAMERA_PERMISSIONS, in that order.
        assertArrayEquals(CAMERA_PERMISSIONS, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // Drops whatever was started so far, so that later lookups see only what the refusal leads
        // to.
        shadowOf(page).clearNextStartedActivities();
        // Picks the page's branch: true leads to the dialog with a cancel button, false to the
        // dialog that offers the settings page.
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
        // Only CAMERA is denied, so it is the permission the page reacts to; 17 must be the code
        // the page asked with.
        page.onRequestPermissionsResult(17, CAMERA_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void loadsThePageWithItsParams() {
        assertEquals("https://page.test/form?a=1&params=cGFyYW1z", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void customerInfoThenBackAnswersTheHost() {
        bridge().customerInfo("{\"id\":\"7\"}");
        // The back key finishes the page with RESULT_OK and the JSON that customerInfo received,
        // under resultStr.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("{\"id\":\"7\"}", shadowOf(page).getResultIntent().getStringExtra("resultStr"));
    }

    @Test
    public void loadErrorShowsTheNoNetworkPicture() {
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://page.test/form");
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_nonet).getVisibility());
    }

    @Test
    public void grantedCameraTakesAPhotoForTheFileField() {
        registerCamera();
        chooseFile();
        // Cleared so that the next activity started for result is the capture and not anything
        // earlier.
        shadowOf(page).clearNextStartedActivities();
        page.onRequestPermissionsResult(17, CAMERA_PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(4105, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The page names where the photo goes; the file field must receive exactly this Uri.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);

        // The capture's result data is null, so the page answers from its own EXTRA_OUTPUT Uri.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, chosen);
    }

    @Test
    public void cancelledCameraAnswersNull() {
        registerCamera();
        // Already granted, so choosing a file starts the capture without any permission result
        // being fed in.
        shadowOf(page).grantPermissions(CAMERA_PERMISSIONS);
        chooseFile();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered);
        assertNull(chosen);
    }

    @Test
    public void refusedForGoodOffersTheSettingsPage() {
        refuseCamera(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        assertEquals("请在设置里,打开拍照权限,否则将无法正常拍照", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the started activities are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
        // Only the settings page was started; nothing was started for a capture.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void refusedWithRationaleShowsTheDialogThatCancels() {
        refuseCamera(true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        // Cancelling still answers the file input, with null.
        assertTrue(answered);
        assertNull(chosen);
    }
}
