/*
 * Collects feedback text and an optional phone number and sends them to the server. The request
 * also carries the build's version name, the device model and the OS release, and the screen
 * closes shortly after success. One loading dialog is created in onCreate and shown for each
 * submission; both the success and the error handler dismiss it. Each request's disposable is
 * handed to addDisposable.
 */
package com.misaren.caraide.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.misaren.caraide.BuildConfig;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.view.LoadingDialog;

public class FeedbackActivity extends BaseActivity {
    
    private static final String TAG = LogUtils.getClassTag(FeedbackActivity.class);
    private EditText contentEdit;
    private EditText phoneEdit;
    private Button submitButton;
    private LoadingDialog loadingDialog;
    /**
     * Opens the screen with a plain explicit intent; no extras are used.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        context.startActivity(starter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        contentEdit = findViewById(R.id.et_content);
        phoneEdit = findViewById(R.id.et_phone);
        submitButton = findViewById(R.id.btn_submit);
        setupToolbar("建议反馈");
        // Created once and reused, so several submissions share the same dialog instance.
        loadingDialog = DialogHelper.createLoadingDialog(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the content is required; an empty phone field passes straight through.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtils.show("请输入内容");
                    return;
                }
                // Shown only after validation, so an empty-content tap never leaves a dialog open.
                loadingDialog.show();
                // An empty phone is sent as "". The version sent is the build's version name, the
                // one AboutActivity shows.
                Disposable disposable = ServerRepository.submitFeedback("反馈", phoneEdit.getText().toString().isEmpty() ? "" : phoneEdit.getText().toString(),
                        contentEdit.getText().toString(), BuildConfig.VERSION_NAME, Build.MODEL, Build.VERSION.RELEASE)
                        .subscribe(new Consumer<ResponseWrapper>() {
                            @Override
                            public void accept(ResponseWrapper responseWrapper) throws Exception {
                                //提交成功
                                loadingDialog.dismiss();
                                ToastUtils.showWithDuration("您的反馈我们已经收到\n如有需要我们将与您联系\n感谢您对好车主的支持", Toast.LENGTH_LONG);
                                // Tracking is reported only on the success path, after the toast
                                // is shown.
                                AdTracker.trackFeedback(FeedbackActivity.this);
                                //关闭界面
                                submitButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                loadingDialog.dismiss();
                                LogUtils.errorWithThrowable(TAG, throwable);
                                // On failure the screen stays open with the typed text intact, so
                                // the user can submit again.
                                ToastUtils.showError(throwable);
                            }
                        });
                // The request is registered through addDisposable, the same base-class method the
                // other screens use for their requests.
                addDisposable(disposable);
            }
        });
    }
}
