package com.misaren.caraide.dialog;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import com.misaren.caraide.data.model.AppMarket;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Process and device checks made at start-up, and the app stores that can update the app.
 */
public class AppLauncher {

    private final Context context;

    private AppLauncher(Context context) {
        // Holds the application context, not the caller's, so an activity passed in is not kept
        // alive by this object.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new instance on every call. No instance is shared.
     */
    public static AppLauncher getApi(Context context) {
        return new AppLauncher(context);
    }

    private static Intent marketIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /** The installed app stores that can show this app's page. */
    public Single<List<AppMarket>> getAppMarkets() {
        // Package queries and icon or label loading run on the io scheduler when subscribed. If no
        // store is installed, the result is an empty list.
        return Single.fromCallable(() -> {
            PackageManager pm = context.getPackageManager();
            List<AppMarket> markets = new ArrayList<>();
            for (ResolveInfo info : pm.queryIntentActivities(marketIntent(context), 0)) {
                markets.add(new AppMarket(info.loadIcon(pm), info.loadLabel(pm),
                        info.activityInfo.packageName, info.activityInfo.name));
            }
            return markets;
        }).subscribeOn(Schedulers.io());
    }

    /** Opens this app's page in the given app store. */
    public static void launch(Context context, String packageName, String className) {
        Intent intent = marketIntent(context);
        // Pins the intent to one store's activity, using the package and class names that
        // getAppMarkets() reported.
        intent.setClassName(packageName, className);
        // Required when the context is not an activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMainProcess(Context context) {
        // getRunningAppProcesses() can return null, and in that case this method answers false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    // The main process carries exactly the package name. Any other process of the
                    // app has a different name, so this returns false there.
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }

    /** Crash reports are set up once, in the app's main process. */
    public static boolean shouldInitCrashReport(Context context) {
        return isMainProcess(context);
    }
}
