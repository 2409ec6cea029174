/*
 * Base activity that routes runtime permission results through EasyPermissions. The system result
 * is forwarded, and EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this
 * activity. Both callbacks log the request code and the number of permissions. A denial where some
 * permission was permanently refused opens the app settings dialog.
 */
package com.misaren.caraide.activity.base;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.misaren.caraide.util.LogUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BasePermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Shared request code for permission requests made from subclasses.
     */
    protected static final int PERMISSION_REQUEST_CODE = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Logs only, e.g. "onPermissionsGranted:123:2" for two permissions granted under code 123.
        LogUtils.debug("onPermissionsGranted", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.debug("onPermissionsDenied", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
