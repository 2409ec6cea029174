/*
 * Builds one OkHttp client and one Retrofit instance, then hands out the three API interfaces
 * created from them. The private constructor sets 15-second connect, read and write timeouts and
 * adds a shared interceptor and a disk cache. It gives Retrofit the main base URL, Gson for bodies
 * and RxJava 2 Observables for results. The static getters reach the services through HolderClass,
 * whose fields are filled from getInstance() the first time any getter runs.
 */
package com.misaren.caraide.data.remote;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.misaren.caraide.data.remote.api.LocationApi;
import com.misaren.caraide.data.remote.api.ServerApi;
import com.misaren.caraide.data.remote.api.WordPressApi;
import com.misaren.caraide.data.remote.interceptors.CommonParamsInterceptor;
import com.misaren.caraide.util.file.CacheDirectory;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 网络请求服务
 */
public class RetrofitManager {

    /**
     * RetrofitManager 初始化 类装载器的Holder模式
     */
    private static RetrofitManager INSTANCE = null;
    private static final long HTTP_CONNECT_TIMEOUT = 15;
    private static final long HTTP_READ_TIMEOUT = 15;
    private static final long HTTP_WRITE_TIMEOUT = 15;

    /**
     * 缓存大小
     */
    private static final long RESPONSE_CACHE_SIZE = 10 * 1024 * 1024;


    /**
     * OkHttpClient Retrofit 创建系列的对象
     */
    private ServerApi mService;
    private LocationApi mLocationService;
    private WordPressApi mWordPressService;

    /**
     * 获取 RetrofitManager 单例
     */
    public static RetrofitManager getInstance() {
        // Creates the manager on the first call; every later call returns that same object and its
        // services.
        if (INSTANCE == null) {
            INSTANCE = new RetrofitManager();
        }
        return INSTANCE;
    }

    /**
     * 获取 ServerApi 对象
     *
     * @return ServerApi 对象
     */
    public static ServerApi getService() {
        return RetrofitManager.HolderClass.S_INSTANCE;
    }

    /**
     * 获取 LocationApi 对象
     *
     * @return LocationApi 对象
     */
    public static LocationApi getLocationService() {
        return RetrofitManager.HolderClass.L_INSTANCE;
    }

    public static WordPressApi getWordPressService() {
        return RetrofitManager.HolderClass.W_INSTANCE;
    }

    /**
     * 持有各 Api 实例的 Holder，在首次访问时初始化
     */
    private static final class HolderClass {
        /**
         * 获取 ServerApi 对象
         */
        private static final ServerApi S_INSTANCE = RetrofitManager.getInstance().mService;

        /**
         * 获取 LocationApi 对象
         */
        private static final LocationApi L_INSTANCE = RetrofitManager.getInstance().mLocationService;

        /**
         * The JVM initializes all three fields together, once, on the first access to HolderClass.
         * If the constructor throws, the class fails to initialize and every later getter call
         * fails as well.
         */
        private static final WordPressApi W_INSTANCE = RetrofitManager.getInstance().mWordPressService;
    }

    private RetrofitManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS);
        // It is added with addInterceptor, so it runs once per call before the cache is consulted.
        builder.addInterceptor(new CommonParamsInterceptor());
        // 10 × 1024 × 1024 = 10,485,760 bytes; OkHttp only stores responses whose caching headers
        // allow it.
        builder.cache(new Cache(CacheDirectory.getDir("okhttp"),RESPONSE_CACHE_SIZE));

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(builder.build())
                .baseUrl("https://m.carservice.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        // All three services share this client, so the timeouts, interceptor and cache also apply
        // to calls on absolute URLs.
        mLocationService = retrofit.create(LocationApi.class);
        mService = retrofit.create(ServerApi.class);
        mWordPressService = retrofit.create(WordPressApi.class);
    }
}
