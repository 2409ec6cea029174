/*
 * A dialog for changing the password with an SMS code. Without a known phone number it asks for
 * one. Send-code requests a code and starts a 60-second countdown on the button. OK checks the
 * inputs in order and submits the change; each request's Disposable goes to the host activity's
 * addDisposable. On success the dialog closes, and when a phone was supplied it also clears the
 * SMS-verification flag and opens the login screen. Closing the dialog always cancels the
 * countdown.
 */
package com.misaren.caraide.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.account.LoginActivity;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.VerifyCodeTimer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UpdatePasswordDialog extends Dialog {

    private static final String TAG = LogUtils.getClassTag(UpdatePasswordDialog.class);

    private EditText phoneInput;
    private EditText codeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button sendCodeButton;
    private VerifyCodeTimer countDownTimer;
    private TextView hintText;
    //默认不需要手机号验证
    private boolean needPhone = false;


    public UpdatePasswordDialog(BaseActivity activity, String phone) {
        super(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_password, null);
        setContentView(view);
        // Taps outside the dialog do not close it, so typed input is not lost by accident.
        setCanceledOnTouchOutside(false);

        hintText = view.findViewById(R.id.tv_update_pwd_hint);
        phoneInput = view.findViewById(R.id.et_phone);
        codeInput = view.findViewById(R.id.et_code);
        newPasswordInput = view.findViewById(R.id.et_new_password);
        confirmPasswordInput = view.findViewById(R.id.et_confirm_password);
        sendCodeButton = view.findViewById(R.id.btn_send_code);


        // TextUtils.isEmpty treats null as empty, so a null phone also shows the phone field.
        if (TextUtils.isEmpty(phone)) {
            needPhone = true;
        }

        if (LoginChecker.isSmsVerificationRequired()) {
            // The number shown comes from the logged-in user's info, not from the phone argument.
            hintText.setText("为保障你的数据安全，修改密码会通过短信验证的方式,短信接收手机号码为：" + MainApp.getUserInfo().getPhone());

        }


        phoneInput.setVisibility(needPhone ? View.VISIBLE : View.GONE);

        // 60000 ms total with 1000 ms ticks gives a countdown of 60 steps.
        countDownTimer = new VerifyCodeTimer(sendCodeButton, 60000, 1000);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needPhone) {
                    // Only the length is checked: any 11 characters pass, including non-digits.
                    if (phoneInput.getText().length() != 11) {
                        ToastUtils.show2("请输入正确的手机号码");
                        return;
                    }
                }
                String phoneNumber = needPhone ? phoneInput.getText().toString() : phone;
                // Set before the request so the user sees it in progress. The error path calls the
                // timer's onFinish directly instead of starting the countdown.
                sendCodeButton.setText("发送中...");
                Disposable disposable = ServerRepository
                        .getPhoneCode(phoneNumber)
                        .subscribe(new Consumer<ResponseWrapper>() {
                            @Override
                            public void accept(ResponseWrapper responseWrapper) throws Exception {
                                countDownTimer.start();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                countDownTimer.onFinish();
                                ToastUtils.showError(throwable);
                                LogUtils.errorWithThrowable(TAG, throwable);
                            }
                        });
                // Handed to the activity so it can manage the subscription.
                activity.addDisposable(disposable);
            }
        });

        Button positiveButton = view.findViewById(R.id.btn_positive);
        Button negativeButton = view.findViewById(R.id.btn_negative);

        positiveButton.setText(android.R.string.ok);
        negativeButton.setText(android.R.string.cancel);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the constructor's phone and is replaced by the typed number only
                // when the field is shown.
                String phoneNumber = phone;
                if (needPhone) {
                    if (phoneInput.getText().length() != 11) {
                        ToastUtils.show2("请输入正确的手机号码");
                        return;
                    } else {
                        phoneNumber = phoneInput.getText().toString();
                    }
                }

                // The code is sent as typed, untrimmed, while both password fields are trimmed
                // before use.
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    codeInput.setError("请输入验证码");
                    return;
                }

                String newPassword = newPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword)) {
                    newPasswordInput.setError("请输入新密码");
                    return;
                }


                // The trimmed values are compared, so a difference only in leading or trailing
                // spaces still counts as a match.
                if (!newPassword.equals(confirmPasswordInput.getText().toString().trim())) {
                    confirmPasswordInput.setError("两次输入的密码不一致");
                    return;
                }

                Disposable disposable = ServerRepository
                        .updatePassword(phoneNumber, code, newPassword)
                        .subscribe(new Consumer<ResponseWrapper>() {
                            @Override
                            public void accept(ResponseWrapper responseWrapper) throws Exception {
                                // Goes through the overridden dismiss, which also stops the
                                // countdown.
                                dismiss();
                                // A supplied phone leads to a fresh login and clears the flag that
                                // made the hint text appear.
                                if (!needPhone) {
                                    ToastUtils.show2(responseWrapper.getMsg());
                                    LoginChecker.setSmsVerificationRequired(false);
                                    LoginActivity.start(getContext());
                                } else {
                                    ToastUtils.show2("修改成功");

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the dialog stays open with its inputs, so the user
                                // can correct and retry.
                                LogUtils.errorWithThrowable(TAG, throwable);
                                ToastUtils.showError(throwable);
                            }
                        });
                activity.addDisposable(disposable);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Stops the countdown so it does not keep ticking on the button after the dialog is gone.
        countDownTimer.cancel();
        super.dismiss();
    }
}
