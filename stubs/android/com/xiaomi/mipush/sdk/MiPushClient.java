// Stand-in for the Xiaomi push SDK (MiPush), which is not served and whose push service is not
// rebuilt here: registration goes nowhere and no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Without the push service, registration and alias are only logged. */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush: no push service, app " + appId + " not registered");
    }

    public static void setAlias(Context context, String alias, String category) {
        Logger.log("setAlias: no push service, alias " + alias + " not set");
    }
}
