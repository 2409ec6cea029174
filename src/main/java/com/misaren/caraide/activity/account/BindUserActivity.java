/*
 * Binds a phone number to a WeChat account. The user enters an 11-character phone number, requests
 * a verification code, then submits the number, the code and the WeChat user info string passed in
 * the start intent. A successful bind saves the returned user and syncs the car list. It then
 * calls AppManager.finishUntil(MainActivity.class) and posts a logged-in UserSession on RxBus. All
 * subscriptions go to the base class's CompositeDisposable, so they are disposed when the activity
 * is destroyed.
 */
package com.misaren.caraide.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.binding.ActivityBindUserBinding;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.RxRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.UserSession;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.VerifyCodeTimer;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.view.LoginProgressDialog;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BindUserActivity extends BaseDataBindingActivity<ActivityBindUserBinding> {

    /**
     * Created on the first bind attempt and reused after that. loadUserData dismisses it, so it
     * must exist before loadUserData runs.
     */
    private LoginProgressDialog progressDialog;
    /**
     * Counts down on the send-code button. It is started only after the server accepts a code
     * request.
     */
    private VerifyCodeTimer countDownTimer;

    private String wxUserInfo;

    private final String logTag = LogUtils.getClassTag(RegisterActivity.class);
    /**
     * Puts the WeChat user info under "extra_WXUserInfo". The bind request reads that same extra,
     * so callers must pass it.
     */
    public static void start(Context context, String userInfo) {
        Intent starter = new Intent(context, BindUserActivity.class);
        starter.putExtra("extra_WXUserInfo", userInfo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_user);
        initToolbar(getBinding().toolbar.toolbar, "绑定手机号");

        // 60000 ms total in 1000 ms ticks, so one tick per second for one minute.
        countDownTimer = new VerifyCodeTimer(getBinding().btnSendCode, 60000, 1000);

        wxUserInfo = (String) (Object) getIntent().getParcelableExtra("extra_WXUserInfo");
        binding.btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhoneCode();
            }
        });

        binding.btnBindWeichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so any 11 characters pass, digits or not.
                if (getBinding().etUsername.getText().length() != 11) {
                    getBinding().etUsername.setError("请输入正确的手机号码");
                    return;
                }

                if (TextUtils.isEmpty(getBinding().etCode.getText().toString())) {
                    getBinding().etCode.setError("请输入验证码");
                    return;
                }

                // The dialog is built once and reused if the user submits again after a failure.
                if (progressDialog == null) {
                    progressDialog = new LoginProgressDialog(BindUserActivity.this);
                    progressDialog.setTitle("处理中......");
                }
                progressDialog.show();

                // The WeChat info is read again from the intent with getStringExtra, not from the
                // wxUserInfo field.
                Disposable disposable = ServerRepository.bindWeiChat(
                        getBinding().etUsername.getText().toString(),
                        getBinding().etCode.getText().toString(),
                        getIntent().getStringExtra("extra_WXUserInfo")
                ).subscribe(new Consumer<UserInfo>() {
                            @Override
                            public void accept(UserInfo user) throws Exception {
                                // On success the dialog stays open with a new title. loadUserData
                                // closes it when the car sync ends.
                                progressDialog.setTitle("处理成功，正在加载数据");
                                AppSettings.saveUser(user);
                                loadUserData(user);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a failed bind the dialog closes and the user can edit the
                                // fields and retry.
                                progressDialog.dismiss();
                                ToastUtils.showError(throwable);
                                LogUtils.errorWithThrowable(logTag, throwable);
                            }
                        });
                addDisposable(disposable);
            }
        });
    }

    /**
     * Uses the same 11-character check as the bind button, shows a sending label on the button,
     * then asks the server to send a code to that number.
     */
    private void requestPhoneCode() {
        if (getBinding().etUsername.getText().length() != 11) {
            getBinding().etUsername.setError("请输入正确的手机号码");
            return;
        }
        getBinding().btnSendCode.setText("发送中...");
        Disposable disposable = ServerRepository.getPhoneCode(getBinding().etUsername.getText().toString())
                .subscribe(new Consumer<ResponseWrapper>() {
                            @Override
                            public void accept(ResponseWrapper responseWrapper) throws Exception {
                                // The countdown starts only on success.
                                countDownTimer.start();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the timer's finish callback is called right away,
                                // since no countdown was started.
                                countDownTimer.onFinish();
                                ToastUtils.showError(throwable);
                                LogUtils.errorWithThrowable(logTag, throwable);
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Syncs the car list after a successful bind, with RxRepository.delayInterval(1500) composed
     * onto the stream. The progress dialog is dismissed on both success and failure.
     */
    private void loadUserData(UserInfo userInfo) {
        Disposable disposable = CarsRepository.syncCars()
                .compose(RxRepository.delayInterval(1500))
                .subscribe(new Consumer<List<Car>>() {
                            @Override
                            public void accept(List<Car> carList) throws Exception {
                                progressDialog.dismiss();
                                // The logged-in UserSession is posted only after finishUntil
                                // returns.
                                AppManager.getInstance().finishUntil(MainActivity.class);
                                RxBus.post(new UserSession(true, userInfo));
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                progressDialog.dismiss();
                                LogUtils.errorWithThrowable(logTag, throwable);
                                ToastUtils.showError(throwable);
                            }
                        });
        addDisposable(disposable);
    }
}
