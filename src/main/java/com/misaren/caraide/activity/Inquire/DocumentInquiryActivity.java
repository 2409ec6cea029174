/*
 * Lets the user enter a licence number and a file number and shows the score they return, as "N分".
 * onCreate fills both fields from the DocumentInquiry saved in AppSettings. submitInquiry checks
 * that both fields are filled. For the same pair queried earlier today it replays the saved score
 * after a short loading pause; otherwise it calls queryDocument. queryDocument fetches from
 * ServerRepository, stamps the result with the entered values and today's date, and saves it back
 * to AppSettings. The options menu can delete that saved record.
 */
package com.misaren.caraide.activity.Inquire;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.data.model.car.DocumentInquiry;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.view.LoadingDialog;
import com.misaren.caraide.view.OneKeyClearEditText;

import java.util.concurrent.TimeUnit;

/**
 * Function : 证件查询;
 */
public class DocumentInquiryActivity extends BaseActivity {

    /**
     * Tag passed to LogUtils when a query fails in queryDocument.
     */
    private final static String TAG = LogUtils.getClassTag(DocumentInquiryActivity.class);
    private OneKeyClearEditText licenseEditText;
    private OneKeyClearEditText fileNumberEditText;
    private Button  submitButton;
    /**
     * One loading dialog shared by the cached path and the network path; each path shows it and
     * later dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Row that holds the score text; it stays hidden until a score is shown.
     */
    private RelativeLayout scoreLayout;
    private TextView scoreText;

    /**
     * Starts the screen with no extras; any prefilled values come from AppSettings instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DocumentInquiryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_inquiry);
        setupToolbar("证件查询");
        licenseEditText = findViewById(R.id.et_license);
        fileNumberEditText = findViewById(R.id.et_fileNumber);
        scoreLayout = findViewById(R.id.rl_number);
        scoreText = findViewById(R.id.tv_number);
        submitButton = findViewById(R.id.btn_submit);

        // Hidden at start so no score appears before a query or a cached replay completes.
        scoreLayout.setVisibility(View.GONE);
        loadingDialog = DialogHelper.createLoadingDialog(DocumentInquiryActivity.this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInquiry();
            }
        });

        // Prefills only when a saved record exists and its licence is non-null; the file number is
        // copied as stored.
        DocumentInquiry documentInquiry = AppSettings.getDocumentInquiry();
        if (documentInquiry != null && documentInquiry.getLicense() != null) {
            licenseEditText.setText(documentInquiry.getLicense());
            fileNumberEditText.setText(documentInquiry.getFileNumber());
        }
    }

    /*
     * Function : 点击提交查询;
     */
    private void submitInquiry() {
        // Set when a field is empty, which stops the query below.
        boolean isSkip = false;
        EditText[] edits = {licenseEditText,
                fileNumberEditText};
        // Only the first empty field is marked, with its hint as the error text. For example, an
        // empty licence gets marked and the file number is not checked.
        for (int i = 0; i < edits.length; i++) {
            if (LoginChecker.isLoggedIn() && i > 1) {
                break;
            }
            if (TextUtils.isEmpty(edits[i].getText().toString())) {
                edits[i].setError(edits[i].getHint());
                isSkip = true;
                break;
            }
        }

        /*
         * Function: 判断是否当天查询过，查询过则直接显示分数;
         */
        if (!isSkip) {
            // The saved record is reused only if its time is today and both saved strings exactly
            // equal the current field text. Any other case calls queryDocument.
            DocumentInquiry documentInquiry = AppSettings.getDocumentInquiry();
            if (documentInquiry != null) {
                if (DateUtils.isToday(documentInquiry.getTime())
                        && documentInquiry.getLicense().equals(licenseEditText.getText().toString())
                        && documentInquiry.getFileNumber().equals(fileNumberEditText.getText().toString())) {
                    // doOnNext shows the dialog right away. After the 500 ms delay, observeOn
                    // moves delivery to the main thread so the dismiss and the view changes run on
                    // the UI thread.
                    addDisposable(Observable.just(isSkip)
                            .doOnNext(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    loadingDialog.show();
                                }
                            })
                            .delay(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    loadingDialog.dismiss();
                                    // Re-reads the saved record, which is the same one just
                                    // matched above.
                                    DocumentInquiry documentInquiry = AppSettings.getDocumentInquiry();
                                    scoreLayout.setVisibility(View.VISIBLE);
                                    // Appends the unit to the score; a score of 12 shows "12分".
                                    scoreText.setText(documentInquiry.getScore() + "分");
                                }
                            }));
                } else {
                    // The saved record is for another day or another pair, so fetch fresh data.
                    queryDocument(edits[0], edits[1]);
                }
            } else {
                // Nothing is saved yet, so fetch from the server.
                queryDocument(edits[0], edits[1]);
            }
        }
    }

    /*
     * Function ：有保存的证件信息时显示删除菜单;
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item is added only if a record is saved when the menu is created.
        if (AppSettings.getDocumentInquiry() != null) {
            this.getMenuInflater().inflate(R.menu.delete, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Asks for confirmation before deleting. Confirming clears only the saved record; the
            // fields and any shown score stay as they are.
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("删除");
                builder.setMessage("确认删除证件信息？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Re-checks that a record exists before clearing it.
                        if (AppSettings.getDocumentInquiry() != null) {
                            AppSettings.clearDocumentInquiry();
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String readText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Shows the loading dialog before the request; both the success consumer and the error
     * consumer dismiss it.
     */
    private void queryDocument(final EditText licenseEdit, final EditText fileNumberEdit) {
        loadingDialog.show();
        addDisposable(ServerRepository
                .getDocumentInquiry(readText(licenseEdit), readText(fileNumberEdit))
                .subscribe(new Consumer<DocumentInquiry>() {
                    @Override
                    public void accept(DocumentInquiry documentInquiry) throws Exception {
                        // Stores the fields' current text and today's date, so a repeat of the
                        // same pair on the same day is answered in submitInquiry without a
                        // request.
                        documentInquiry.setLicense(licenseEditText.getText().toString());
                        documentInquiry.setFileNumber(fileNumberEditText.getText().toString());
                        documentInquiry.setTime(DateUtils.getTodayDate());
                        documentInquiry.setScore(documentInquiry.getScore());
                        // Overwrites any earlier saved record before the score is displayed.
                        AppSettings.saveDocumentInquiry(documentInquiry);

                        loadingDialog.dismiss();
                        scoreLayout.setVisibility(View.VISIBLE);
                        scoreText.setText(documentInquiry.getScore() + "分");

                        // Hides the keyboard using the window token of the decor view;
                        // getSystemService may return null, hence the check.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure it dismisses the dialog, logs the throwable under TAG and
                        // shows it as a toast.
                        loadingDialog.dismiss();
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }
}
