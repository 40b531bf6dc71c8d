/*
 * Builds a runtime permission request in steps. with() wraps an Activity and permissions() starts
 * a Request, whose chained setters store the handlers. request() either calls the granted handler
 * at once or asks the system for the permissions that are missing. Request is a
 * PermissionResultHandler, so the activity's permission result has to be handed to its
 * onPermissionsResult. Handlers are called without null checks, so every handler that an outcome
 * can reach must be set before request().
 */
package com.ralnonia.plugin.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求: PermissionManager.with(activity).permissions(...).granted(...).request(requestCode)
 */
public class PermissionManager {
    private final Activity activity;

    /**
     * Private, so every instance comes from with(); it only carries the Activity on to each
     * Request it creates.
     */
    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public Request permissions(String... permissions) {
        return new Request(activity, permissions);
    }

    public static class Request extends PermissionResultHandler {
        private final Activity activity;
        private final String[] permissions;
        private GrantHandler grantHandler;
        /**
         * Called through onGrant() on any refusal, before the rationale or denied handler; it gets
         * no permission name.
         */
        private GrantHandler cancelHandler;
        private DeniedHandler rationaleHandler;
        private DeniedHandler deniedHandler;
        /**
         * Zero until request() sets it, so a result that arrives earlier matches only request code
         * 0.
         */
        private int requestCode;

        Request(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public Request granted(GrantHandler handler) {
            grantHandler = handler;
            return this;
        }

        public Request cancelled(GrantHandler handler) {
            cancelHandler = handler;
            return this;
        }

        public Request rationale(DeniedHandler handler) {
            rationaleHandler = handler;
            return this;
        }

        public Request denied(DeniedHandler handler) {
            deniedHandler = handler;
            return this;
        }

        /**
         * 全部已赋予时直接回调 granted, 否则向系统请求未赋予的权限
         */
        public void request(int requestCode) {
            // Stored before the system is asked, so that onPermissionsResult can drop results that
            // carry any other code.
            this.requestCode = requestCode;
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                // Checked against this process's pid and uid; with CAMERA granted and both storage
                // permissions not, missing ends up holding only the two storage names.
                if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                // Answered synchronously inside request(); the system is not asked, so no
                // permission result follows for this code.
                grantHandler.onGrant();
            } else {
                // Only the missing names are sent, so the result arrays that come back cover those
                // alone, not the full list.
                activity.requestPermissions(missing.toArray(new String[0]), requestCode);
            }
        }

        @Override
        public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode) {
                return;
            }
            // The first refused entry decides the outcome and ends the method. For results DENIED,
            // GRANTED, GRANTED on CAMERA and two storage names, cancel fires and then rationale or
            // denied is called with CAMERA. Refusals later in the array are never reported.
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    cancelHandler.onGrant();
                    // True when the user refused but may be asked again with an explanation; false
                    // otherwise, as after a refusal for good, which sends the name to the denied
                    // handler.
                    if (activity.shouldShowRequestPermissionRationale(permissions[index])) {
                        rationaleHandler.onDenied(permissions[index]);
                    } else {
                        deniedHandler.onDenied(permissions[index]);
                    }
                    return;
                }
            }
            // Reached only when every returned result is granted, and also when the result array
            // is empty.
            grantHandler.onGrant();
        }
    }
}
