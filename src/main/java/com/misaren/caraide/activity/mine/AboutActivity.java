/*
 * Shows the app's version name and checks the server for a newer release when the screen opens,
 * then lets the user download it. The update check stores its result in appUpdate and writes
 * either status_no_update or status_update into updateText. A click on the update row reads both
 * of these, fetches the market list and opens the update dialog. The dialog reports back through
 * updateCallback, which replaces appUpdate and calls updateTask. updateTask downloads at once when
 * storage write permission is held and otherwise asks for it; the annotation reruns updateTask
 * after a grant.
 */
package com.misaren.caraide.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.misaren.caraide.BuildConfig;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BasePermissionActivity;
import com.misaren.caraide.data.model.AppMarket;
import com.misaren.caraide.data.model.AppUpdate;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.AppLauncher;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.UpdateChecker;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BasePermissionActivity {
    
    private static final String TAG = LogUtils.getClassTag(AboutActivity.class);
    private TextView versionText;
    private TextView updateText;
    private ProgressBar progressBar;
    /**
     * Latest update record. The server check sets it on open and updateCallback replaces it. It
     * stays null until the check delivers a record, so a tap on the update row before then does
     * nothing.
     */
    private AppUpdate appUpdate;
    
    
    /**
     * Opens the screen with a plain explicit intent; onCreate reads no extras from it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupToolbar("关于");
        
        versionText = findViewById(R.id.tv_version);
        updateText = findViewById(R.id.tv_update_text);
        progressBar = findViewById(R.id.progress_bar);
        
        findViewById(R.id.rl_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the check has answered, the displayed text is the update marker. Any text
                // other than status_no_update opens the market list, so the wording set by the update
                // check below must stay identical to that string.
                if (appUpdate != null && !updateText.getText().equals(getString(R.string.status_no_update))) {
                    //如果有新版本,设置更新
                    AppLauncher.getApi(AboutActivity.this).getAppMarkets()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<AppMarket>>() {
                                // observeOn above delivers the market list on the main thread, so
                                // the dialog can be shown directly from here.
                                @Override
                                public void accept(List<AppMarket> appMarkets) throws Exception {
                                    // appUpdate is whatever the update check stored.
                                    DialogHelper.showUpdateDialog(AboutActivity.this, appMarkets, appUpdate, updateCallback);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A failed market lookup is only logged: no dialog or toast
                                    // appears, and the row can simply be tapped again.
                                    LogUtils.errorWithThrowable(TAG, throwable);
                                }
                            });
                }
            }
        });
        
        // The shown version name is the build's, the same one FeedbackActivity sends; the update
        // check compares with the build's version code.
        versionText.setText(BuildConfig.VERSION_NAME);
        
        //检查是否有新版本
        addDisposable(ServerRepository.getAppUpdate()
                .subscribe(new Consumer<AppUpdate>() {
                    @Override
                    public void accept(AppUpdate appUpdate) throws Exception {
                        // The record is stored before the version comparison, even when it is not
                        // newer. The click handler then relies on the status_no_update text, not
                        // on null, to stay inert.
                        AboutActivity.this.appUpdate = appUpdate;
                        // A null result or a server version code of VERSION_CODE (40) or below means
                        // no update. A higher code shows status_update with its version name.
                        if (appUpdate == null || appUpdate.getVersion_code() <= BuildConfig.VERSION_CODE) {
                            //当前版本是最新的
                            updateText.setText(R.string.status_no_update);
                        } else {
                            //发现新版本,提示用户更新
                            updateText.setText(getString(R.string.status_update, appUpdate.getVersion_name()));
                        }
                        // The spinner is swapped for the status text only after one of the two
                        // branches has set it.
                        showUpdateView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This path logs under a fixed "appUpdate" tag instead of TAG.
                        LogUtils.errorWithThrowable("appUpdate", throwable);
                        ToastUtils.showError(throwable);
                        // On failure only the spinner is hidden. updateText keeps its earlier
                        // visibility and appUpdate keeps its earlier value, so with nothing stored
                        // the row stays inert.
                        progressBar.setVisibility(View.GONE);
                    }
                }));
    }
    
    /**
     * Used only by the success path; the error path hides the spinner alone.
     */
    private void showUpdateView() {
        progressBar.setVisibility(View.GONE);
        updateText.setVisibility(View.VISIBLE);
    }
    
    /**
     * PERMISSION_REQUEST_CODE ties this method to the request below, so EasyPermissions runs it again
     * once storage is granted.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void updateTask() {
        // Downloads whatever appUpdate holds, so it must run only after the check or the dialog
        // callback has set it. Write access is rechecked on every entry because the method is
        // reached both from the callback and from the post-grant rerun.
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            //已获取到存储和读取权限,进行下载
            UpdateChecker.downloadApk(this, appUpdate);
        } else {
            //需要权限,如果获取不到,就弹出对话框
            EasyPermissions.requestPermissions(this, "下载更新包需要存储权限", PERMISSION_REQUEST_CODE
                    , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }
    
    /**
     * Passed to the update dialog. The record it receives replaces the stored one before
     * updateTask runs, so the download uses the record the dialog hands back.
     */
    private UpdateChecker.UpdateListener updateCallback = new UpdateChecker.UpdateListener() {
        @Override
        public void onUpdateAvailable(AppUpdate appUpdate) {
            AboutActivity.this.appUpdate = appUpdate;
            updateTask();
        }
    };
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for any returning result, whatever the requestCode, so the long toast appears
        // whenever write access is still missing.
        if (!EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            ToastUtils.showWithDuration("获取存储权限失败，无法下载更新包，请允许存储权限", Toast.LENGTH_LONG);
        }
        
    }
}
