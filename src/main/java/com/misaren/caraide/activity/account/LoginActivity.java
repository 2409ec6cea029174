/*
 * Phone-and-password login screen that also accepts WeChat logins. Both paths end in loadUserData:
 * the returned user is saved, the car list is synced, activities are finished down to MainActivity
 * and a logged-in UserSession is posted on RxBus. A WeChat login starts with
 * WXLoginRepository.requestWxLogin, and this screen continues it when a StringValueHolder carrying
 * the WeChat user info arrives on RxBus. A server reply reporting no binding sends the user to
 * BindUserActivity instead. One lazily built progress dialog is shared by all paths.
 */
package com.misaren.caraide.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.binding.LoginBinding;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.remote.exception.ApiCodeException;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.RxRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.data.repository.WXLoginRepository;
import com.misaren.caraide.holder.StringValueHolder;
import com.misaren.caraide.holder.UserSession;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.DrawableUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.view.LoginProgressDialog;
import com.misaren.caraide.view.UpdatePasswordDialog;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginActivity extends BaseDataBindingActivity<LoginBinding> {

    /**
     * Shared by the password and WeChat paths. Whichever path runs first while it is null builds
     * it and sets its title.
     */
    private LoginProgressDialog progressDialog;
    /**
     * False while the password is masked; the eye icon click flips it.
     */
    private boolean passwordVisible;

    private final String logTag = LogUtils.getClassTag(LoginActivity.class);

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // An alpha of 0 leaves the status bar fully transparent over the layout.
        StatusBarUtil.setTranslucent(this, 0);

        // The RxBus subscription made here stays active until onDestroy disposes it.
        initListeners();
        observeLoginEvents();
    }

    private void initListeners() {
        binding.etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Picks the focused or unfocused account icon. Only the focused one is tinted with
                // colorAccent.
                Drawable drawable = ContextCompat.
                        getDrawable(view.getContext(), hasFocus? R.drawable.ic_login_zh_on:R.drawable.ic_login_zh_off);

                if (drawable != null && hasFocus) {
                    drawable = DrawableUtils.tintDrawable(drawable, ContextCompat.getColor(LoginActivity.this, R.color.colorAccent));
                }

                binding.etUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }
        });
        binding.etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same handling as the username field, with the password icons.
                Drawable drawable = ContextCompat.
                        getDrawable(view.getContext(), hasFocus? R.drawable.ic_login_mm_on:R.drawable.ic_login_mm_off);

                if (drawable != null && hasFocus) {
                    drawable = DrawableUtils.tintDrawable(drawable, ContextCompat.getColor(LoginActivity.this, R.color.colorAccent));
                }

                binding.etPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }
        });

        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done action submits like the login button. Returning false leaves
                // the default editor action handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                }
                return false;
            }
        });
        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        binding.ivVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the transformation change so the same cursor or selection can be
                // restored after it.
                int selectionStart = binding.etPassword.getSelectionStart();
                int selectionEnd = binding.etPassword.getSelectionEnd();

                // Both the icon and the transformation come from the old state. Masked (false)
                // switches to plain text with the visibility icon, and shown (true) switches back
                // to masked text with the visibility-off icon.
                Drawable drawable = ContextCompat.
                        getDrawable(LoginActivity.this, passwordVisible?R.drawable.ic_visibility_off_black_24dp:R.drawable.ic_visibility_black_24dp);
                binding.ivVisible.setBackground(drawable);
                
                binding.etPassword.setTransformationMethod(passwordVisible? PasswordTransformationMethod.getInstance():HideReturnsTransformationMethod.getInstance());
                passwordVisible = !passwordVisible;
                binding.etPassword.setSelection(selectionStart, selectionEnd);
            }
        });

        getBinding().tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterActivity.start(LoginActivity.this);
            }
        });

        getBinding().tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Password reset runs in a dialog over this screen rather than in a new activity.
                UpdatePasswordDialog updatePasswordDialog = new UpdatePasswordDialog(LoginActivity.this, null);
                updatePasswordDialog.show();
            }
        });

        binding.ivWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only starts the request. The login goes on in observeLoginEvents when a
                // StringValueHolder is posted.
                WXLoginRepository.requestWxLogin();
                AdTracker.trackWeixinLogin(LoginActivity.this);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure. The phone field must be exactly 11
     * characters and the password at least 6. For example, a 5-character password sets an error on
     * the password field and sends no request.
     */
    private void attemptLogin() {
        if (binding.etUsername.getText().toString().isEmpty() ||
                binding.etUsername.getText().toString().length() != 11) {
            binding.etUsername.setError("请输入11位手机号码");
            return;
        }

        if (binding.etPassword.getText().toString().isEmpty() ||
                binding.etPassword.getText().toString().length() < 6) {
            binding.etPassword.setError("请输入正确的密码");
            return;
        }

        if (progressDialog == null) {
            progressDialog = new LoginProgressDialog(this);
            progressDialog.setTitle("正在登录");
        }
        progressDialog.show();

        // Both values are sent as typed, without trimming.
        Disposable disposable = ServerRepository.userLogin(binding.etUsername.getText().toString(), binding.etPassword.getText().toString())
                .subscribe(new Consumer<UserInfo>() {
                            @Override
                            public void accept(UserInfo user) throws Exception {
                                // The dialog stays open here, and loadUserData dismisses it once
                                // the car sync finishes.
                                progressDialog.setTitle("登录成功，正在加载数据");
                                AppSettings.saveUser(user);
                                loadUserData(user);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a failed login only the dialog closes, so the user stays on
                                // this screen with the fields filled.
                                ToastUtils.showError(throwable);
                                LogUtils.errorWithThrowable(logTag, throwable);
                                progressDialog.dismiss();
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Every StringValueHolder posted on RxBus is treated as WeChat user info and starts a WeChat
     * login. The error consumer only logs, and it runs only if the RxBus stream itself fails.
     */
    private void observeLoginEvents() {
        Disposable disposable = RxBus.observe(StringValueHolder.class)
                .subscribe(new Consumer<StringValueHolder>() {
                            @Override
                            public void accept(StringValueHolder holder) throws Exception {
                                if(progressDialog==null){
                                    progressDialog = new LoginProgressDialog(LoginActivity.this);
                                    progressDialog.setTitle("正在登录");
                                }
                                progressDialog.show();
                                loginWithWeChat(holder.getValue());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.errorWithThrowable(logTag, throwable);
                            }
                        });
        addDisposable(disposable);
    }

    private void loginWithWeChat(final String wxUserInfo) {
        // Uses the same bind request as BindUserActivity, with null phone and code, so only the
        // WeChat info is sent.
        Disposable disposable = ServerRepository.bindWeiChat(null, null, wxUserInfo)
                .subscribe(new Consumer<UserInfo>() {
                            @Override
                            public void accept(UserInfo user) throws Exception {
                                progressDialog.setTitle("登录成功，正在加载数据");
                                AppSettings.saveUser(user);
                                loadUserData(user);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                progressDialog.dismiss();
                                // Only an ApiCodeException whose message contains this server text
                                // opens the bind screen with the same WeChat info and finishes
                                // this one. Any other error is logged without a toast.
                                if(throwable instanceof ApiCodeException && ((ApiCodeException) throwable).getMessage().contains("授权成功，没有找到绑定信息")){
                                    BindUserActivity.start(LoginActivity.this,wxUserInfo);
                                    finish();
                                }
                                LogUtils.errorWithThrowable(logTag, throwable);
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Same steps as the bind screen's sync, but with RxRepository.delayInterval(1000).
     */
    private void loadUserData(UserInfo userInfo) {
        Disposable disposable = CarsRepository.syncCars()
                .compose(RxRepository.delayInterval(1000))
                .subscribe(new Consumer<List<Car>>() {
                            @Override
                            public void accept(List<Car> carList) throws Exception {
                                progressDialog.dismiss();
                                // The session event is posted only after finishUntil returns.
                                AppManager.getInstance().finishUntil(MainActivity.class);
                                RxBus.post(new UserSession(true, userInfo));
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                progressDialog.dismiss();
                                // A sync failure is shown as a toast. The dialog closes and the
                                // user stays on the login screen.
                                ToastUtils.showError(throwable);
                                LogUtils.errorWithThrowable(logTag, throwable);
                            }
                        });
        addDisposable(disposable);
    }
}
