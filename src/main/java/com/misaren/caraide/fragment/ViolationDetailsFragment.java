/*
 * Shows the violations recorded for one car in a list and lets the user start an order for a
 * chosen violation. newInstance stores the Car in the arguments, and onViewCreated reads it back,
 * shows loading, prepares the empty view and the RecyclerView, then requests the list from
 * ServerRepository using the car's plate, VIN and engine numbers. The result moves this fragment's
 * own StateView between retry, empty and content, and pull-to-refresh repeats the same request.
 * Each request's Disposable goes into the BaseFragment subscriptions, so it is disposed when the
 * view is destroyed.
 */
package com.misaren.caraide.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import io.reactivex.functions.Consumer;

import com.github.nukc.stateview.StateView;
import com.misaren.caraide.R;
import com.misaren.caraide.adapter.ViolationAdapter2;
import com.misaren.caraide.activity.order.SubmitOrderActivity;
import com.misaren.caraide.adapter.base.OnItemClickListener;
import com.misaren.caraide.binding.FragmentViolationDetailsBinding;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.fragment.base.BaseBindingFragment;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;

import java.util.List;

public class ViolationDetailsFragment extends BaseBindingFragment<FragmentViolationDetailsBinding> {

    private static final String logTag = LogUtils.createTag("ViolationDetailsActivity");

    /**
     * Injected onto the view in onViewCreated; loading, retry and content for the list are driven
     * through this StateView rather than the base class stateView.
     */
    private StateView violationsStateView;
    private ViolationAdapter2 violationAdapter;
    private Car car;
    /**
     * Inflated once from the binding's ViewStub in initEmptyView; it stays hidden until the server
     * returns an empty list.
     */
    private View emptyView;

    /**
     * The Car is stored under the "extra_car" key that onViewCreated reads, so getArguments() is
     * only non-null when the fragment is created through this method.
     */
    public static ViolationDetailsFragment newInstance(@NonNull Car car) {
        Bundle args = new Bundle();
        ViolationDetailsFragment fragment = new ViolationDetailsFragment();
        args.putParcelable("extra_car", car);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_violation_details;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        car = getArguments().getParcelable("extra_car");
        assert car != null;
        violationsStateView = StateView.inject(view);
        // Order matters: the empty view and the adapter must exist before loadViolations, because
        // its callbacks use both.
        initEmptyView();
        setupRecyclerView();
        loadViolations();
    }

    private void loadViolations() {
        // Every call adds a new Disposable to the shared subscriptions, and an earlier request is
        // not cancelled when a refresh starts another.
        addSubscription(ServerRepository.getViolationList(car.getPlateNo(), car.getVIN(),
                car.getEngineNo())
                .subscribe(new Consumer<List<ViolationData>>() {
                    @Override
                    public void accept(List<ViolationData> violationData) throws Exception {
                        onViolationsLoaded(violationData);
                    }

                    public void onViolationsLoaded(List<ViolationData> violationData) throws Exception {
                        violationsStateView.showContent();

                        // There are three outcomes: null shows the retry view, an empty list
                        // reveals the empty view and hides the swipe-refresh list, and any other
                        // list replaces the adapter's items.
                        if (violationData == null) {
                            violationsStateView.showRetry();
                        } else if (violationData.size() == 0) {
                            violationsStateView.showContent();
                            emptyView.setVisibility(View.VISIBLE);
                            getBinding().swipeRefresh.setVisibility(View.GONE);
                        } else {
                            violationsStateView.showContent();
                            violationAdapter.setItems(violationData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onViolationsError(throwable);
                    }

                    public void onViolationsError(Throwable e) throws Exception {
                        // On failure the loading screen is cleared, the throwable is logged under
                        // logTag and shown as a toast, and items already in the adapter stay as
                        // they were.
                        violationsStateView.showContent();
                        LogUtils.errorWithThrowable(logTag, e);
                        ToastUtils.showError(e);
                    }
                }));
    }

    private void initEmptyView() {
        violationsStateView.showLoading();
        // A ViewStub can be inflated only once, so this method must run once per created view; the
        // inflated view starts out hidden.
        emptyView = getBinding().emptyView.getViewStub().inflate();
        emptyView.setVisibility(View.GONE);
    }

    @SuppressWarnings("all")
    private void setupRecyclerView() {
        violationAdapter = new ViolationAdapter2();
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getBinding().recyclerView.setAdapter(violationAdapter);
        // Tapping a row opens SubmitOrderActivity with that violation and the car's plate number.
        violationAdapter.setOnItemClickListener(new OnItemClickListener<ViolationData>() {
            @Override
            public void onItemClick(ViolationData violationData, int pos) {
                SubmitOrderActivity.start(getActivity(), violationData, car.getPlateNo());
            }
        });

        getBinding().swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator stays for 500 ms, then it is cleared and the list is
                // reloaded; the StateView loading screen is not shown for a refresh.
                getBinding().swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBinding().swipeRefresh.setRefreshing(false);
                        loadViolations();
                    }
                }, 500L);
            }
        });
    }
}
