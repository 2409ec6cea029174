/*
 * Shows the user's point tasks: daily check-in, daily sharing counts and one-time first-order
 * steps that must be claimed by hand. refreshTaskStatus is the single place that rebuilds the
 * screen from TaskGoldRepository, AppSettings dates and the MainApp balance. It runs on create,
 * after every task row tap, after a check-in and on each EmptyMarker event from RxBus. Claim
 * buttons send a task number to TaskGoldRepository.requestTaskGold. The help button starts a chain
 * of guide overlays that share the guideView field.
 */
package com.misaren.caraide.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.guide.widget.GuideView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.binding.ActivityTaskBinding;
import com.misaren.caraide.data.model.taskgold.TaskPoint;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.holder.EmptyKeeper;
import com.misaren.caraide.holder.EmptyMarker;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.view.app.ObservableScrollView;

/**
 * 积分任务
 */

public class TaskPointActivity extends BaseDataBindingActivity<ActivityTaskBinding> {

    private final String TAG = LogUtils.getClassTag(TaskPointActivity.class);

    /**
     * Holds the guide currently shown, so showGuide can hide it before making a new one and the
     * last guide's button can close it.
     */
    private GuideView guideView = null;

    public static void start(Context context) {
        // When needLogin returns true, this returns without starting the activity.
        if (LoginChecker.needLogin(context)) {
            return;
        }
        context.startActivity(new Intent(context, TaskPointActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        initToolbar(binding.toolbar, "积分任务");
        // Listeners are bound before the first refresh, and the RxBus subscription comes last,
        // after the screen has its first state.
        bindListeners();
        refreshTaskStatus();
        subscribeToRefresh();
    }

    /**
     * 刷新任务状态
     */
    private void refreshTaskStatus() {

        /* 检查每日签到 */
        if (DateUtils.isToday(AppSettings.getNowDay())) {
            binding.tvCheckIn.setText("已签到");
            binding.btnCheckIn.setText("已签到");
            // Disabling the button keeps a second check-in from being sent the same day.
            binding.btnCheckIn.setEnabled(false);
            binding.btnCheckIn.setTextColor(ContextCompat.getColor(this, R.color.hint_text_color_bg));
        } else {
            binding.tvCheckIn.setText("未签到");
            binding.btnCheckIn.setText("签到 +5");
            // The daily data is reset at the first refresh of a new day only (the refresh date is
            // saved below), so later refreshes keep today's progress.
            if (!DateUtils.isToday(AppSettings.getTaskPoint())) {
                TaskGoldRepository.resetEveryDayData();
            }
        }

        // Saved on every refresh, whether or not a reset happened.
        AppSettings.saveTaskPoint();

        // Posts EmptyKeeper, not the EmptyMarker type this screen subscribes to, so the refresh
        // does not trigger itself again.
        RxBus.post(new EmptyKeeper());


        TaskPoint point = TaskGoldRepository.query();

        // Article sharing counts toward three a day; collection sharing below counts toward one.
        bindArticleProgress(binding.tvShareArticleNumber, point.getShareArticleSize());

        bindSingleProgress(binding.tvShareCollectionNumber, point.getShareToPaySize());

        // The four first-time steps use the 0/1/2 states handled by bindStepStatus.
        bindStepStatus(binding.tvFirstFind, point.getFirstInquire());

        bindStepStatus(binding.tvFirstSubmit, point.getFirstSubmit());

        bindStepStatus(binding.tvFirstPay, point.getFirstPay());

        bindStepStatus(binding.tvDealSuccess, point.getDealSuccess());

        // The total shown is the balance kept in MainApp.
        binding.tvAllGold.setText("积分: " + String.valueOf(MainApp.getPoints()));
    }

    private void bindListeners() {

        binding.btnIntegralHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls first, so the positions that showGuide reads with getLocationOnScreen
                // come from the scrolled layout.
                binding.scrollView.scrollTo(0, 400);
                showGuideSequence();
            }
        });

        binding.rlLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the lottery page in the in-app web view and records the tap with
                // AdTracker.
                WebViewActivity.start(TaskPointActivity.this, "http://carservice.example/h5/lottery");
                AdTracker.trackLottery(TaskPointActivity.this);
            }
        });

        binding.rlExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeListActivity.start(TaskPointActivity.this);
                AdTracker.trackPointsMall(TaskPointActivity.this);
            }
        });

        // Only direct children of layoutRoot that are RelativeLayouts get the handlers below;
        // other child types are skipped.
        for (int i = 0; i < binding.layoutRoot.getChildCount(); i++) {

            View view = binding.layoutRoot.getChildAt(i);

            if (view instanceof RelativeLayout) {
                //点击每个View弹出Dialog说明
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guide dialog number matches the row, from 1 for check-in to 7 for a
                        // completed deal, and the same numbers 4 to 7 are the claim codes below.
                        switch (v.getId()) {
                            case R.id.rl_check_in:
                                DialogHelper.showTaskGuideDialog(TaskPointActivity.this, 1);
                                break;
                            case R.id.rl_share_article:
                                DialogHelper.showTaskGuideDialog(TaskPointActivity.this, 2);
                                break;
                            case R.id.rl_collection:
                                DialogHelper.showTaskGuideDialog(TaskPointActivity.this, 3);
                                break;
                            case R.id.rl_first_find:
                                DialogHelper.showTaskGuideDialog(TaskPointActivity.this, 4);
                                break;
                            case R.id.rl_first_submit:
                                DialogHelper.showTaskGuideDialog(TaskPointActivity.this, 5);
                                break;
                            case R.id.rl_first_pay:
                                DialogHelper.showTaskGuideDialog(TaskPointActivity.this, 6);
                                break;
                            case R.id.rl_first_ok:
                                DialogHelper.showTaskGuideDialog(TaskPointActivity.this, 7);
                                break;
                        }
                        // Runs for every tapped row, even one whose id matches no case.
                        refreshTaskStatus();
                    }
                });

                RelativeLayout layout = (RelativeLayout) view;

                // Button extends TextView, so the check-in button gets the same listener as the
                // status texts.
                for (int j = 0; j < layout.getChildCount(); j++) {
                    //点击领取Button请求积分
                    View childView = layout.getChildAt(j);
                    if (childView instanceof TextView) {
                        childView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabled views do not fire clicks, so claims only go out in
                                // state 1, which bindStepStatus enables. TextViews with no
                                // matching id get a listener that does nothing, and that listener
                                // also keeps the tap from reaching the row.
                                switch (v.getId()) {
                                    case R.id.btn_check_in:
                                        // Check-in uses task code 0 and keeps its own once-a-day
                                        // guard.
                                        checkIn();
                                        break;
                                    case R.id.tv_first_find:
                                        // The claim does not refresh here; the screen changes on
                                        // the next refreshTaskStatus, such as one triggered by an
                                        // EmptyMarker event.
                                        TaskGoldRepository.requestTaskGold(4);
                                        break;
                                    case R.id.tv_first_submit:
                                        TaskGoldRepository.requestTaskGold(5);
                                        break;
                                    case R.id.tv_first_pay:
                                        TaskGoldRepository.requestTaskGold(6);
                                        break;
                                    case R.id.tv_deal_success:
                                        TaskGoldRepository.requestTaskGold(7);
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }

        //滚动跟着Scroll，Toolbar背景变化
        binding.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Past 300 px of scroll the toolbar becomes opaque: y = 350 gives colorPrimary,
                // and y = 120 keeps the alpha color.
                if(y>300){
                    binding.toolbar.setBackgroundColor(ContextCompat.getColor(TaskPointActivity.this,R.color.colorPrimary));
                }else{
                    binding.toolbar.setBackgroundColor(ContextCompat.getColor(TaskPointActivity.this,R.color.alpha));
                }
            }
        });
    }

    /**
     * Observes on the main thread because refreshTaskStatus changes views.
     */
    private void subscribeToRefresh() {
        //检查新手任务状态
        addDisposable(RxBus.observe(EmptyMarker.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyMarker>() {
                    @Override
                    public void accept(EmptyMarker marker) throws Exception {
                        onTaskRefresh(marker);
                    }

                    public void onTaskRefresh(EmptyMarker marker) throws Exception {
                        refreshTaskStatus();
                    }
                }));
    }

    /**
     * Three shares fill the task: 2 shows "2/3", 3 shows "已完成" in green, and any other count, such
     * as 4, shows as "4/3".
     */
    private void bindArticleProgress(TextView textView, int number) {
        if (number == 3) {
            textView.setText("已完成");
            textView.setTextColor(ContextCompat.getColor(this, R.color.green));
        } else {
            textView.setText(String.valueOf(number) + "/3");
        }
    }

    /**
     * One share fills the task: 0 shows "0/1", 1 shows "已完成".
     */
    private void bindSingleProgress(TextView textView, int number) {
        if (number == 1) {
            textView.setText("已完成");
            textView.setTextColor(ContextCompat.getColor(this, R.color.green));
        } else {
            textView.setText(String.valueOf(number) + "/1");
        }
    }

    /**
     * Values other than 0, 1 and 2 leave the view's text, color and enabled state unchanged.
     */
    private void bindStepStatus(TextView textView, int step) {

        //0：未完成，1已完成未领取，2领取之后
        if (step == 0) {
            textView.setText("未完成");
            textView.setTextColor(ContextCompat.getColor(this, R.color.hint_text_color));
            textView.setEnabled(false);
        } else if (step == 1) {
            textView.setText("点击领取");
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_number_color));
            textView.setEnabled(true);
        } else if (step == 2) {
            textView.setText("已完成");
            textView.setEnabled(false);
            textView.setTextColor(ContextCompat.getColor(this, R.color.green));
        }
    }

    /**
     * 每日签到
     */
    private void checkIn() {
        // Guards against a second check-in on the same day, even when called while the button is
        // still enabled.
        if (!DateUtils.isToday(AppSettings.getNowDay())) {
            TaskGoldRepository.requestTaskGold(0);
            /* 记录签到天数 */
            AppSettings.saveNowDay();
            // The toast and refresh follow straight after the request call, not after any reply
            // from it.
            ToastUtils.show2("+5积分");
            refreshTaskStatus();
        }
    }

    /**
     * Points at a view with an arrow drawn at its bottom-left corner and returns the new guide. A
     * target at (40, 600) on screen with height 48 puts the arrow at (40, 648).
     */
    public GuideView showGuide(View targetView, String title, String buttonText, View.OnClickListener listener) {
        int[] location = new int[2];
        // location[0] gets the screen x and location[1] the screen y.
        targetView.getLocationOnScreen(location);
        // Any previous guide is hidden when isShowing() holds, then the field is replaced, so
        // it always refers to the newest guide.
        if(guideView!=null && guideView.isShowing()){
           guideView.hide();
        }
        guideView = new GuideView.GuideViewBuilder(this)
                .setTargetView(targetView, 2)
                .setIndicator(R.drawable.right_top, location[0], location[1] + targetView.getHeight())
                .setTitle(title, 18)
                .setButton(buttonText, 15, listener)
                .setOutsideTouchable(true)
                .build();
        guideView.show();
        return guideView;

    }

    /**
     * 显示带有序列的提示框
     */
    private void showGuideSequence() {

        // Eight guides are chained, and each button opens the next one. The last calls hide() on
        // guideView, which by then holds the final guide.
        this.showGuide(binding.btnIntegralHistory, "积分是需要手动领取的哦", "知道拉,下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskPointActivity.this.showGuide(binding.tvLabel1, "每天可以签到一次，+5个积分", "下一条", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskPointActivity.this.showGuide(binding.tvLabel2, "每天可以分享三次，每次加5个积分", "下一条", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TaskPointActivity.this.showGuide(binding.tvLabel3, "处理成功的订单才可以分享哦，每天只能分享一次，加5积分", "下一条", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        TaskPointActivity.this.showGuide(binding.tvLabel5, "第一次添加并查询成功了违章信息任务就算完成，加50积分", "下一条", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TaskPointActivity.this.showGuide(binding.tvLabel7, "第一次提交订单成功任务就算完成，加50积分", "下一条", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        TaskPointActivity.this.showGuide(binding.tvLabel10, "第一次提交订单完成支付任务就算完成，加50积分", "下一条", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                TaskPointActivity.this.showGuide(binding.tvLabel11, "代缴订单处理成功任务就算完成，加100积分", "我知道了", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        guideView.hide();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

    }

}
