/*
 * Shows a full weather screen for one Weather object passed in the start Intent: sky animation,
 * temperature, alarms, air quality, week and hourly forecasts, wind, humidity and living indexes.
 * onCreate binds every view through initViews and its helpers; once location permission is
 * settled, refreshWeather reads the Parcelable extra and fills all views from the first entry of
 * its value list. Pull-to-refresh and the permission callback call refreshWeather again on that
 * same extra. A background AnimationThread, started by the first refresh, rotates both windmill
 * views until onDestroy clears the shared animating flag.
 */
package com.misaren.caraide.activity.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.adapter.LivingIndexAdapter;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.data.model.Weather;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.view.weather.util.ScreenUtil;
import com.misaren.caraide.view.weather.widget.AqiView;
import com.misaren.caraide.view.weather.widget.HourForeCastView;
import com.misaren.caraide.view.weather.widget.MyListView;
import com.misaren.caraide.view.weather.widget.WeekForecastView;
import com.misaren.caraide.view.weather.widget.WindmillView;
import com.misaren.caraide.view.weather.widget.weather.SkyView;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends BaseActivity {

    private static final String TAG = LogUtils.getClassTag(WeatherActivity.class);

    /**
     * 生活指数列表
     */
    private List<Weather.ValueBean.IndexesBean> livingIndexes;
    /**
     * 线程用于动画
     */
    private AnimationThread animationThread;

    /**
     * Volatile, so a halt() from the UI thread is seen by this screen's AnimationThread. Each
     * screen has its own, so a new screen's start does not keep an old screen's thread running.
     */
    private volatile boolean animating = false;

    private TextView topCityText;
    private TextView temperatureText;
    private TextView alarmText;
    private TextView aqiText;
    private TextView updateTimeText;
    private TextView weatherDescText;
    private TextView pm25Text, pm10Text, so2Text, no2Text;

    private ProgressBar humidityBar;
    private TextView humidityText;
    private TextView windDirectionText, windSpeedText;

    private SkyView skyView;
    private WindmillView windViewBig;
    private WindmillView windViewSmall;
    private AqiView aqiView;
    private WeekForecastView weekForecastView;
    private HourForeCastView hourForecastView;
    private MyListView livingIndexList;
    private LivingIndexAdapter livingIndexAdapter;
    private ScrollView contentScroll;
    private View firstShowLayout;
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The context must be an Activity because of the cast below; the weather travels as a
     * Parcelable under the key "extra_weather", which refreshWeather reads back.
     */
    public static void start(Context context, Weather weather) {
        Intent intent = new Intent(context, WeatherActivity.class);
        intent.putExtra("extra_weather", weather);
        context.startActivity(intent);
        // 使用淡入淡出过渡动画
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the content is laid out beneath it, which is why initViews
        // subtracts the status bar height when sizing the first page.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_weather);
        initViews();
        // From API 23 location is a runtime permission. When it has to be requested, the weather
        // is shown once the user has answered (onRequestPermissionsResult).
        if (Build.VERSION.SDK_INT >= 23) {
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            refreshWeather();
        }
    }

    /**
     * Refreshes at once when the permission is already held; otherwise it asks with request code 0
     * and leaves the refresh to onRequestPermissionsResult.
     */
    protected void requestLocationPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this,
                permission) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    0);
        } else {
            refreshWeather();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The weather comes in the extra, so it is shown whatever the answer.
        refreshWeather();
    }

    private void initViews() {
        contentScroll = findViewById(R.id.content_main);
        topCityText = findViewById(R.id.tv_topCity);
        // Placeholder text until refreshWeather writes the city name.
        topCityText.setText("正在刷新");
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshWeather();
            }
        });
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //设置第一页高度
        firstShowLayout = findViewById(R.id.first_show_rl);
        int actionBarSize = (int) obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize
        }).getDimension(0, 0);
        // Makes the first page exactly one screen tall below the toolbar and status bar, e.g. 1920
        // - 168 - 72 = 1680 px.
        firstShowLayout.getLayoutParams().height = ScreenUtil.getScreenHeight(this) - actionBarSize -
                ScreenUtil.getStatusBarHeight(this);
        // These helpers only look views up; all of them must run before refreshWeather, which
        // writes into every one.
        initSkyViews();
        initForecastViews();
        initHumidityViews();
        initPmViews();
        initLivingIndex();
    }

    private void initLivingIndex() {
        livingIndexList = findViewById(R.id.lv_livingIndex);
        livingIndexes = new ArrayList<>();
        // The adapter is built on an empty list; refreshWeather clears and refills this same list
        // object rather than replacing it.
        livingIndexAdapter = new LivingIndexAdapter(livingIndexes, this);
        livingIndexList.setAdapter(livingIndexAdapter);
    }

    /**
     * Every value comes from getValue().get(0), so that list needs at least one entry and its
     * weathers list at least one day; wind, humidity and AQI strings must parse as integers or
     * Integer.parseInt throws.
     */
    private void refreshWeather() {
        Weather weather = getIntent().getParcelableExtra("extra_weather");
        topCityText.setText(weather.getValue().get(0).getCity() + "市");

        Weather.ValueBean.RealtimeBean realtimeBean = weather.getValue().get(0).getRealtime();

        List<Weather.ValueBean.WeathersBean> weathersBeans = weather.getValue().get(0).getWeathers();
        Weather.ValueBean.Pm25Bean pm25Bean = weather.getValue().get(0).getPm25();

        skyView.setWeather(weathersBeans.get(0).getWeather());
        // The refresh spinner takes the sky view's background color for the current weather.
        refreshLayout.setColorSchemeColors(skyView.getBackGroundColor());
        temperatureText.setText(realtimeBean.getTemp() + "°");

        // The alarm line is only ever made visible here; with no alarms it keeps whatever
        // visibility the layout gives it.
        if (weather.getValue().get(0).getAlarms().size() != 0) {
            alarmText.setVisibility(View.VISIBLE);
            alarmText.setText(weather.getValue().get(0).getAlarms().get(0).getAlarmDesc());
        }
        // Drops the first 11 and the last 3 characters of the time, so a "yyyy-MM-dd HH:mm:ss"
        // string leaves "HH:mm".
        updateTimeText.setText(String.format(
                getResources().getString(R.string.activity_home_refresh_time),
                realtimeBean.getTime().substring(11, realtimeBean.getTime().length() - 3)));
        aqiText.setText("空气 " + pm25Bean.getQuality() + " " + pm25Bean.getAqi());

        weatherDescText.setText(weathersBeans.get(0).getWeather());

        weekForecastView.setForeCasts(weather.getValue().get(0).getWeathers());

        hourForecastView.setHourForeCasts(weather.getValue().get(0).getWeatherDetailsInfo()
                .getWeather3HoursDetailsInfos());

        // Wind strength parse: the last character is cut off, then any 级 is removed, e.g. "3级"
        // gives "3" and then 3; the same parse feeds both windmills.
        windViewBig.setWindSpeedDegree(Integer.parseInt(realtimeBean.getWS()
                .substring(0, realtimeBean.getWS().length() - 1)
                .replace("级", "")
                ));
        windViewSmall.setWindSpeedDegree(Integer.parseInt(realtimeBean.getWS()
                .substring(0, realtimeBean.getWS().length() - 1)
                .replace("级", "")
        ));
        windDirectionText.setText(realtimeBean.getWD());
        windSpeedText.setText(realtimeBean.getWS());

        // SD is taken as a whole number for the progress bar, e.g. "65" sets progress 65.
        humidityBar.setProgress(Integer.parseInt(realtimeBean.getSD()));
        humidityText.setText(realtimeBean.getSD() + "");

        aqiView.setAqi(Integer.parseInt(pm25Bean.getAqi()), "空气  " + pm25Bean.getQuality());
        pm25Text.setText(pm25Bean.getPm25() + " μg/m³");
        pm10Text.setText(pm25Bean.getPm10() + " μg/m³");
        so2Text.setText(pm25Bean.getSo2() + " μg/m³");
        no2Text.setText(pm25Bean.getNo2() + " μg/m³");

        // Cleared and refilled in place, then the adapter is notified so the list redraws with the
        // new indexes.
        livingIndexes.clear();
        livingIndexes.addAll(weather.getValue().get(0).getIndexes());
        livingIndexAdapter.notifyDataSetChanged();

        // Returns to the top of the page after each refresh.
        contentScroll.smoothScrollTo(0, 0);
        // One thread keeps spinning the windmills over every refresh until halt() clears the
        // flag in onDestroy. The flag is set here, before the thread runs, so a halt that comes
        // first is kept.
        if (animationThread == null) {
            animating = true;
            animationThread = new AnimationThread();
            animationThread.start();
        }
        // Ends the refresh spinner whether or not a swipe started it.
        refreshLayout.setRefreshing(false);

        // The listener is set again on every refresh and replaces the previous one.
        aqiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the height plus a half plus a third of it, minus 100 px, e.g. height
                // 1200 gives 1200 + 600 + 400 - 100 = 2100.
                contentScroll.scrollTo(0, contentScroll.getHeight()+contentScroll.getHeight()/2
                        +contentScroll.getHeight()/3
                        -100);
            }
        });
    }

    private void initForecastViews() {
        weekForecastView = findViewById(R.id.weekForecast);
        hourForecastView = findViewById(R.id.hourForecast);
    }

    private void initSkyViews() {
        skyView = findViewById(R.id.myWeatherView);
        temperatureText = findViewById(R.id.tv_RTTemp);
        weatherDescText = findViewById(R.id.tv_RTTypeAndRealFeel);
        aqiText = findViewById(R.id.tv_aqi);
        updateTimeText = findViewById(R.id.tv_updateTime);
    }

    private void initPmViews() {
        pm25Text = findViewById(R.id.tv_pm25);
        pm10Text = findViewById(R.id.tv_pm10);
        so2Text = findViewById(R.id.tv_so2);
        no2Text = findViewById(R.id.tv_no2);
        alarmText = findViewById(R.id.tv_alarms);
        aqiView = findViewById(R.id.view_aqi);
    }

    private void initHumidityViews() {
        humidityBar = findViewById(R.id.pb_humidity);
        humidityText = findViewById(R.id.tv_humidity);
        windViewBig = findViewById(R.id.windViewBig);
        windViewSmall = findViewById(R.id.windViewSmall);
        windDirectionText = findViewById(R.id.tv_windDire);
        windSpeedText = findViewById(R.id.tv_windSpeed);
    }

    /**
     * 动画线程
     */
    private class AnimationThread extends Thread {
        @Override
        public void run() {
            // Checks the outer volatile flag on each pass, so a halt takes effect at the next
            // check; each pass rotates both windmills from this background thread and then sleeps
            // 20 ms, about 50 steps a second.
            while (animating) {
                windViewBig.rotate();
                windViewSmall.rotate();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only clears the flag and does not wait for the thread, so one more rotate may still run
         * after it returns.
         */
        public void halt() {
            animating = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the thread and drops the reference; the loop ends after at most one more pass.
        if (animationThread != null) {
            animationThread.halt();
            animationThread = null;
        }
        if (skyView != null) {
            skyView.release();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Falls through to the base class; the up arrow is handled by the toolbar navigation
        // listener set in initViews.
        return super.onOptionsItemSelected(item);
    }
}
