/*
 * Shows the user's cars as swipeable pages, one CarCenterFragment per car, with arrow buttons, an
 * SMS-notification switch, and entries to the car-info and documents screens. The cars come either
 * from a single car passed in the intent or from ServerRepository.getCarList. Later EmptyStub
 * events on the RxBus reload the list and swap it into the existing adapter. The switch mirrors
 * the current car's issms flag, where 1 means on. Toggling it asks for confirmation, then calls
 * the server, updating and syncing the car on success and reverting the switch on cancel or
 * failure. The StateView moves between loading, content, empty and retry.
 */
package com.misaren.caraide.activity.car;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.jaeger.library.StatusBarUtil;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.binding.CarCenterBinding;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.fragment.CarCenterFragment;
import com.misaren.caraide.holder.EmptyStub;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.LoginChecker;

import java.util.ArrayList;
import java.util.List;

public class CarCenterActivity extends BaseDataBindingActivity<CarCenterBinding> {

    private static final String EXTRA_CAR = "extra_car";
    private static final String TAG = LogUtils.getClassTag(CarCenterActivity.class);

    /**
     * Returns without launching when LoginChecker.needLogin reports that a login is needed.
     */
    public static void start(Context context, Car car) {
        if (LoginChecker.needLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, CarCenterActivity.class);
        intent.putExtra(EXTRA_CAR, car);
        context.startActivity(intent);
    }

    /**
     * Stays null until the first non-empty list or the intent car is shown, which is why the
     * handlers below check it.
     */
    private CarPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_center);
        setupToolbar("我的车库");
        // Makes the status bar fully transparent and lets viewRoot extend beneath it, with light
        // mode for the bar's icons.
        StatusBarUtil.setTranslucent(this, 0);
        StatusBarUtil.setTranslucentForImageView(this, binding.viewRoot);
        StatusBarUtil.setLightMode(this);
        // Loading is shown first. It is replaced right away when a car came in the intent,
        // otherwise when loadCars answers.
        binding.stateView.showLoading();
        binding.stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry uses loadCars(false), so it follows the first-load path and builds a new
                // adapter.
                loadCars(false);
            }
        });
        binding.rlCarInfo.setOnClickListener(clickListener);
        binding.rlCarDocs.setOnClickListener(clickListener);
        binding.ivToLeft.setOnClickListener(clickListener);
        binding.ivToRight.setOnClickListener(clickListener);
        // isChecked is read after the tap has already toggled the switch, so opened is the
        // requested new state. The dialog cannot be dismissed without a choice. For example, with
        // the switch off, a tap makes opened true and the dialog asks to enable SMS to the user's
        // phone; choosing No sets the switch back to false.
        binding.switchReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    final Car car = getCurrentCar();
                    if (car != null) {
                        final boolean opened = binding.switchReceive.isChecked();
                        final String plateNo = car.getPlateNo();
                        new AlertDialog.Builder(CarCenterActivity.this)
                                .setMessage(plateNo + (opened ? "是要短信通知吗？手机号为" + MainApp.getUserInfo().getPhone() : "是要取消短信通知吗？"))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setSmsRemind(car, opened);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        binding.switchReceive.setChecked(!opened);
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the left arrow on the first page and the right arrow on the last. With
                // three cars, position 2 hides the right arrow.
                binding.ivToLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                binding.ivToRight.setVisibility(position == adapter.getCount() - 1
                        ? View.GONE : View.VISIBLE);
                Car currentCar = adapter.getCars().get(position);
                // The switch follows the newly selected car's issms flag.
                binding.switchReceive.setChecked(currentCar.getIssms() == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A car passed in the intent is shown as a one-item list, without a server request.
        Car argsCar = getIntent().getParcelableExtra(EXTRA_CAR);
        if (argsCar != null) {
            binding.stateView.showContent();
            List<Car> cars = new ArrayList<>();
            cars.add(argsCar);
            adapter = new CarPagerAdapter(getSupportFragmentManager(), cars);
            binding.viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            binding.switchReceive.setChecked(cars.get(0).getIssms() == 1);
        } else {
            loadCars(false);
        }
        // Subscribed in both branches, so a later change event reloads the list even when the
        // screen opened with a single intent car.
        subscribeCarChanges();
    }

    /**
     * Shared by four views and dispatched on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_car_info:
                    if (adapter != null && adapter.getCount() > 0) {
                        Car car = getCurrentCar();
                        if (car != null) {
                            // Opens AddCarActivity for this car, passing the position
                            // CarsRepository finds for its plate.
                            AddCarActivity.startForCar(CarCenterActivity.this,
                                    car, CarsRepository.findCarPosition(car.getPlateNo()), true);
                        }
                    } else {
                        ToastUtils.show("空空如也");
                    }
                    break;

                case R.id.rl_car_docs:
                    // With no cars this does nothing, whereas the car-info entry shows a toast.
                    if (adapter == null || adapter.getCount() == 0) {
                        break;
                    }
                    Car car = getCurrentCar();
                    if (car != null) {
                        DocumentsActivity.start(CarCenterActivity.this, car);
                    } else {
                        ToastUtils.show("空空如也");
                    }
                    break;

                case R.id.iv_to_left:
                    // The arrows step one page at a time. ViewPager clamps the index, so stepping
                    // past either end stays on the edge page.
                    binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
                    break;

                case R.id.iv_to_right:
                    binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
                    break;
            }
        }
    };

    private void subscribeCarChanges() {
        // Any EmptyStub on the bus is delivered on the main thread and reloads the list in refresh
        // mode.
        addDisposable(RxBus.observe(EmptyStub.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyStub>() {
                    @Override
                    public void accept(EmptyStub tag) throws Exception {
                        loadCars(true);
                    }
                }));
    }

    /**
     * In refresh mode with an existing adapter, a non-empty list replaces the adapter's cars in
     * place and an empty list leaves the old pages. Otherwise a new adapter is built and the state
     * view shows either content or empty. The error branch runs in both modes and switches the
     * state view to retry.
     */
    private void loadCars(final boolean refresh) {
        addDisposable(ServerRepository.getCarList()
                .subscribe(new Consumer<List<Car>>() {
                    @Override
                    public void accept(List<Car> cars) throws Exception {
                        if (refresh && adapter != null) {
                            if (cars.size() != 0) {
                                adapter.setCars(cars);
                                // The pager keeps its current index, so the switch is read from
                                // the car now at that position.
                                binding.switchReceive.setChecked(getCurrentCar().getIssms() == 1);
                            }
                        } else {
                            // On first load, or a refresh before any car was shown, an empty or
                            // null list and a failed request lead to different state-view calls.
                            if (cars == null || cars.size() == 0) {
                                binding.stateView.showEmpty();
                            } else {
                                binding.stateView.showContent();
                                adapter = new CarPagerAdapter(getSupportFragmentManager(), cars);
                                binding.viewPager.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // onPageSelected does not run for the first page shown after
                                // setAdapter, so the right arrow is set here whenever a second car
                                // exists.
                                if (cars.size() > 1) {
                                    binding.ivToRight.setVisibility(View.VISIBLE);
                                }
                                binding.switchReceive.setChecked(cars.get(0).getIssms() == 1);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show("获取车辆信息失败");
                        LogUtils.errorWithThrowable(TAG, throwable);
                        binding.stateView.showRetry();
                    }
                }));
    }

    /**
     * Returns null only while no adapter exists. Otherwise it returns the car at the pager's
     * current index.
     */
    private Car getCurrentCar() {
        return adapter == null ? null : adapter.getCars()
                .get(binding.viewPager.getCurrentItem());
    }

    private void setSmsRemind(final Car car, final boolean open) {
        // Sends "1" or "0" together with the plate. On success the same Car object held by the
        // adapter is updated and then synced through CarsRepository.
        addDisposable(ServerRepository.setSMSRemind(open ? "1" : "0", car.getPlateNo())
                .subscribe(new Consumer<ResponseWrapper>() {
                    @Override
                    public void accept(ResponseWrapper wrapper) throws Exception {
                        ToastUtils.show(open ? "设置短信通知成功" : "取消短信通知成功");
                        car.setIssms(open ? 1 : 0);
                        CarsRepository.syncCar(car);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.show("更改短信通知失败，请稍后再试");
                        // On failure the switch is put back to its state before the tap.
                        binding.switchReceive.setChecked(!open);
                    }
                }));
    }

    /**
     * Builds one fragment per car, in list order.
     */
    private static class CarPagerAdapter extends FragmentPagerAdapter {

        private List<Car> cars = new ArrayList<>();

        public CarPagerAdapter(FragmentManager fm, List<Car> cars) {
            super(fm);
            // The constructor copies the given list into its own list. setCars, by contrast, keeps
            // the caller's list as it is.
            this.cars.addAll(cars);
        }

        @Override
        public Fragment getItem(int position) {
            return CarCenterFragment.newInstance(cars.get(position));
        }

        @Override
        public int getCount() {
            return cars.size();
        }

        public List<Car> getCars() {
            return cars;
        }

        public void setCars(List<Car> cars) {
            this.cars = cars;
            // Together with getItemPosition returning POSITION_NONE, this makes the ViewPager drop
            // and rebuild every page from the new list.
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // A page is kept by its car's plate, so a refreshed list shows no other car's page.
            return cars.get(position).getPlateNo().hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
