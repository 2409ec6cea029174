/*
 * Collects a phone number, an SMS code and a password, requests the code, registers the user, then
 * syncs the user's cars before going back to the main screen. The send-code button is driven by a
 * countdown timer, which starts only after the code request succeeds. register validates the
 * fields in a fixed order and stops at the first failure. On success it saves the user, then calls
 * loadCarsAndEnter, which finishes the activity stack down to MainActivity and posts a UserSession
 * on the RxBus. One loading dialog spans both requests and is dismissed at the end or on either
 * failure.
 */
package com.misaren.caraide.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.binding.ActivityRegisterBinding;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.RxRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.UserSession;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.DrawableUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.VerifyCodeTimer;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.view.LoginProgressDialog;

import java.util.List;

public class RegisterActivity extends BaseDataBindingActivity<ActivityRegisterBinding>{

    private final String TAG = LogUtils.getClassTag(RegisterActivity.class);

    /**
     * Built in initViews and bound to the send-code button. It is cancelled in onDestroy, so
     * initViews must have run before the activity is destroyed.
     */
    private VerifyCodeTimer codeTimer;

    /**
     * A plain launch with no login check, unlike CarCenterActivity.start.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initViews reaches every view through getBinding, so it runs only after the layout has
        // been set.
        initViews();
    }

    private void initViews() {
        initToolbar(getBinding().viewToolbar.toolbar, "注册");
        // 60000 ms total in 1000 ms ticks, which is a 60-second countdown updated once per second.
        codeTimer = new VerifyCodeTimer(getBinding().btnSendCode, 60000, 1000);
        getBinding().btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        getBinding().btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        // Swaps between the on and off icon variants and tints only the focused one with the
        // accent colour. The unfocused field keeps the plain off icon.
        getBinding().etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable = ContextCompat.getDrawable(v.getContext(), hasFocus ? R.drawable.ic_login_zh_on : R.drawable.ic_login_zh_off);
                if (drawable != null && hasFocus) {
                    drawable = DrawableUtils.tintDrawable(drawable, ContextCompat.getColor(RegisterActivity.this, R.color.colorAccent));
                }
                getBinding().etUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }
        });
        getBinding().etPassword.setOnFocusChangeListener(passwordFocusListener);
        // The code field has a single icon for both states, so focus only changes its tint.
        getBinding().etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable = ContextCompat.getDrawable(v.getContext(), R.drawable.ic_code);
                if (drawable != null && hasFocus) {
                    drawable = DrawableUtils.tintDrawable(drawable, ContextCompat.getColor(RegisterActivity.this, R.color.colorAccent));
                }
                ((EditText) v).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }
        });
        // The keyboard's Done action on the password field runs the same validation as the button.
        // Returning false leaves the event unconsumed, so the default editor action still runs.
        getBinding().etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    register();
                }
                return false;
            }
        });
    }

    /**
     * Held as a field because its initializer runs at construction, before onCreate, so it is
     * already non-null when initViews attaches it.
     */
    private View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Drawable drawable = ContextCompat.getDrawable(v.getContext(), hasFocus
                    ? R.drawable.ic_login_mm_on : R.drawable.ic_login_mm_off);
            if (drawable != null && hasFocus) {
                drawable = DrawableUtils.tintDrawable(drawable, ContextCompat.getColor(RegisterActivity.this, R.color.colorAccent));
            }
            ((EditText) v).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    };

    private void register() {
        // Only the character count is checked, not whether the characters are digits. For example,
        // a 10-character entry is rejected, and any 11 characters pass.
        if (getBinding().etUsername.getText().length() != 11) {
            getBinding().etUsername.setError("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(getBinding().etCode.getText().toString())) {
            getBinding().etCode.setError("请输入验证码");
        } else if (getBinding().etPassword.getText().length() < 6) {
            getBinding().etPassword.setError("密码不能少于6位");
        } else {
            // The dialog is created lazily on the first valid attempt and reused on later
            // attempts.
            if (loadingDialog == null) {
                loadingDialog = new LoginProgressDialog(this);
                loadingDialog.setTitle("正在注册");
            }
            loadingDialog.show();
            // The field values are read when the click happens. The subscription is passed to
            // addDisposable together with the other requests on this screen.
            addDisposable(ServerRepository.userRegister(getBinding().etUsername.getText().toString(),
                    getBinding().etCode.getText().toString(),
                    getBinding().etPassword.getText().toString())
                    .subscribe(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo data) throws Exception {
                            loadingDialog.setTitle("注册成功，正在加载数据");
                            // The user is saved before the car sync starts, so the user stays
                            // saved even if loadCarsAndEnter fails afterwards.
                            AppSettings.saveUser(data);
                            loadCarsAndEnter(data);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadingDialog.dismiss();
                            ToastUtils.showError(throwable);
                            LogUtils.errorWithThrowable(TAG, throwable);
                        }
                    }));
        }
    }

    /**
     * Stays null until register shows it. loadCarsAndEnter dismisses it without a null check, so
     * that method is only reached from register's success path.
     */
    private LoginProgressDialog loadingDialog;

    /**
     * Syncs the cars through CarsRepository, composed with RxRepository.delayInterval(1500). Only
     * then does it leave for MainActivity and announce a logged-in UserSession. On failure the
     * dialog closes and this screen stays open.
     */
    private void loadCarsAndEnter(final UserInfo userInfo) {
        addDisposable(CarsRepository.syncCars()
                .compose(RxRepository.<List<Car>>delayInterval(1500))
                .subscribe(new Consumer<List<Car>>() {
                    @Override
                    public void accept(List<Car> data) throws Exception {
                        loadingDialog.dismiss();
                        AppManager.getInstance().finishUntil(MainActivity.class);
                        RxBus.post(new UserSession(true, userInfo, true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingDialog.dismiss();
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    private void sendCode() {
        // Applies the same 11-character rule as register, because a code can only be requested for
        // a full-length number.
        if (getBinding().etUsername.getText().length() != 11) {
            getBinding().etUsername.setError("请输入正确的手机号码");
        } else {
            // The button shows a sending label until the timer takes over on success, or until
            // onFinish resets it on failure.
            getBinding().btnSendCode.setText("发送中...");
            addDisposable(ServerRepository.getPhoneCode(getBinding().etUsername.getText().toString())
                    .subscribe(new Consumer<ResponseWrapper>() {
                        @Override
                        public void accept(ResponseWrapper wrapper) throws Exception {
                            // 已发送, 播放倒计时
                            codeTimer.start();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            codeTimer.onFinish(); // 发送失败
                            ToastUtils.showError(throwable);
                            LogUtils.errorWithThrowable(TAG, throwable);
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before super.onDestroy, so it no longer updates the button once the
        // screen is gone.
        codeTimer.cancel();
        super.onDestroy();
    }
}
