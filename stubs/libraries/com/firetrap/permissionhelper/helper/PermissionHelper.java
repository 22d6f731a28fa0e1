/*
 * Stand-in for the permission helper library (com.firetrap.permissionhelper), which is not served.
 * It asks the Activity for runtime permissions and, from onRequestPermissionsResult, calls the grant
 * action when all are granted and the deny action otherwise.
 */
package com.firetrap.permissionhelper.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;

public class PermissionHelper {

    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionBuilder build(String... permissions) {
        return new PermissionBuilder(activity, permissions);
    }

    public static class PermissionBuilder {

        private final Activity activity;
        private final String[] permissions;
        private OnDenyAction onDenyAction;
        private OnGrantAction onGrantAction;
        private int requestCode;

        private PermissionBuilder(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public PermissionBuilder onPermissionsDenied(OnDenyAction onDenyAction) {
            this.onDenyAction = onDenyAction;
            return this;
        }

        public PermissionBuilder onPermissionsGranted(OnGrantAction onGrantAction) {
            this.onGrantAction = onGrantAction;
            return this;
        }

        /** Grants at once when every permission is held already; else asks the user. */
        public PermissionBuilder request(int requestCode) {
            this.requestCode = requestCode;
            boolean allGranted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                if (onGrantAction != null) {
                    onGrantAction.call(requestCode);
                }
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode) {
                return;
            }
            boolean allGranted = grantResults.length > 0;
            boolean showRationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                }
            }
            if (allGranted) {
                if (onGrantAction != null) {
                    onGrantAction.call(requestCode);
                }
            } else if (onDenyAction != null) {
                onDenyAction.call(requestCode, showRationale);
            }
        }

        /** Explains why the permissions are needed; OK asks for them again. */
        public void showRational(int titleRes, int messageRes, int styleRes) {
            new AlertDialog.Builder(activity, styleRes)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
