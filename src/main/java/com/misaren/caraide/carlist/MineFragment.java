/*
 * Shows the user header and a menu of rows, and keeps the header and the unread badge current. The
 * header is redrawn on three paths: RxBus events (UserSession, FlagHolder, PairHolder), onResume,
 * and the first draw in onCreateView. Each path calls showUser, which reads MainApp's user fresh
 * rather than taking data from the event. The badge goes through AppSettings: the customer-service
 * library calls unreadListener, which stores the count, redraws the badge and posts an EmptyBase
 * event. The listener is added in onCreateView and removed in onDestroyView, so it lives exactly
 * as long as the views.
 */
package com.misaren.caraide.carlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.account.LoginActivity;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.activity.integral.CouponActivity;
import com.misaren.caraide.activity.integral.PointsActivity;
import com.misaren.caraide.activity.mine.SettingActivity;
import com.misaren.caraide.activity.mine.UserInfoActivity;
import com.misaren.caraide.binding.FragmentMineBinding;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.repository.IMRepository;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.fragment.base.BaseBindingFragment;
import com.misaren.caraide.holder.EmptyBase;
import com.misaren.caraide.holder.FlagHolder;
import com.misaren.caraide.holder.PairHolder;
import com.misaren.caraide.holder.UserSession;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.view.transform.CircleTransformation;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * The "mine" tab: the user (login or user info), coupons, points, messages (customer service,
 * with the unread count), help, app recommendations, share with friends and settings.
 */
public class MineFragment extends BaseBindingFragment<FragmentMineBinding> implements View.OnClickListener {

    /**
     * Pages opened in WebViewActivity from the help and app rows, and the link and icon handed to
     * the share dialog.
     */
    private static final String PROBLEM_URL = "https://m.app-portal.example/appsoft/problem";
    private static final String APP_RECOMMEND_URL = "https://m.app-portal.example/appsoft/apps";
    private static final String SHARE_URL = "https://m.app-portal.example/appsoft/download";
    private static final String SHARE_ICON_URL = "http://cdn.example/images/icon.png";

    /**
     * Called by the customer-service library whenever the unread count changes, not only on this
     * screen.
     */
    private final UnreadCountChangeListener unreadListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            // The count is saved before showUnreadCount runs, because that method reads
            // AppSettings rather than the argument; in the other order the badge would lag one
            // change behind.
            AppSettings.saveImCount(count);
            showUnreadCount();
            // MainActivity's tab dot follows the saved count
            RxBus.post(new EmptyBase());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before any binding access below, since the views are reached through binding.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding.titleText.setText("我的");
        binding.avatarView.setOnClickListener(this);
        binding.nameText.setOnClickListener(this);
        binding.enterCenterText.setOnClickListener(this);
        binding.couponRow.setOnClickListener(this);
        binding.scoresRow.setOnClickListener(this);
        binding.messageRow.setOnClickListener(this);
        binding.contactRow.setOnClickListener(this);
        binding.problemRow.setOnClickListener(this);
        binding.appRow.setOnClickListener(this);
        binding.recommendRow.setOnClickListener(this);
        binding.settingRow.setOnClickListener(this);
        binding.unreadAppText.setVisibility(View.GONE);

        // Login and logout events only trigger a redraw; the event object itself is ignored.
        // observeOn the main thread is needed because showUser touches views.
        addSubscription(RxBus.observe(UserSession.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserSession>() {
                    @Override
                    public void accept(UserSession userSession) throws Exception {
                        showUser();
                    }
                }));
        addSubscription(RxBus.observe(FlagHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FlagHolder>() {
                    @Override
                    public void accept(FlagHolder flagHolder) throws Exception {
                        showUser();
                    }
                }));
        // UserInfoActivity saved a new avatar (first) and name (second)
        addSubscription(RxBus.observe(PairHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PairHolder>() {
                    @Override
                    public void accept(PairHolder pairHolder) throws Exception {
                        // With nobody logged in, the new avatar and name are dropped and showUser
                        // draws the logged-out header.
                        UserInfo user = MainApp.getUserInfo();
                        if (user != null) {
                            user.setImg(pairHolder.getFirst());
                            user.setUsername(pairHolder.getSecond());
                            AppSettings.saveUser(user);
                        }
                        showUser();
                    }
                }));
        // Passing true registers the listener; the false call in onDestroyView is the matching
        // removal.
        Unicorn.addUnreadCountChangeListener(unreadListener, true);
        // Draws once now, because the bus events only report changes made later.
        showUser();
        showUnreadCount();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each return to the screen, which covers changes made elsewhere that posted no
        // bus event.
        showUser();
    }

    /**
     * Logged out gives the default avatar, the login prompt and a hint. Logged in loads the avatar
     * as a circle, with the default image as placeholder, and shows the username, or the phone
     * number when the username is null or empty.
     */
    private void showUser() {
        UserInfo user = MainApp.getUserInfo();
        if (user == null) {
            // Cancels any avatar load still pending, so a late result cannot overwrite the default
            // image after logout.
            Glide.clear(binding.avatarView);
            binding.avatarView.setImageResource(R.drawable.ic_look_default);
            binding.nameText.setText("登录/注册");
            binding.enterCenterText.setText("登录后查看更多");
        } else {
            Glide.with(getActivity())
                    .load(user.getImg())
                    .dontAnimate()
                    .transform(new CircleTransformation(getActivity()))
                    .placeholder(R.drawable.ic_look_default)
                    .into(binding.avatarView);
            // Example: username "" with a phone set shows the phone; username "abc" shows "abc".
            binding.nameText.setText(user.getUsername() == null || user.getUsername().isEmpty()
                    ? user.getPhone() : user.getUsername());
            binding.enterCenterText.setText("个人中心");
        }
    }

    /**
     * Reads the saved count; 0 or a negative value hides the badge, and 3 shows "3".
     */
    private void showUnreadCount() {
        int count = AppSettings.getImCount();
        if (count > 0) {
            binding.unreadCountText.setText(String.valueOf(count));
            binding.unreadCountText.setVisibility(View.VISIBLE);
        } else {
            binding.unreadCountText.setVisibility(View.GONE);
        }
    }

    /**
     * The three header views share one branch: user info when logged in, login otherwise. Coupons
     * and points open only when LoginChecker.needLogin returns false. The remaining rows open
     * customer service, web pages, sharing or settings, most of them after an AdTracker call.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.avatarView || v == binding.nameText || v == binding.enterCenterText) {
            if (LoginChecker.isLoggedIn()) {
                AdTracker.trackPersonalCenter(getActivity());
                UserInfoActivity.start(getActivity());
            } else {
                LoginActivity.start(getActivity());
            }
        } else if (v == binding.couponRow) {
            // needLogin receives the activity, so any prompt it shows replaces the screen opened
            // here.
            if (!LoginChecker.needLogin(getActivity())) {
                CouponActivity.start(getActivity());
            }
        } else if (v == binding.scoresRow) {
            if (!LoginChecker.needLogin(getActivity())) {
                PointsActivity.start(getActivity());
            }
        } else if (v == binding.messageRow) {
            // The message and contact rows open the same IM screen and differ only in title and
            // tracking.
            IMRepository.startIMUI(getActivity(), "我的消息");
        } else if (v == binding.contactRow) {
            AdTracker.trackCustomerCenter(getActivity());
            IMRepository.startIMUI(getActivity(), "联系客服");
        } else if (v == binding.problemRow) {
            AdTracker.trackCommonProblem(getActivity());
            WebViewActivity.start(getActivity(), PROBLEM_URL);
        } else if (v == binding.appRow) {
            AdTracker.trackAppRecommend(getActivity());
            WebViewActivity.start(getActivity(), APP_RECOMMEND_URL);
        } else if (v == binding.recommendRow) {
            AdTracker.trackRecommendFriend(getActivity());
            DialogHelper.showShareDialog(getActivity(), getString(R.string.app_name), SHARE_URL, SHARE_ICON_URL);
        } else if (v == binding.settingRow) {
            SettingActivity.start(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super tears the views down, so the library stops calling a listener whose
        // views are gone.
        Unicorn.addUnreadCountChangeListener(unreadListener, false);
        super.onDestroyView();
    }
}
