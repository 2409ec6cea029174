// Stand-in for the Xiaomi push SDK (MiPush), which is not served; PushServer stands in for its push service.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Registration and the alias go to the push service (PushServer), which addresses messages by them. */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        // No register result ever reaches the receiver, while the real SDK sends one.
        PushServer.register(appId);
        Logger.log("registerPush: app " + appId + " registered");
    }

    public static void setAlias(Context context, String alias, String category) {
        PushServer.setAlias(alias);
        Logger.log("setAlias: alias " + alias + " set");
    }
}
