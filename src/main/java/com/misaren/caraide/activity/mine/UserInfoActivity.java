/*
 * Shows the logged-in user's avatar, nickname and phone, and lets the user change the avatar, the
 * nickname or the password. loadUserInfo fills avatarUrl and the views when the screen opens. An
 * avatar click goes through cameraTask for camera and storage read access, then the image picker.
 * The picker's result reaches onActivityResult, which passes it to uploadAvatar: that uploads the
 * file, then saves the new URL together with the current nickname. A nickname edit sends the new
 * name with the stored avatarUrl. After success both edits post a PairHolder of avatar URL and
 * name on RxBus, and they share one loading dialog.
 */
package com.misaren.caraide.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.Unicorn;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BasePermissionActivity;
import com.misaren.caraide.activity.general.ImagePreviewActivity;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.UploadFileUrl;
import com.misaren.caraide.data.model.user.UserDetail;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.holder.PairHolder;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.UriUtils;
import com.misaren.caraide.view.LoadingDialog;
import com.misaren.caraide.view.UpdatePasswordDialog;
import com.misaren.caraide.view.transform.CircleTransformation;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户个人信息
 */
@SuppressWarnings("ALL")
public class UserInfoActivity extends BasePermissionActivity {

    private static final String TAG = LogUtils.getClassTag(UserInfoActivity.class);
    /**
     * Links cameraTask to its permission request, so EasyPermissions reruns cameraTask after a
     * grant.
     */
    private static final int RC_CAMERA_PERMISSION = 124;
    /**
     * Request code of the image picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 23;
    public static void start(Context context) {
        // Returns without opening the screen when needLogin reports that a login is required.
        if (LoginChecker.needLogin(context))
            return;
        Intent starter = new Intent(context, UserInfoActivity.class);
        context.startActivity(starter);
    }
    private TextView phoneText;
    private TextView nameText;
    private RelativeLayout nameContainer;
    private RelativeLayout avatarContainer;
    private ImageView avatarView;
    /**
     * Current avatar URL, first taken from the profile and replaced after an upload. It is sent
     * with nickname edits so that a name change keeps the avatar. While it is null, the avatar
     * preview does not open.
     */
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setupToolbar("个人信息");
        // Created before loadUserInfo; the nickname and avatar paths both show and dismiss this
        // one instance.
        loadingDialog = DialogHelper.createLoadingDialog(this);
        avatarContainer = findViewById(R.id.rl_image);
        nameContainer = findViewById(R.id.rl_name);
        avatarView = findViewById(R.id.iv_image);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        loadUserInfo();//不判断用户登录状态，因为在决定是否进入界面时已经判断过
        bindListeners();
    }

    @AfterPermissionGranted(RC_CAMERA_PERMISSION)
    public void cameraTask() {
        // Both camera and storage read access must be held. With only one of them, the request is
        // made again for both.
        String[] needPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, needPermissions)) {
            // Have permission, do the thing!
            openImagePicker();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERMISSION, needPermissions);
        }
    }


    private void openImagePicker() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(false)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // Only the first returned URI is uploaded. The nickname passed along is the displayed
            // one, so the save step keeps the current name.
            List<Uri> uriList = Matisse.obtainResult(data);
            if (uriList != null && uriList.size() > 0) {
                uploadAvatar(uriList.get(0), nameText.getText().toString());
                return;
            }
        }
        // Reached for every other result, including a cancelled pick or a pick with no URIs. The
        // toast appears only when camera or storage read access is still missing.
        if (!EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            ToastUtils.showWithDuration("获取权限失败，请允许相机和存储权限", Toast.LENGTH_LONG);
        }

    }

    private void bindListeners() {
        avatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraTask();
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No preview opens before the profile has supplied an avatar URL.
                if (avatarUrl != null)
                    ImagePreviewActivity.start(UserInfoActivity.this, avatarUrl);
            }
        });
        nameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);

                final EditText input = new EditText(UserInfoActivity.this);
                // The current nickname is only the hint, so the field starts empty and the typed
                // text is sent as it is, empty included.
                input.setMaxLines(1);
                input.setHint(nameText.getText().toString());
                builder.setTitle("输入您要修改的昵称");
                builder.setView(input);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loadingDialog.show();
                        // Sends the typed name with the current avatarUrl, so only the name
                        // changes. The request is subscribed on the io scheduler and observed on
                        // the main thread, where the views are updated.
                        Disposable disposable = requestUpdateUserInfo(input.getText().toString(), avatarUrl)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ResponseWrapper>() {
                                    @Override
                                    public void accept(ResponseWrapper responseWrapper) throws Exception {
                                        // The label changes only after the server accepts. The
                                        // RxBus event carries the same name and the unchanged
                                        // avatar URL.
                                        nameText.setText(input.getText().toString());
                                        RxBus.post(new PairHolder(avatarUrl, input.getText().toString()));
                                        AdTracker.trackUpdateName(UserInfoActivity.this);
                                        //更新七鱼个人信息
                                        Unicorn.setUserInfo(null);
                                        loadingDialog.dismiss();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        loadingDialog.dismiss();
                                        // Only the error message is logged here, and the toast is
                                        // fixed text rather than the error.
                                        LogUtils.error(throwable.getMessage());
                                        ToastUtils.show("昵称修改失败");
                                    }
                                });
                        addDisposable(disposable);
                    }
                });
                builder.show();

            }
        });
    }

    /**
     * Shared by the avatar upload and the nickname edit; each path dismisses it on both success
     * and failure.
     */
    private LoadingDialog loadingDialog;

    private void uploadAvatar(Uri uri, final String name) {
        loadingDialog.show();
        // Upload first, then save. The second request runs only with the URL the upload returned,
        // and the inner flatMap maps its response back to that URL, so the subscriber receives the
        // new address.
        addDisposable(ServerRepository.uploadFile(UriUtils.getFilePathFromUri(this, uri), 1)
                .flatMap(new Function<UploadFileUrl, ObservableSource<UploadFileUrl>>() {
                    @Override
                    public ObservableSource<UploadFileUrl> apply(final UploadFileUrl url) throws Exception {
                        if (url == null || TextUtils.isEmpty(url.getUrl())) {
                            return null;
                        } else {
                            return requestUpdateUserInfo(name, url.getUrl())
                                    .flatMap(new Function<ResponseWrapper, ObservableSource<UploadFileUrl>>() {
                                        @Override
                                        public ObservableSource<UploadFileUrl> apply(ResponseWrapper responseWrapper) throws Exception {
                                            return Observable.just(url);
                                        }
                                    });
                        }
                    }
                })
                .subscribe(new Consumer<UploadFileUrl>() {
                    @Override
                    public void accept(UploadFileUrl uploadFileUrl) throws Exception {
                        loadingDialog.dismiss();
                        // avatarUrl is replaced only after both requests succeed, so a failed save
                        // leaves the old URL in place for later nickname edits.
                        avatarUrl = uploadFileUrl.getUrl();
                        // The name posted is the displayed one, the same name that was sent in the
                        // save.
                        RxBus.post(new PairHolder(uploadFileUrl.getUrl(), nameText.getText().toString()));
                        Glide.with(UserInfoActivity.this).load(avatarUrl).placeholder(R.drawable.ic_look_default)
                                .transform(new CircleTransformation(UserInfoActivity.this)).into(avatarView);
                        AdTracker.trackUpdatePhoto(UserInfoActivity.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of either request lands here, and the avatar view keeps its
                        // previous image.
                        loadingDialog.dismiss();
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    /**
     * Both edit paths go through this wrapper, and each always sends the full pair of name and
     * avatar URL.
     */
    private Observable<ResponseWrapper> requestUpdateUserInfo(String name, String avatarUrl) {
        return ServerRepository.updateUserInfo(name, avatarUrl);
    }

    public void loadUserInfo() {
        // On failure the views keep their layout contents and avatarUrl stays null, so the avatar
        // preview stays off. The password row gets no listener either.
        addDisposable(ServerRepository.getUserInfo()
                .subscribe(new Consumer<UserDetail>() {
                    @Override
                    public void accept(UserDetail userDetail) throws Exception {
                        showUserDetail(userDetail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    /**
     * The password row's listener is attached here, not in bindListeners, because the dialog needs
     * the phone number from the loaded profile.
     */
    private void showUserDetail(final UserDetail userDetail) {
        avatarUrl = userDetail.getImg();
        // The avatar is loaded without animation and with a circular transform, and the
        // placeholder shows until the image arrives.
        Glide.with(this).load(avatarUrl).placeholder(R.drawable.ic_look_default).dontAnimate().transform(new CircleTransformation(this)).into(avatarView);
        nameText.setText(userDetail.getUsername());
        // getPhone is converted with toString, so the profile must carry a phone number.
        phoneText.setText(userDetail.getPhone().toString());
        findViewById(R.id.rl_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdatePasswordDialog(UserInfoActivity.this, userDetail.getPhone()).show();
            }
        });
    }
}
