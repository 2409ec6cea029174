/*
 * Sets up process-wide services when the app starts and keeps the current session in memory behind
 * static accessors. onCreate initializes the map SDK with BD09LL coordinates and the leak
 * detector, then stores the instance. It then registers activity tracking and initializes push,
 * crash reporting, the cached user, a WXAPI handle, IM and the X5 web core. Every static getter
 * and setter reaches fields through that stored instance, so none of them may run before onCreate
 * has set it. The user, points balance, token and article-share flag live only on that instance
 * and are lost with the process.
 */
package com.misaren.caraide;

import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.squareup.leakcanary.LeakCanary;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.repository.IMRepository;
import com.misaren.caraide.push.PushConfig;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.CrashHandlerHelper;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.dialog.AppLauncher;
import com.misaren.caraide.dialog.AppSettings;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

public class MainApp extends android.support.multidex.MultiDexApplication {

    /**
     * Set in onCreate only after the leak-analyzer check, so it stays null in the analyzer
     * process, where onCreate returns early.
     */
    private static MainApp instance;
    private IWXAPI wxApi;
    private UserInfo userInfo;
    private int points;
    private boolean articleShare;
    private String token;
    private CrashHandlerHelper exceptionHandler = CrashHandlerHelper.getInstance();

    public MainApp() {
        // Registered in the constructor, so the listener is attached before onCreate begins.
        exceptionHandler.addListener(new CrashHandlerHelper.CrashListener() {
            @Override
            public void onCrash(Throwable ex) {
                LogUtils.errorWithThrowable("MainApp", ex);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化地图sdk
        SDKInitializer.initialize(this);
        // 设置坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);


        //内存泄漏检测工具
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        // Reached only outside the heap-analysis process; the early return above skips all later
        // setup there, including storing the instance.
        LeakCanary.install(this);

        // Must come before setUserInfo and every other static accessor used below, since they
        // dereference the instance.
        instance = this;

        // AppManager receives lifecycle callbacks for every activity created from here on.
        registerActivityLifecycleCallbacks(AppManager.getInstance());

        //初始化推送服务
        PushConfig.init(this);

        //初始化Bugly组件
        if (AppLauncher.shouldInitCrashReport(this)) {
            // Runs only when AppLauncher.shouldInitCrashReport approves for this context.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }


        //获取缓存的user信息
        setUserInfo(AppSettings.getUser());

        // Created once per process; getWxApi returns this same handle.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        IMRepository.init(this);//初始化IM服务

        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                //x5內核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + isX5);
            }
        };

        // Results arrive through cb, which only logs whether the X5 view core was loaded.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    public static IWXAPI getWxApi() {
        return getInstance().wxApi;
    }

    public static MainApp getInstance() {
        return instance;
    }

    /**
     * Returns -1 when no user is cached. (Not named getUserId: that would clash with Context's own
     * getUserId of the Android host.)
     */
    public static int getCurrentUserId() {
        return getUserInfo() == null ? -1 : getUserInfo().getUserid();
    }

    public static boolean isArticleShare() {
        return getInstance().articleShare;
    }

    public static void setArticleShare(boolean articleShare) {
        getInstance().articleShare = articleShare;
    }

    public static UserInfo getUserInfo() {
        // Reads the field directly, so it throws NullPointerException if called before onCreate
        // stores the instance.
        return instance.userInfo;
    }

    /**
     * This replaces only the in-memory value. Nothing here writes it back to AppSettings. The
     * points balance is taken from it.
     */
    public static void setUserInfo(UserInfo userInfo) {
        getInstance().userInfo = userInfo;
        // Example: a user whose jf is 120 sets points to 120, and passing null resets points to 0.
        getInstance().points = userInfo == null ? 0 : userInfo.getJf();
    }

    public static int getPoints() {
        return instance.points;
    }

    public static void setPoints(int points) {
        // Changes points without touching userInfo, so getPoints can differ from userInfo.getJf()
        // until the next setUserInfo.
        getInstance().points = points;
    }

    public static String getToken() {
        return instance.token;
    }

    public static void setToken(String token) {
        getInstance().token = token;
    }
}
