/*
 * Shows a single car taken from the intent extra "extra_car". The screen has a header with logo,
 * series name and plate, two tabs (violations and order records), and a bottom bar that counts the
 * violations that can be handled and opens the batch flow for them. onCreate reads the car first
 * because every setup step after it uses the car.
 */
package com.misaren.caraide.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.activity.order.multiple.MultipleViolationListActivity;
import com.misaren.caraide.binding.CarDetailBinding;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.fragment.OrderRecordsFragment;
import com.misaren.caraide.fragment.ViolationDetailsFragment;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;

import java.util.ArrayList;
import java.util.List;

public class CarDetailActivity extends BaseDataBindingActivity<CarDetailBinding> {

    private Car car;

    /**
     * Returns the intent instead of starting it. The extra key must match the one onCreate reads.
     */
    public static Intent createIntent(Context context, Car car) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("extra_car", car);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        car = getIntent().getParcelableExtra("extra_car");
        initToolbar(binding.toolbar, "车辆信息");
        bindCarInfo();
        setupViewPager();
        setupListeners();
        setupDealBar();
    }

    /**
     * The bottom bar: the car's violations that can be handled (iscan not 0, as SubmitOrderActivity
     * decides), counted, and handled together in the batch flow.
     */
    private void setupDealBar() {
        final ArrayList<ViolationData> violations = new ArrayList<>();
        if (car.getDataList() != null) {
            for (ViolationData violation : car.getDataList()) {
                if (violation.getIscan() != 0) {
                    violations.add(violation);
                }
            }
        }
        // A null data list counts as 0. For example, five violations with two of them at iscan 0
        // give a count of 3.
        getBinding().tvIllegalSize.setText("可代缴违章 " + violations.size() + " 条");
        getBinding().btnDealWith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list gathered at setup is the one passed on, so later changes to the car's
                // data do not reach it.
                MultipleViolationListActivity.start(CarDetailActivity.this, violations, car.getPlateNo());
            }
        });
    }

    private void setupViewPager() {
        // Keeps two pages on each side of the current one, so both tabs stay alive while
        // switching.
        getBinding().viewPager.setOffscreenPageLimit(2);
        getBinding().tabLayout.setupWithViewPager(getBinding().viewPager);
        // Pages are added before setAdapter, so the TabLayout linked above picks up both titles
        // from getPageTitle.
        DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager());
        adapter.addPage(ViolationDetailsFragment.newInstance(car), "车辆违章");
        adapter.addPage(OrderRecordsFragment.newInstance(car.getPlateNo()), "代缴记录");
        getBinding().viewPager.setAdapter(adapter);
    }

    private void setupListeners() {
        getBinding().rlCarMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the car centre for this car. Everyone else gets the
                // registration dialog instead.
                if (LoginChecker.isLoggedIn()) {
                    CarCenterActivity.start(CarDetailActivity.this, car);
                } else {
                    DialogHelper.showRegisteredDialog(CarDetailActivity.this);
                }
            }
        });
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes this screen, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindCarInfo() {
        // Skip loading when the logo is empty or only the bare server address
        if (car.getLogo() != null && (!car.getLogo().equals("http://203.0.113.10/") && !car.getLogo().equals(""))) {
            Glide.with(this).load(car.getLogo())
                    .placeholder(R.drawable.ic_car)
                    .error(R.drawable.ic_car)
                    .dontAnimate()
                    .into(getBinding().ivCarLogo);
        }
        // A null or empty series name both show the "no model chosen" text.
        if (car.getSeriesName() != null) {
            if (!car.getSeriesName().equals("")) {
                getBinding().tvCarType.setText(car.getSeriesName());
            } else {
                getBinding().tvCarType.setText("未选择车型");
            }
        } else {
            getBinding().tvCarType.setText("未选择车型");
        }
        getBinding().tvPlate.setText(car.getPlateNo());
    }

    private void placeholder() {
    }

    /**
     * Holds fragments built up front. The titles list runs parallel to the fragments list by
     * index, and addPage keeps the two in step.
     */
    static class DetailPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
