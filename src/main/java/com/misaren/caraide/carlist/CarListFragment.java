/*
 * Drives the home screen: a list of the user's cars with violation totals, plus weather, fuel
 * prices and two server bulletins. onViewCreated builds the views, then starts the loaders and
 * RxBus subscriptions, and every subscription goes through addSubscription. Cars come from
 * CarsRepository, and each car then gets its own violation request. Each reply is folded into the
 * Car by applyViolations or markError and written back to the adapter row found by plate number.
 * Weather and oil prices load together for a city name, which comes from settings, a picked city
 * or a one-shot location fix gated by runtime permissions.
 */
package com.misaren.caraide.carlist;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerAdapter;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.Inquire.DocumentInquiryActivity;
import com.misaren.caraide.activity.account.LoginActivity;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.activity.car.AddCarActivity;
import com.misaren.caraide.activity.car.CarDetailActivity;
import com.misaren.caraide.activity.fuelcard.FuelCardMainActivity;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.activity.weather.CityPickerActivity;
import com.misaren.caraide.activity.weather.WeatherActivity;
import com.misaren.caraide.binding.FragmentCarListBinding;
import com.misaren.caraide.data.model.Bulletin;
import com.misaren.caraide.data.model.OilPrice;
import com.misaren.caraide.data.model.Weather;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.LocationRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.fragment.base.BaseBindingFragment;
import com.misaren.caraide.holder.CarCountHolder;
import com.misaren.caraide.holder.CarHolder;
import com.misaren.caraide.holder.StringHolder;
import com.misaren.caraide.holder.UserSession;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.NetworkUtil;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.view.CustomPopupWindow;
import com.misaren.caraide.view.app.CarView;
import com.misaren.caraide.view.mycamera.CameraActivity;
import com.misaren.caraide.view.weather.util.WeatherIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Holds the adapter, the weather StateView and the location service as shared state across
 * callbacks. initViews must run before any loader, because the loaders write into weatherStateView
 * and adapter.
 */
public class CarListFragment extends BaseBindingFragment<FragmentCarListBinding> {

    private static final String TAG = LogUtils.getClassTag(CarListFragment.class);
    /**
     * Request codes that EasyPermissions uses to route a grant back to the method annotated with
     * the same code.
     */
    private static final int REQUEST_CAMERA = 124;
    private static final int REQUEST_LOCATION = 122;
    /**
     * Its list holds only cars; getItemCount adds one row at the end for the add-car item.
     */
    RecyclerAdapter<Car> adapter;
    private LocationRepository.LocationService locationService;
    private CustomPopupWindow popupWindow;
    private StateView weatherStateView;
    /**
     * Mirrors getUserVisibleHint through setUserVisibleHint.
     */
    private boolean userVisible;
    /**
     * Receives clicks from CarViewHolder and AddCarViewHolder. The positions it gets are adapter
     * positions, and they equal indexes in the car list because the add-car row is always the last
     * row.
     */
    private CarItemListener menuCallbacks = new CarItemListener() {
        // A separate popup from the fragment's toolbar popup, because this field shadows the outer
        // one. It is created lazily and reused for every car's "more" menu.
        private CustomPopupWindow popupWindow;

        @Override
        public void onItemClick(final int position) {

            // A car with no error message opens its detail screen directly, with a shared-element
            // transition from the card's logo image named "carImage".
            if (adapter.getItem(position).getErrorMsg() == null) {
                // The cast assumes this position holds a car row. It does, because the add-car row
                // uses AddCarViewHolder and calls onAddClick instead.
                CarViewHolder holder = (CarViewHolder) getBinding().recyclerView.findViewHolderForAdapterPosition(position);
                Intent intent = CarDetailActivity.createIntent(getActivity(), adapter.getItem(position));
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), holder.carView.getmIvCarLogo(), "carImage").toBundle();
                ActivityCompat.startActivity(getActivity(), intent, bundle);
            } else {
                     /*车辆信息有误，弹出修改车辆信息*/
                if (adapter.getItem(position).getErrorMsg().contains("车辆信息有误")) {
                    AddCarActivity.startForCar(getActivity(), adapter.getItem(position), position, false);
                } else {
                    CarViewHolder holder = (CarViewHolder) getBinding().recyclerView.findViewHolderForAdapterPosition(position);
                    Intent intent = CarDetailActivity.createIntent(getActivity(), adapter.getItem(position));
                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), holder.carView.getmIvCarLogo(), "carImage").toBundle();
                    ActivityCompat.startActivity(getActivity(), intent, bundle);
                }
            }
        }

        @Override
        public void onAddClick() {
            AddCarActivity.startForCanChoose(getActivity(), false);
        }


        @Override
        public void onMoreClick(final int position, View anchor) {
            // The popup is reused, so the content layout is set again on every open before the
            // listeners are bound to the views inside it.
            if (popupWindow == null) {
                popupWindow = new CustomPopupWindow(getActivity());
            }
            popupWindow.setContentLayout(R.layout.popuwindow_more_menu);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchor);

            final Car car = adapter.getItem(position);
            // Editing is offered only when the car has no recorded score, money or untreated
            // violations; otherwise the edit entry is hidden. For example, score 0, money 0,
            // untreated 0 binds the edit action; score 3 hides it.
            if (car.getScore() == 0 && car.getMoney() == 0 && car.getUntreated() == 0) {
                popupWindow.setClickListener(R.id.ll_redact, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddCarActivity.startForCar(getActivity(), car, position, false);
                        AdTracker.trackUpdateCar(getActivity());
                        popupWindow.dismiss();
                    }
                });
            } else {
                popupWindow.findView(R.id.ll_redact).setVisibility(View.GONE);
            }

            popupWindow.setClickListener(R.id.ll_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The repository call and the local removal are independent. The row
                    // disappears immediately, whatever the server result.
                    CarsRepository.deleteCar((BaseActivity) getActivity(), car, position);
                    adapter.remove(position);
                    popupWindow.dismiss();
                }
            });
        }
    };

    /**
     * Acts as a one-shot fix. A null fix, a server-error fix or one without a city is ignored and
     * the service keeps running. The first fix with a city loads weather and oil for it and then
     * stops location updates.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeServerError) return;
            String city = location.getCity();
            if (city == null) return;
            loadWeatherAndOil(city);
            stopLocation();
        }
    };

    /**
     * Runs again automatically once REQUEST_LOCATION is granted. onPermissionsGranted also calls
     * it.
     */
    @AfterPermissionGranted(REQUEST_LOCATION)
    private void locationTask() {
        // All three permissions must be held; hasPermissions checks every one, so missing any of
        // them leads to a request.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // Already have permission, do the thing
            locationService = new LocationRepository.LocationService(MainApp.getInstance());
            locationService.registerListener(locationListener);
            locationService.start();
        } else {

            if (this == null) {
                return;
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "获取天气和油价需要获取您的位置", REQUEST_LOCATION, perms);
            }

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        locationTask();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When location is refused, the weather area switches to a dedicated no-permission retry
        // layout, replacing the generic load-error layout set in initViews.
        super.onPermissionsDenied(requestCode, perms);
        weatherStateView.showContent();
        weatherStateView.setRetryResource(R.layout.weather_no_authority);
        weatherStateView.showRetry();
    }

    /**
     * locationService stays null until permissions were held in locationTask, so the check lets
     * this run safely from onDestroyView at any time.
     */
    private void stopLocation() {
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews comes first because it creates weatherStateView and the adapter, which
        // refreshWeather, loadCars and the subscribers all use.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        refreshWeather();
        loadCars();
        subscribeCityChanged();
        subscribeCarUpdated();
        subscribeCarsChanged();
        subscribeLocation();
        // true requests the image banner and false the text bulletin; both requests run in
        // parallel and update separate views.
        loadBulletin(true);
        loadBulletin(false);
    }

    @Override
    public void onDestroyView() {
        // Stopping here unregisters the listener, so a late location fix does not reach a fragment
        // whose views are gone.
        stopLocation();
        super.onDestroyView();
    }

    /**
     * Fetches one bulletin from the server. banner true fills the top image, and banner false
     * fills the dismissable notice bar.
     */
    public void loadBulletin(final boolean banner) {
        addSubscription(ServerRepository.getBulletin(banner).subscribe(new Consumer<Bulletin>() {
            @Override
            public void accept(Bulletin bulletin) throws Exception {
                showBulletin(bulletin);
            }

            public void showBulletin(final Bulletin bulletin) throws Exception {
                if (banner) {
                    // A missing image leaves the default header view in place.
                    if (bulletin == null || TextUtils.isEmpty(bulletin.getImage()))
                        return;
                    if (!TextUtils.isEmpty(bulletin.getImage())) {
                        binding.ivImageHome.setVisibility(View.VISIBLE);
                        binding.ivDefWrite.setVisibility(View.GONE);
                        Glide.with(getActivity()).load(bulletin.getImage()).centerCrop().into(binding.ivImageHome);

                        binding.ivImageHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A click does nothing when there is no URL. With a URL, a
                                // logged-out user is sent to login instead of the web page.
                                if (bulletin.getUrl() != null) {
                                    if (LoginChecker.isLoggedIn()) {
                                        WebViewActivity.start(getActivity(), bulletin.getUrl());
                                    } else {
                                        LoginActivity.start(getActivity());
                                    }
                                }
                            }
                        });
                    }
                }

                // The notice shows only when it has a title and its id differs from the id saved
                // when the user last closed a notice, so a closed notice stays hidden until the
                // server sends another id.
                if (!banner && bulletin != null && !TextUtils.isEmpty(bulletin.getTitle())
                        && !AppSettings.getBulletinId().equals(String.valueOf(bulletin.getId()))) {
                    binding.rlBulletin.setVisibility(View.VISIBLE);

                    // can_close equal to 1 is the only value that shows the close button.
                    if (bulletin.getCan_close() == 1) {
                        binding.ibRemove.setVisibility(View.VISIBLE);
                    } else {
                        binding.ibRemove.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(bulletin.getImage())) {
                        binding.ivBulletin.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(bulletin.getImage()).centerCrop().into(binding.ivBulletin);
                    }
                    // The scrolling text line is used only when there is no image; with an image,
                    // only the image is shown.
                    if (!TextUtils.isEmpty(bulletin.getTitle()) && TextUtils.isEmpty(bulletin.getImage())) {
                        binding.tvNotice.setVisibility(View.VISIBLE);
                        binding.tvNotice.setText(bulletin.getTitle());
                    }
                    binding.ibRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Saving the id is what keeps this bulletin hidden on later loads,
                            // through the id check above.
                            AppSettings.saveBulletinId(bulletin.getId());
                            binding.rlBulletin.setVisibility(View.GONE);
                        }
                    });
                    binding.rlBulletin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bulletin.getUrl() != null) {
                                if (LoginChecker.isLoggedIn()) {
                                    WebViewActivity.start(getActivity(), bulletin.getUrl());
                                } else {
                                    LoginActivity.start(getActivity());
                                }
                            }
                        }
                    });
                }
            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            // Bulletin failures are only logged, and the views keep their layout defaults.
            public void handleError(Throwable throwable) throws Exception {
                LogUtils.errorWithThrowable(TAG, throwable);
            }
        }));

    }

    private void initViews() {
        // Selection is what lets a single-line marquee TextView scroll.
        binding.tvNotice.setSelected(true);//跑马灯
        // The weather area starts in its loading state. Without a network it jumps straight to
        // retry, since the request would fail anyway.
        weatherStateView = StateView.inject(binding.skyView);
        weatherStateView.setLoadingResource(R.layout.weather_loading);
        weatherStateView.setRetryResource(R.layout.weather_loaderror);
        weatherStateView.showLoading();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            weatherStateView.showContent();
            weatherStateView.showRetry();
        }

        weatherStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // The network check only changes what is shown; refreshWeather is called either
                // way.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    weatherStateView.showContent();
                    weatherStateView.showRetry();
                }
                refreshWeather();
            }
        });

        // init toolbar menu
        getBinding().toolbar.inflateMenu(R.menu.menu_main);
        getBinding().toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the add-car action is handled. Any other item returns false so the toolbar
                // can handle it elsewhere.
                boolean result = false;
                switch (item.getItemId()) {
                    case R.id.action_add_car:
                        if (popupWindow == null) {
                            popupWindow = new CustomPopupWindow(getActivity());
                        }
                        popupWindow.setContentLayout(R.layout.popuwindow_add_menu);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAsDropDown(binding.addView);

                        popupWindow.setClickListener(R.id.ll_add_car, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                AddCarActivity.startForCanChoose(getActivity(), false);
                            }
                        });
                        popupWindow.setClickListener(R.id.ll_scanning, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Scanning goes through cameraTask, so the camera opens only once
                                // camera and storage permissions are held.
                                cameraTask();
                            }
                        });
                        popupWindow.setClickListener(R.id.ll_fuel_card, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                FuelCardMainActivity.start(getActivity());
                                AdTracker.trackFuelCardRecharge(MainApp.getInstance());
                            }
                        });
                        popupWindow.setClickListener(R.id.ll_check_point, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                DocumentInquiryActivity.start(getActivity());
                                AdTracker.trackCheckpoints(getActivity());
                            }
                        });

                        result = true;
                        break;


                }
                return result;
            }
        });

        // Makes the status bar fully transparent, then offsets the title area and toolbar so they
        // are not drawn under it.
        com.jaeger.library.StatusBarUtil.setTranslucent(getActivity(), 0);
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(getActivity(), getBinding().flTitle);
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(getActivity(), getBinding().toolbar);

        getBinding().swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadCars is called 5000 ms after the pull. The spinner is cleared later by a
                // violation response or error, or at once when the car list is empty.
                getBinding().swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCars();
                    }
                }, 5000);
            }
        });

        getBinding().tvLocation.setText("");

        getBinding().rlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerActivity.start(getActivity());
                AdTracker.trackCitySelect(getActivity());
            }
        });

        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // menuCallbacks is passed to the adapter so that each holder constructor receives it as
        // the listener.
        adapter = new RecyclerAdapter<Car>(menuCallbacks) {
            @Override
            public ItemWrapper getItemHolder(int position) {
                // The last position always maps to the add-car layout. With 3 cars, getItemCount
                // is 4 and position 3 (3 + 1 == 4) becomes the add-car row.
                return position + 1 == getItemCount() ?
                        new ItemWrapper(R.layout.item_add_car, AddCarViewHolder.class) :
                        new ItemWrapper(R.layout.item_car, CarViewHolder.class);
            }

            @Override
            public void onBindViewHolder(RecyclerHolder holder, int position) {
                // normal bindData
                if (position + 1 != getItemCount()) {
                    super.onBindViewHolder(holder, position);
                }
            }

            // one extra row at the end for the add-car item
            @Override
            public int getItemCount() {
                return super.getItemCount() + 1;
            }
        };

        getBinding().recyclerView.setAdapter(adapter);
        getBinding().tvDate.setText(DateUtils.getMonthDay());
        // Only the last character of each fuel label is given the body text size; one span object
        // is applied to both labels.
        SpannableString labelSpan90 = new SpannableString(binding.includeOilPrices.tvOil90Title.getText());
        int fontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_body);
        TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.NORMAL, fontSize, null, null);
        labelSpan90.setSpan(span, labelSpan90.length() - 1, labelSpan90.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.includeOilPrices.tvOil90Title.setText(labelSpan90);
        SpannableString labelSpan92 = new SpannableString(binding.includeOilPrices.tvOil92Title.getText());
        labelSpan92.setSpan(span, labelSpan92.length() - 1, labelSpan92.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.includeOilPrices.tvOil92Title.setText(labelSpan92);
    }

    /**
     * After a grant, EasyPermissions calls this again through the REQUEST_CAMERA annotation and
     * opens the camera.
     */
    @AfterPermissionGranted(REQUEST_CAMERA)
    public void cameraTask() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Already have permission, do the thing
            CameraActivity.start(getActivity(), true);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "调用相机需要请求权限", REQUEST_CAMERA, perms);
        }
    }

    /**
     * With no saved city, weather and oil are requested with a blank city name and a location fix
     * is started. The fix calls loadWeatherAndOil again with the real city.
     */
    public void refreshWeather() {
        String cityName = AppSettings.getCityName();
        if (cityName == null) {
            getBinding().tvLocation.setText("");
            loadWeatherAndOil("");
            locationTask();
        } else {
            getBinding().tvLocation.setText(cityName + "");
            loadWeatherAndOil(cityName);
        }
    }

    /**
     * Listens for city names posted as StringHolder on RxBus. The value is saved before anything
     * else, so a null value also clears the saved city and falls back to location.
     */
    public void subscribeLocation() {
        addSubscription(RxBus.observe(StringHolder.class).subscribe(new Consumer<StringHolder>() {
            @Override
            public void accept(StringHolder holder) throws Exception {
                showLocation(holder);
            }

            public void showLocation(final StringHolder holder) throws Exception {
                String cityName = holder.getValue();
                AppSettings.saveCityName(cityName);
                if (cityName == null) {
                    locationTask();
                } else {
                    getBinding().tvLocation.setText(cityName + "");
                    loadWeatherAndOil(cityName);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                LogUtils.errorWithThrowable(TAG, throwable);
            }
        }));
    }

    /**
     * zip emits only once both the weather and the oil price have arrived. If either request
     * fails, the error consumer runs and the area shows retry. Work runs on the io scheduler and
     * results arrive on the main thread.
     */
    private void loadWeatherAndOil(String cityName) {
        addSubscription(Observable.zip(ServerRepository.getWeather(cityName),
                ServerRepository.getOilPrice(cityName),
                new BiFunction<Weather, OilPrice, WeatherOilPair>() {
                    @Override
                    public WeatherOilPair apply(Weather weather, OilPrice price) throws Exception {
                        return combine(weather, price);
                    }

                    public WeatherOilPair combine(Weather weather, OilPrice price) throws Exception {
                        return new WeatherOilPair(weather, price);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherOilPair>() {
                    @Override
                    public void accept(WeatherOilPair weatherOilPair) throws Exception {
                        showPrices(weatherOilPair);
                    }

                    public void showPrices(final WeatherOilPair weatherOilPair) throws Exception {
                        weatherStateView.showContent();
                        showWeather(weatherOilPair.weather);

                        OilPrice price = weatherOilPair.price;
                        // The last two characters of each formatted price are drawn in the subhead
                        // size. For a 7-character string, the span covers indexes 5 to 7.
                        int fontSize = getResources().getDimensionPixelSize(R.dimen.text_size_subhead);

                        // 90
                        String z90 = getString(R.string.format_money_s, price.getZ90().equals("0") ? "-" : price.getZ90());
                        SpannableString oil90Span = new SpannableString(z90);
                        // One span object is reused for all three price views.
                        TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.NORMAL, fontSize, null, null);
                        oil90Span.setSpan(span, oil90Span.length() - 2, oil90Span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getBinding().includeOilPrices.tvOil90.setText(oil90Span);

                        // 92
                        String z92 = getString(R.string.format_money_s, price.getZ92().equals("0") ? "-" : price.getZ92());
                        SpannableString oil92Span = new SpannableString(z92);
                        oil92Span.setSpan(span, oil92Span.length() - 2, oil92Span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getBinding().includeOilPrices.tvOil92.setText(oil92Span);

                        // 95
                        String z95 = getString(R.string.format_money_s, price.getZ95().equals("0") ? "-" : price.getZ95());
                        SpannableString oil95Span = new SpannableString(z95);
                        oil95Span.setSpan(span, oil95Span.length() - 2, oil95Span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getBinding().includeOilPrices.tvOil95.setText(oil95Span);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        weatherStateView.showContent();
                        weatherStateView.showRetry();
                        LogUtils.errorWithThrowable(TAG, throwable);
                    }
                }));
    }

    private void showWeather(final Weather weather) {
        // Only the first value entry is read, and its first weathers entry is treated as today. An
        // empty list throws here, and the exception reaches the zip subscriber's error path.
        List<Weather.ValueBean.IndexesBean> indexes = weather.getValue().get(0).getIndexes();
        List<Weather.ValueBean.WeathersBean> weathers = weather.getValue().get(0).getWeathers();

        binding.tvLocation.setText(weather.getValue().get(0).getCity() + "");
        binding.skyView.setWeather(weathers.get(0).getWeather());

        // The first index whose abbreviation equals the literal compared here sets the wash text.
        // A level that is the text "null" is shown as blank.
        for (Weather.ValueBean.IndexesBean index : indexes) {
            if (index.getAbbreviation().equals("")) {
                getBinding().tvWash.setText(index.getLevel().equals("null") ? "" : index.getLevel() + "");
                break;
            }
        }

        Weather.ValueBean.WeathersBean todayWeather = weathers.get(0);
        getBinding().tvTemperature.setText(todayWeather.getWeather() + "  |  " + todayWeather.getTemp_night_c() + "" + todayWeather.getTemp_day_c() + "");
        getBinding().ivWeather.setImageResource(WeatherIcons.getWeatherIcon(todayWeather.getWeather()));

        // The whole Weather object is passed on, so the detail screen needs no new request.
        getBinding().rlWeatherDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherActivity.start(getActivity(), weather);
                AdTracker.trackWeatherDetails(getActivity());
            }
        });
    }

    /**
     * 设置用户可见状态的改变
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // userVisible follows the hint after super has stored it.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    /**
     * 加载Cars
     */
    private void loadCars() {
        // A load replaces the whole adapter list, then starts one violation request per car, which
        // updates the rows one by one.
        addSubscription(CarsRepository.queryCars().subscribe(new Consumer<ArrayList<Car>>() {
            @Override
            public void accept(ArrayList<Car> cars) throws Exception {
                showCars(cars);
            }

            public void showCars(final ArrayList<Car> cars) throws Exception {
                adapter.refresh(cars);
                loadViolations(cars);
                // With no cars, no violation callback would clear the pull-to-refresh spinner, so
                // it is cleared here.
                if (cars.isEmpty()) {
                    getBinding().swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                // A failed car query stops the spinner, logs the error and shows a toast; the
                // current list stays as it is.
                getBinding().swipeRefreshLayout.setRefreshing(false);
                LogUtils.errorWithThrowable(TAG, throwable);
                ToastUtils.showError(throwable);
            }
        }));
    }

    /**
     * Any UserSession event reloads cars from CarsRepository.getCars() without a server call, then
     * refreshes violations for them. The event's content is not read.
     */
    private void subscribeCarsChanged() {
        addSubscription(RxBus.observe(UserSession.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserSession>() {
                    @Override
                    public void accept(UserSession userSession) throws Exception {
                        showCarsChanged(userSession);
                    }

                    public void showCarsChanged(UserSession ignore) throws Exception {
                        final ArrayList<Car> cars = CarsRepository.getCars();
                        adapter.refresh(cars);
                        loadViolations(cars);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    /**
     * Sends one violation request per car. position captures the car's index in this list, not in
     * the adapter.
     */
    private void loadViolations(final ArrayList<Car> cars) {
        for (int i = 0; i < cars.size(); i++) {
            final int position = i;
            addSubscription(ServerRepository.getViolationList(cars.get(i).getPlateNo(), cars.get(i).getVIN(), cars.get(i).getEngineNo())
                    .subscribe(new Consumer<ArrayList<ViolationData>>() {
                        @Override
                        public void accept(ArrayList<ViolationData> dataList) throws Exception {
                            showViolations(dataList);
                        }

                        public void showViolations(ArrayList<ViolationData> dataList) throws Exception {
                            // The spinner is cleared by the first response or error to arrive, not
                            // by the last.
                            getBinding().swipeRefreshLayout.setRefreshing(false);
                            final Car newCar = applyViolations(cars.get(position), dataList);
                            // A car deleted from the list meanwhile moves the later ones up.
                            final int index = indexOfCar(newCar);
                            if (index > -1) {
                                adapter.change(index, newCar);
                            }
                            // The repository is updated even when the car is no longer in the
                            // list.
                            CarsRepository.updateCar(newCar, true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) throws Exception {
                            getBinding().swipeRefreshLayout.setRefreshing(false);
                            LogUtils.errorWithThrowable(TAG, throwable);
                            Car newCar = cars.get(position);
                            final int index = indexOfCar(newCar);
                            if (index > -1) {
                                // The car is marked with an error, so its card shows the error
                                // state and a tap follows the error branch in onItemClick.
                                adapter.change(index, markError(throwable.getMessage(), newCar));
                            }
                            CarsRepository.updateCar(newCar, true);
                        }
                    }));
        }
        // record last refresh date
        AppSettings.saveRefreshDate();
    }

    /**
     * 更新车辆
     */
    private void subscribeCarUpdated() {
        // A CarCountHolder carries the adapter position to replace (count) and the new car. The
        // row is replaced at once and its violations are fetched again.
        addSubscription(RxBus.observe(CarCountHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CarCountHolder>() {
            @Override
            public void accept(CarCountHolder holder) throws Exception {
                showCarUpdate(holder);
            }

            public void showCarUpdate(final CarCountHolder holder) throws Exception {
                adapter.change(holder.count, holder.car);
                refreshCar(holder.car);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                LogUtils.errorWithThrowable(TAG, throwable);
                ToastUtils.showError(throwable);
            }
        }));
    }

    /**
     * 刷新车辆
     */
    private void refreshCar(final Car car) {
        // The result is written to the row found by plate number rather than a stored position, so
        // inserts or deletes in the meantime don't target the wrong row.
        addSubscription(ServerRepository.getViolationList(car.getPlateNo(), car.getVIN(), car.getEngineNo())
                .subscribe(new Consumer<ArrayList<ViolationData>>() {
                    @Override
                    public void accept(ArrayList<ViolationData> dataList) throws Exception {
                        showViolations(dataList);
                    }

                    public void showViolations(ArrayList<ViolationData> dataList) throws Exception {
                        final Car newCar = applyViolations(car, dataList);
                        final int position = indexOfCar(newCar);
                        if (position > -1) {
                            adapter.change(position, newCar);
                        }
                        CarsRepository.updateCar(newCar, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        final int position = indexOfCar(car);
                        if (position > -1) {
                            adapter.change(position, markError(throwable.getMessage(), car));
                        }
                        CarsRepository.updateCar(car, true);
                    }
                }));
    }

    /**
     * 订阅车辆城市改变
     */
    private void subscribeCityChanged() {
        // A CarHolder event adds its car as a new row. startCarRefresh does the insert and the
        // violation fetch.
        addSubscription(RxBus.observe(CarHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CarHolder>() {
                    @Override
                    public void accept(CarHolder holder) throws Exception {
                        showCityChange(holder);
                    }

                    public void showCityChange(final CarHolder holder) throws Exception {
                        startCarRefresh(holder.car);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    private void startCarRefresh(final Car car) {
        // The loading flag makes the new top row show its loading state until the violation result
        // or error clears it.
        car.setLoading(true);
        adapter.add(0, car);
        addSubscription(ServerRepository.getViolationList(car.getPlateNo(), car.getVIN(), car.getEngineNo())
                .subscribe(new Consumer<ArrayList<ViolationData>>() {
                    @Override
                    public void accept(ArrayList<ViolationData> dataList) throws Exception {
                        showViolations(dataList);
                    }

                    public void showViolations(ArrayList<ViolationData> dataList) throws Exception {
                        final Car newCar = applyViolations(car, dataList);
                        final int position = indexOfCar(newCar);
                        if (position > -1) {
                            adapter.change(position, newCar);
                        }
                        // Scrolls to the top only on success, so the user sees the newly added car
                        // with its totals.
                        getBinding().recyclerView.smoothScrollToPosition(0);

                        CarsRepository.updateCar(newCar, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        final int position = indexOfCar(car);
                        if (position > -1) {
                            adapter.change(position, markError(throwable.getMessage(), car));
                        }
                        CarsRepository.updateCar(car, true);
                    }
                }));
    }

    /**
     * Updates the given car in place and returns the same object. Money is the sum of fine plus
     * the late fee (znj) over all violations, score is the sum of deducted points, and untreated
     * is the count. For example, fines 200+10 and 50+0 with points 3 and 0 give money 260, score 3
     * and untreated 2.
     */
    private Car applyViolations(Car car, ArrayList<ViolationData> dataList) {
        int money = 0;
        int score = 0;
        // Reverses the caller's list in place before storing it on the car.
        Collections.reverse(dataList);
        for (ViolationData violation : dataList) {
            money += violation.getFine() + violation.getZnj();
            score += violation.getDeductpoint();
        }
        car.setMoney(money);
        car.setTime(car.getTime());
        car.setScore(score);
        // Clearing the error and loading flags lets CarViewHolder.bind show the content state.
        car.setErrorMsg(null);
        car.setUntreated(dataList.size());
        car.setLoading(false);
        car.setDataList(dataList);
        return car;
    }

    /**
     * Turns a failure message into the error text stored on the car and clears loading. A null
     * message becomes empty first so the contains checks cannot throw. Any non-null text, empty or
     * not, makes bind show the error state.
     */
    private Car markError(String msg, Car car) {
        String message = "";
        if (msg == null) {
            msg = "";
        }
        if (msg.contains("车辆信息有误")) {
            message = "";
        } else if (msg.contains("")) {
            message = "该地区数据正在维护，请稍后再试！";
        } else {
            message = "";
        }
        car.setErrorMsg(message);
        car.setLoading(false);
        return car;
    }

    /**
     * Matches by plate number and returns the first matching index in the adapter's current data
     * list, or -1 when no car matches. The add-car row is not in this list.
     */
    private int indexOfCar(Car car) {
        final List<Car> lastCars = adapter.getDataList();
        for (int i = 0; i < lastCars.size(); i++) {
            if (lastCars.get(i).getPlateNo().equals(car.getPlateNo())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Carries the two zipped results together from the io thread to the main-thread subscriber.
     */
    private static class WeatherOilPair {
        public Weather weather;
        private OilPrice price;

        WeatherOilPair(Weather weather, OilPrice price) {
            this.weather = weather;
            this.price = price;
        }
    }

    /**
     * Row holder for the trailing add-car item; a click forwards to onAddClick when a listener
     * exists.
     */
    static class AddCarViewHolder extends RecyclerHolder {

        public AddCarViewHolder(View itemView, final CarItemListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }

        /**
         * Left empty because the adapter never binds data to this row.
         */
        @Override
        public void onBindView(Object o) {
        }
    }

    /**
     * Row holder for one car. The inflated item layout root must be a CarView, because the
     * constructor casts itemView to it.
     */
    static class CarViewHolder extends RecyclerHolder {

        CarView carView;

        @Override
        public void onBindView(Object o) {
            bind((Car) o);
        }

        public CarViewHolder(View itemView, final CarItemListener listener) {
            super(itemView);
            carView = (CarView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so the index is still correct
                        // after rows have been inserted or removed.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
            carView.setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMoreClick(getAdapterPosition(), view);
                }
            });
        }

        /**
         * Fills the card from the car's fields. The state shown follows a priority: loading first,
         * then content when there is no error message, otherwise the error text.
         */
        public void bind(Car car) {
            carView.setPlateNumber(car.getPlateNo());
            carView.setCarLogo(car);
            carView.setMoney(String.valueOf(car.getMoney()));
            carView.setDate(car.getTime());
            carView.setScore(String.valueOf(car.getScore()));
            carView.setUntreated(car.getUntreated());
            if (car.isLoading()) {
                carView.showLoading();
            } else if (car.getErrorMsg() == null) {
                carView.showContent();
            } else {
                carView.showError(car.getErrorMsg());
            }
        }
    }

    /**
     * Click callbacks from the row holders to the fragment. The positions passed in are adapter
     * positions.
     */
    interface CarItemListener {
        void onItemClick(int position);

        void onAddClick();

        void onMoreClick(int position, View view);
    }

}
