/*
 * Shows one car's details. newInstance stores a Car in the arguments bundle, and onCreateView
 * inflates the layout, finds the views and calls loadCar. loadCar reads the car back, sets the
 * plate text and a circular logo, then subscribes to the car's violation list. On success, the
 * summed fines plus getZnj amounts, the deducted points and the violation count fill three text
 * views. A failed request or a missing car shows a toast instead, and the subscription is kept so
 * onDestroyView can dispose it.
 */
package com.misaren.caraide.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misaren.caraide.R;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.fragment.base.BaseFragment;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.view.transform.CircleTransformation;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Used to display the details of a user's car
 * 用于显示用户汽车详细信息
 */
public class CarCenterFragment extends BaseFragment {

    /**
     * Log tag derived from this class, used when the violation request fails.
     */
    private static final String TAG = LogUtils.getClassTag(CarCenterFragment.class);

    private ImageView logoView;
    private TextView plateNumberView;
    private TextView fineView;
    private TextView scoreView;
    private TextView untreatedView;

    /**
     * Read from the arguments in loadCar, and null if the bundle holds no car under extra_car.
     */
    private Car car;
    /**
     * The running violation request, disposed in onDestroyView so its callbacks stop writing into
     * views that are being torn down.
     */
    private Disposable disposable;

    /**
     * Create a new instance of the car details page
     * 创建一个车辆详情页面实例
     */
    public static CarCenterFragment newInstance(@NonNull Car car) {
        Bundle args = new Bundle();
        // The key must match the one loadCar reads back.
        args.putParcelable("extra_car", car);
        CarCenterFragment fragment = new CarCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_center, container, false);
        logoView = view.findViewById(R.id.iv_car_logo);
        plateNumberView = view.findViewById(R.id.tv_plate_number);
        fineView = view.findViewById(R.id.tv_fine);
        scoreView = view.findViewById(R.id.tv_score);
        untreatedView = view.findViewById(R.id.tv_untreated);
        // Runs only after every view field is assigned, because loadCar and its callbacks write
        // into them.
        loadCar();
        return view;
    }

    private void loadCar() {
        car = getArguments().getParcelable("extra_car");
        if (car != null) {
            plateNumberView.setText(car.getPlateNo());
            Glide.with(getActivity())
                    .load(car.getLogo())
                    .dontAnimate()
                    .transform(new CircleTransformation(getActivity()))
                    .placeholder(R.drawable.ic_car)
                    .into(logoView);
            // No observeOn is applied here, so the callbacks touch views on whatever thread the
            // repository's observable delivers on; that observable must deliver on the main
            // thread.
            disposable = ServerRepository.getViolationList(car.getPlateNo(), car.getVIN(), car.getEngineNo())
                    .subscribe(new Consumer<ArrayList<ViolationData>>() {
                        @Override
                        public void accept(ArrayList<ViolationData> data) throws Exception {
                            int fine = 0;
                            int score = 0;
                            for (ViolationData datum : data) {
                                // Each violation adds its fine plus its getZnj amount; for
                                // example, fines 200 and 100 with getZnj 0 and 50 give 200 + 0 +
                                // 100 + 50 = 350.
                                fine += datum.getFine() + datum.getZnj();
                                score += datum.getDeductpoint();
                            }
                            fineView.setText(String.valueOf(fine));
                            scoreView.setText(String.valueOf(score));
                            // The untreated count is the list size, so an empty list shows 0 in
                            // all three views.
                            untreatedView.setText(String.valueOf(data.size()));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.errorWithThrowable(TAG, throwable);
                            ToastUtils.show2("获取违章信息失败");
                        }
                    });
        } else {
            ToastUtils.show2("无法获取车辆信息~");
        }
    }

    @Override
    public void onDestroyView() {
        // Still null when no car was found, since no request was started in that case.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
