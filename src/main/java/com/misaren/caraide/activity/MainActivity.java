package com.misaren.caraide.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BasePermissionActivity;
import com.misaren.caraide.adapter.TabPagerAdapter;
import com.misaren.caraide.broadcast.BroadcastManager;
import com.misaren.caraide.callback.BackHandledInterface;
import com.misaren.caraide.data.model.AppUpdate;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.taskgold.TaskStatus;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.fragment.WebViewFragment;
import com.misaren.caraide.fragment.base.BackHandledFragment;
import com.misaren.caraide.carlist.CarListFragment;
import com.misaren.caraide.carlist.HeadlinesFragment;
import com.misaren.caraide.carlist.MineFragment;
import com.misaren.caraide.holder.CarListHolder;
import com.misaren.caraide.holder.EmptyBase;
import com.misaren.caraide.holder.EmptyKeeper;
import com.misaren.caraide.holder.IntHolder;
import com.misaren.caraide.holder.UserSession;
import com.misaren.caraide.push.PushConfig;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.UpdateChecker;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.view.video.VideoManager;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BasePermissionActivity implements BackHandledInterface {
    private static final String TAG = LogUtils.getClassTag(MainActivity.class);

    public static final long BACK_EXIT_INTERVAL_MS = 2000L;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView unreadHint;
    private long lastBackTime;
    private BackHandledFragment backHandler;
    private BroadcastManager broadcastManager;
    private AppUpdate appUpdate;

    private UnreadCountChangeListener unreadListener = new UnreadCountChangeListener() {

        @Override
        public void onUnreadCountChange(int count) {
            if (count > 0) {
                unreadHint.setVisibility(View.VISIBLE);
            } else {
                unreadHint.setVisibility(View.GONE);
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setGestureEnabled(false);
        initViewPager();
        PushConfig.setAlias(this);
        checkAppUpdate();
        subscribeLoginEvent();
        subscribeRefreshEvent();
        subscribeSwitchTabEvent();
        subscribeSyncCarsEvent();
        setupUnreadHint();
        broadcastManager = new BroadcastManager(this);
        broadcastManager.setListener(new BroadcastManager.BroadcastListener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                VideoManager.getInstance().release();
            }

            @Override
            public void onUserPresent() {

            }

            @Override
            public void onHomePressed() {
                VideoManager.getInstance().release();
            }
        });

    }

    private void checkAppUpdate() {
        UpdateChecker.checkUpdate(this, new UpdateChecker.UpdateListener() {
            @Override
            public void onUpdateAvailable(AppUpdate appUpdate) {
                MainActivity.this.appUpdate = appUpdate;
                MainActivity.this.updateTask();
            }
        });
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CarListFragment());
        fragments.add(new HeadlinesFragment());
        fragments.add(new WebViewFragment());
        fragments.add(new MineFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                VideoManager.getInstance().release();
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        initTabs();
    }

    public void initTabs() {

        String[] titles = getResources().getStringArray(R.array.main_pager_titles);
        int[] imgs = new int[]{R.drawable.tab_illegal,
                R.drawable.tab_information,
                R.drawable.tab_service,
                R.drawable.tab_me};
        View itemView;
        TextView tv_title;

        ImageView iv_icon;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_main_tab);

            itemView = tab.getCustomView();  //获取自定义View

            tv_title = itemView.findViewById(R.id.tv_title);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title.setText(titles[i]);
            iv_icon.setImageResource(imgs[i]);
            if (i == 3) {
                unreadHint = itemView.findViewById(R.id.iv_red_hint);
            }
        }
        tabLayout.setSelectedTabIndicatorHeight(0);

        viewPager.setOffscreenPageLimit(tabLayout.getTabCount() - 1);
    }

    private void setupUnreadHint() {
        if (AppSettings.getImCount() > 0) {
            unreadHint.setVisibility(View.VISIBLE);
        } else {
            unreadHint.setVisibility(View.GONE);
        }
        addDisposable(RxBus.observe(EmptyBase.class).subscribe(new Consumer<EmptyBase>() {

            @Override
            public void accept(EmptyBase emptyBase) throws Exception {
                if (AppSettings.getImCount() > 0) {
                    unreadHint.setVisibility(View.VISIBLE);
                } else {
                    unreadHint.setVisibility(View.GONE);
                }
            }
        }));
        Unicorn.addUnreadCountChangeListener(unreadListener, true);
    }


    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void updateTask() {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            UpdateChecker.downloadApk(this, appUpdate);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "下载更新包需要存储权限",
                    PERMISSION_REQUEST_CODE, perms);
        }
    }

    private void subscribeRefreshEvent() {
        addDisposable(RxBus.observe(EmptyKeeper.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyKeeper>() {

                    @Override
                    public void accept(EmptyKeeper emptyKeeper) throws Exception {


                    }
                }));
    }

    private void subscribeSwitchTabEvent() {
        addDisposable(RxBus.observe(IntHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntHolder>() {

                    @Override
                    public void accept(IntHolder intHolder) throws Exception {
                        viewPager.setCurrentItem(intHolder.getValue());
                    }
                }));
    }

    private void subscribeSyncCarsEvent() {
        addDisposable(RxBus.observe(CarListHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CarListHolder>() {

                    @Override
                    public void accept(final CarListHolder carListHolder) throws Exception {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("同步车辆");
                        builder.setMessage("检测到本地有未同步的车辆信息,是否同步到云端？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (Car car : carListHolder.getCars()) {
                                    CarsRepository.addToRemote(car);
                                }
                                ToastUtils.show("同步完成");
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                }));
    }

    private void subscribeLoginEvent() {
        addDisposable(RxBus.observe(UserSession.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserSession>() {

                       @Override
                       public void accept(UserSession holder) throws Exception {
                           viewPager.setCurrentItem(0);
                           PushConfig.setAlias(MainActivity.this);
                           if (holder.rememberMe) {
                           }
                           refreshTaskStatus();
                       }
                   },
                        new Consumer<Throwable>() {

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.errorWithThrowable(TAG, throwable);
                                ToastUtils.showError(throwable);
                            }
                        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && VideoManager.getInstance().onBackPressed()) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Do something after user returned from app settings screen, like showing a Toast.

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            ToastUtils.showWithDuration("获取存储权限失败，无法下载更新包，请允许存储权限", Toast.LENGTH_LONG);
        }

    }

    private void refreshTaskStatus() {
        addDisposable(
                ServerRepository.getTaskStatus()
                        .subscribe(new Consumer<TaskStatus>() {

                            @Override
                            public void accept(TaskStatus status) throws Exception {
                                if (status.getT0() == 1) {
                                    AppSettings.saveNowDay();
                                    RxBus.post(new EmptyKeeper());
                                } else {
                                    RxBus.post(new EmptyKeeper());
                                }
                                for (int i = 0; i < status.getT2(); i++) {
                                    TaskGoldRepository.updateShareArticleSize();
                                }

                                for (int i = 0; i < status.getT3(); i++) {
                                    TaskGoldRepository.updateShareToPaySize();
                                }

                                if (status.getT4() == 1) {
                                    TaskGoldRepository.updateFirstInquire(2);
                                } else {
                                    TaskGoldRepository.updateFirstInquire(0);
                                }

                                if (status.getT5() == 1) {
                                    TaskGoldRepository.updateFirstSubmit(2);
                                } else {
                                    TaskGoldRepository.updateFirstSubmit(0);
                                }

                                if (status.getT6() == 1) {
                                    TaskGoldRepository.updateFirstPay(2);
                                } else {
                                    TaskGoldRepository.updateFirstPay(0);
                                }

                                if (status.getT7() == 1) {
                                    TaskGoldRepository.updateDealSuccess(2);
                                } else {
                                    TaskGoldRepository.updateDealSuccess(0);
                                }
                            }
                        }, new Consumer<Throwable>() {

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.errorWithThrowable(TAG, throwable);
                                ToastUtils.showError(throwable);
                            }
                        }));
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 2) {
            boolean handle = backHandler != null && backHandler.handleBackPress();
            if (handle) {
                getSupportFragmentManager().popBackStack();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    exitApp();
                }
            }
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        long nowTime = new Date().getTime();
        if (nowTime - lastBackTime > BACK_EXIT_INTERVAL_MS) {
            ToastUtils.showResource(R.string.two_click_exit);
            lastBackTime = nowTime;
        } else {
            finish();
            System.exit(0);
        }
    }


    public void clearWebCache() {
        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }
    }

    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) file.delete();
            else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++)
                    deleteRecursively(files[i]);
            }
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Unicorn.addUnreadCountChangeListener(unreadListener, false);
        broadcastManager.unregister();
    }
}
