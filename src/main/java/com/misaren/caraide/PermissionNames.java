/*
 * Builds push permission names by appending fixed suffixes to the application id, e.g.
 * C2D_MESSAGE_PERMISSION becomes com.misaren.caraide.permission.C2D_MESSAGE.
 */
package com.misaren.caraide;

public final class PermissionNames {

    public static final class PushPermissions {

        public static final String C2D_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.C2D_MESSAGE";
        public static final String PUSH_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
    }

}
