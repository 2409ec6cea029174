/*
 * Routes Android's permission results into EasyPermissions, which reports back through
 * onPermissionsGranted and onPermissionsDenied on this fragment. Both callbacks are empty here, so
 * subclasses override the ones they need.
 */
package com.misaren.caraide.fragment.base;

import android.support.annotation.NonNull;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, so the framework's own handling still happens before EasyPermissions
        // sorts the results.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
