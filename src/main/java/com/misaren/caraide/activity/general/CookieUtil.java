/*
 * Wraps the smtt SDK's CookieManager so callers can set and clear cookies and have them persisted
 * on every Android version. initCookies has to run before the other calls. On versions below
 * Lollipop, the private syncCookies step reads the CookieSyncManager singleton, and only
 * initCookies creates it. On Lollipop and later no sync manager is created, and persistence goes
 * through CookieManager.flush instead. The two removal methods report their result through a
 * ValueCallback and fall back to one that only logs it.
 */
package com.misaren.caraide.activity.general;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;

import com.misaren.caraide.util.LogUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;

public class CookieUtil {

    /**
     * Set once by initCookies. Together with the synchronized method, the volatile flag stops a
     * second caller from creating the sync manager again.
     */
    private static volatile boolean initialized = false;

    static synchronized void initCookies(Context context) {
        if (!initialized) {
            createSyncManager(context);
            initialized = true;
        }
    }

    private static void createSyncManager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
    }

    public static void setCookie(String url, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        // A missing manager makes the call return without setting or syncing anything.
        if (cookieManager == null) {
            return;
        }
        cookieManager.setCookie(url, value);

        syncCookies();
    }

    /**
     * 保证cookie同步
     */
    private static void syncCookies() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            // On Lollipop and later, flush runs on the shared AsyncTask pool, so the caller
            // returns before the cookies reach storage.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    CookieManager.getInstance().flush();
                }
            });
        }
    }

    /**
     * 清除全部cookie
     *
     * @param callback 是否成功
     */
    public static void removeAllCookies(@Nullable ValueCallback<Boolean> callback) {
        if (callback == null) {
            callback = createLogCallback();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
            syncCookies();
            // Success here means no cookies remain, checked right after the synchronous removal
            // and the sync.
            callback.onReceiveValue(!CookieManager.getInstance().hasCookies());
        } else {
            CookieManager.getInstance().removeAllCookies(callback);
            syncCookies();
        }
    }

    /**
     * 清除会话cookie
     *
     * @param callback 是否成功
     */
    public static void removeSessionCookies(ValueCallback<Boolean> callback) {
        if (callback == null) {
            callback = createLogCallback();
        }

        if (CookieManager.getInstance() == null) {
            // With no manager the callback still fires and reports false.
            callback.onReceiveValue(false);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeSessionCookie();
            syncCookies();
            // Below Lollipop the result is always reported as true, because removeSessionCookie
            // returns nothing to check.
            callback.onReceiveValue(true);
        } else {
            // Here the callback is handed to the library call instead of being invoked by this
            // class.
            CookieManager.getInstance().removeSessionCookies(callback);
            syncCookies();
        }
    }

    /**
     * Default callback used when a caller passes null. It only logs the Boolean under an empty
     * tag.
     */
    private static ValueCallback<Boolean> createLogCallback() {
        return new ValueCallback<Boolean>() {

            @Override
            public void onReceiveValue(Boolean aBoolean) {
                logRemoval(aBoolean);
            }

            public void logRemoval(Boolean isRemove) {
                LogUtils.info("", "removeExpiredCookies:" + isRemove);
            }
        };
    }
}
