/*
 * Lets the user pick a city from the full list, from a text search, or from a location fix, and
 * hands the chosen name back by posting it on RxBus before finishing. onCreate starts location
 * first, then loads every city from CityDataSource into CityListAdapter, then binds the views.
 * Location results flow through locationListener into the adapter's locate state, and a retry from
 * the adapter restarts that whole location path. Search text drives CityDataSource.search and
 * switches between the result list and the empty view. Both selection paths end in finishWithCity,
 * and onDestroy stops the location service.
 */
package com.misaren.caraide.activity.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BasePermissionActivity;
import com.misaren.caraide.city.adapter.CityListAdapter;
import com.misaren.caraide.city.adapter.SearchResultAdapter;
import com.misaren.caraide.db.CityDataSource;
import com.misaren.caraide.data.model.city.City;
import com.misaren.caraide.data.model.city.LocateState;
import com.misaren.caraide.data.repository.LocationRepository;
import com.misaren.caraide.holder.StringHolder;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.view.city.SideLetterBar;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/** 城市选择器 */
public class CityPickerActivity extends BasePermissionActivity
    implements View.OnClickListener {

  /**
   * Request code handed to EasyPermissions; the AfterPermissionGranted annotation on locationTask
   * uses the same value so the task runs again after a grant.
   */
  private static final int LOCATION_REQUEST_CODE = 122;

  private ListView cityListView; // 城市列表视图
  private SideLetterBar sideLetterBar; // 侧边字母栏
  private EditText searchEdit; // 输入框
  private ListView searchResultList; // 搜索结果列表视图
  private ImageView clearButton; // 清空按钮
  private ViewGroup emptyView; // 空数据视图

  private CityListAdapter cityAdapter; // 城市列表适配器
  private SearchResultAdapter searchAdapter; // 搜索结果适配器

  private List<City> allCities; // 所有城市
  private List<City> searchResults; // 搜索到的结果

  private CityDataSource cityDataSource;
  /**
   * Stays null until the location permissions are held; stopLocation checks for that.
   */
  private LocationRepository.LocationService locationService; // 定位服务

  /**
   * Null fixes and server errors are ignored; a fix without a city name leaves the locate state
   * unchanged and location keeps running.
   */
  private BDLocationListener locationListener = new BDLocationListener() {

    @Override public void onReceiveLocation(BDLocation bdLocation) {
      if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
        return;
      }
      String city = bdLocation.getCity();
      if (city != null) {
        // 定位成功后显示定位城市并停止定位
        cityAdapter.setLocateState(LocateState.SUCCESS, city);
        stopLocation();
      }
    }
  };

  /** 静态启动方法 */
  public static void start(Context context) {
    // The caller must be an Activity, because the cast below throws ClassCastException for any
    // other Context, and by then the activity has already been started.
    context.startActivity(new Intent(context, CityPickerActivity.class));
    // 使用淡入淡出过渡动画
    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cp_activity_city_list);
    setupToolbar("城市选择");
    locationTask();
    // initViews must come after initData, since it binds cityAdapter and searchAdapter, which
    // initData creates.
    initData();
    initViews();
  }

  /**
   * Runs from onCreate and from the retry callback, and EasyPermissions runs it again once the
   * permissions for LOCATION_REQUEST_CODE are granted; each run with permissions builds a new
   * LocationService, which is why the retry path stops the old one first.
   */
  @AfterPermissionGranted(LOCATION_REQUEST_CODE)
  private void locationTask() {
    String[] perms = {
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    if (EasyPermissions.hasPermissions(this, perms)) {
      locationService = new LocationRepository.LocationService(MainApp.getInstance());
      locationService.registerListener(locationListener);
      locationService.start();
    } else {
      EasyPermissions.requestPermissions(this, "获取天气和油价需要获取您的位置", LOCATION_REQUEST_CODE, perms);
    }
  }

  /**
   * Unregisters before stopping so no late fix reaches the adapter; it does nothing when the
   * service was never created.
   */
  private void stopLocation() {
    if (locationService != null) {
      locationService.unregisterListener(locationListener);
      locationService.stop();
    }
  }

  private void initData() {
    cityDataSource = new CityDataSource(this);
    // Loaded once here; the same data source later serves every search typed into the box.
    cityDataSource.load();
    allCities = cityDataSource.getAllCities();
    cityAdapter = new CityListAdapter(this, allCities);
    cityAdapter.setListener(new CityListAdapter.CityClickListener() {

      @Override public void onCitySelected(String city) {
        finishWithCity(city);
      }

      // Shows the locating state, drops the current service and its listener, then starts location
      // again or asks for permissions.
      @Override public void onLocateRetry() {
        // 重新定位
        cityAdapter.setLocateState(LocateState.LOCATING, null);
        stopLocation();
        locationTask();
      }
    });
    // Starts with no cities; the search box fills it through updateCities.
    searchAdapter = new SearchResultAdapter(this, null);
  }

  private void initViews() {
    cityListView = findViewById(R.id.listview_all_city);
    cityListView.setAdapter(cityAdapter);
    TextView letterOverlay = findViewById(R.id.tv_letter_overlay);
    // 初始化右侧字母栏
    sideLetterBar = findViewById(R.id.side_letter_bar);
    sideLetterBar.setOverlay(letterOverlay);
    sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

      @Override public void onLetterChanged(String letter) {
        // Jumps the city list to the row the adapter reports for the touched letter.
        cityListView.setSelection(cityAdapter.getPositionForLetter(letter));
      }
    });

    searchEdit = findViewById(R.id.et_search);
    // The watcher uses clearButton, emptyView and searchResultList, which are looked up further
    // down; it only fires on text changes, which happen after initViews has assigned them.
    searchEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        String key = s.toString();
        if (TextUtils.isEmpty(key)) {
          // 清除
          clearButton.setVisibility(View.GONE);
          emptyView.setVisibility(View.GONE);
          searchResultList.setVisibility(View.GONE);
        } else {
          clearButton.setVisibility(View.VISIBLE);
          searchResultList.setVisibility(View.VISIBLE);
          // 查询数据并显示
          searchResults = cityDataSource.search(key);
          // Null and empty results both show the empty view in place of the result list. The
          // adapter is not updated in that case.
          if (searchResults == null || searchResults.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
          } else {
            emptyView.setVisibility(View.GONE);
            searchAdapter.updateCities(searchResults);
          }
        }
      }
    });
    emptyView = findViewById(R.id.empty_view);
    searchResultList = findViewById(R.id.listview_search_result);
    clearButton = findViewById(R.id.iv_search_clear);
    clearButton.setOnClickListener(this);
    searchResultList.setAdapter(searchAdapter);
    searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current results, which are those of the last search that
        // returned any cities.
        finishWithCity(searchAdapter.getCity(position).getName());
      }
    });
  }

  private void finishWithCity(String city) {
    // Subscribers to StringHolder events on RxBus receive the city name; no result Intent is set
    // for the caller.
    RxBus.post(new StringHolder(city));
    allCities = null;
    searchResults = null;
    finish();
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_search_clear) {
      // Clearing the text also fires the watcher with an empty key, which hides the same views the
      // lines below hide.
      searchEdit.setText("");
      clearButton.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
      searchResultList.setVisibility(View.GONE);
      searchResults = null;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregisters the listener so the location service no longer calls into this finished screen.
    stopLocation();
  }
}
