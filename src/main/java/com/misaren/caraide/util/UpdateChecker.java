/*
 * Checks for a new app version and installs it. checkUpdate asks ServerRepository for the latest
 * version; when it is newer and not put off, it loads the app-market list and opens the update
 * dialog with both, passing the listener on. downloadApk queues the APK with the system
 * DownloadManager into the app's external downloads folder. A one-off receiver then waits for that
 * download and hands the file to installApk. Errors from either request are only logged.
 */
package com.misaren.caraide.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.misaren.caraide.BuildConfig;
import com.misaren.caraide.data.model.AppMarket;
import com.misaren.caraide.data.model.AppUpdate;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.AppLauncher;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.dialog.DialogHelper;

import java.io.File;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Asks the server for a newer version and offers it (update dialog); downloads and installs the APK.
 */
public class UpdateChecker {

    private static final String TAG = LogUtils.getClassTag(UpdateChecker.class);

    /**
     * Shows the update dialog when the server has a newer version, unless the user already put
     * off this (optional) version.
     */
    public static void checkUpdate(final Activity activity, final UpdateListener listener) {
        ServerRepository.getAppUpdate()
                .subscribe(new Consumer<AppUpdate>() {
                    @Override
                    public void accept(final AppUpdate appUpdate) throws Exception {
                        // Only a version code strictly higher than the running build counts; an
                        // equal or lower one ends here without a message.
                        if (appUpdate == null || appUpdate.getVersion_code() <= BuildConfig.VERSION_CODE) {
                            return;
                        }
                        // An optional update (must_update 0) is skipped when its version name
                        // equals the one AppSettings saved as put off. A forced update always
                        // shows. String.valueOf turns a null name into "null" instead of failing.
                        if (appUpdate.getMust_update() == 0
                                && String.valueOf(appUpdate.getVersion_name()).equals(AppSettings.getShowUpdateDialog())) {
                            return;
                        }
                        // Observed on the main thread because the dialog is built in this
                        // callback.
                        AppLauncher.getApi(activity).getAppMarkets()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<AppMarket>>() {
                                    @Override
                                    public void accept(List<AppMarket> markets) throws Exception {
                                        // The activity may have closed while both requests ran,
                                        // and a dialog can't be shown on a finishing activity.
                                        if (!activity.isFinishing()) {
                                            DialogHelper.showUpdateDialog(activity, markets, appUpdate, listener);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogUtils.errorWithThrowable(TAG, throwable);
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                    }
                });
    }

    /**
     * Downloads the APK with the system DownloadManager and opens the installer when it is done.
     */
    public static void downloadApk(Context context, AppUpdate appUpdate) {
        if (appUpdate == null || appUpdate.getApk_url() == null) {
            ToastUtils.show("没有可下载的更新包");
            return;
        }
        // The application context is kept because the receiver outlives the calling screen.
        final Context appContext = context.getApplicationContext();
        final File apkFile = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "caraide_" + appUpdate.getVersion_name() + ".apk");
        // A file left by an earlier download of the same version name is removed, so the existence
        // check on completion only passes for this download.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appUpdate.getApk_url()));
        request.setTitle("车助手 V" + appUpdate.getVersion_name());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apkFile));
        final long downloadId = downloadManager.enqueue(request);
        ToastUtils.show("正在下载更新包…");

        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE arrives for every download on the device, so the others
                // are ignored by id. The receiver unregisters itself after its own download.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                appContext.unregisterReceiver(this);
                if (apkFile.exists()) {
                    installApk(appContext, apkFile);
                } else {
                    ToastUtils.show("更新包下载失败");
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Passed to DialogHelper.showUpdateDialog together with the update it concerns.
     */
    public interface UpdateListener {
        void onUpdateAvailable(AppUpdate appUpdate);
    }
}
