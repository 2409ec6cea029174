/*
 * Chooses the push vendor and sets up the Xiaomi push SDK. The SDK registers only in the app's
 * main process, and SDK log output is routed to the app logger. The logged-in user ID is then
 * bound as the push alias. All state is one static vendor string: init forces it to Xiaomi, and
 * getVendor otherwise fills it in lazily.
 */
package com.misaren.caraide.push;

import android.content.Context;
import android.text.TextUtils;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.dialog.AppLauncher;
import com.misaren.caraide.util.LogUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PushConfig {

  /**
   * SOURCE retention drops the annotation at compile time, so the vendor values are used as plain
   * string constants.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface VendorType {
    String XIAOMI = "MI";
    String MEIZU = "MZ";
    String HUAWEI = "HW";
  }

  public static final String appId = "YOUR_APP_ID";
  public static final String appKey = "YOUR_APP_KEY";
  private static final String LOG_TAG = LogUtils.createTag(PushConfig.class.getSimpleName());
  /**
   * Null until getVendor or init first sets it. It is static and shared without synchronization.
   */
  private static String vendor;

  public static String getVendor() {
    // The first call picks "MZ" on a Meizu device and "MI" otherwise. Later calls return the
    // cached value.
    if (TextUtils.isEmpty(vendor)) {
      if (AppLauncher.isMeizu()) {
        vendor = VendorType.MEIZU;
      } else {
        vendor = VendorType.XIAOMI;
      }
    }
    return vendor;
  }

  public static void init(Context context) {
    // Overwrites any value getVendor picked before, so after init the vendor is "MI" even on a
    // Meizu device.
    vendor = VendorType.XIAOMI;
    setupPushSdk(context);
  }

  private static void setupPushSdk(Context context) {
    //判断主进程
    if (AppLauncher.isMainProcess(context)) {
      MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }
    Logger.setLogger(context, new LoggerInterface() {
      @Override public void log(String content) {
        LogUtils.info(LOG_TAG, content);
      }

      @Override public void setTag(String content) {
      }

      // Only the throwable reaches the log; the content string of this overload is dropped.
      @Override public void log(String content, Throwable t) {
        LogUtils.error(LOG_TAG, "newLogger==" + t);
      }
    });
    Logger.disablePushFileLog(context);
  }

  public static void setAlias(Context context) {
    // A user ID of -1 means nobody is logged in, and no alias is set then.
    if (MainApp.getCurrentUserId() != -1) {//如果登录成功
      String userId = String.valueOf(MainApp.getCurrentUserId());
      // The alias is set only for the Xiaomi vendor. On "MZ" this method does nothing.
      if (getVendor().equals(PushConfig.VendorType.XIAOMI)) {
        MiPushClient.setAlias(context, userId, null);
      }
    }
  }
}
