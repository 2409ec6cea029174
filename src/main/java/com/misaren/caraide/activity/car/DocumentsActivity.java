/*
 * Shows two document photos for one car and lets the user replace either one with a picked image.
 * A tap on a slot's views records that slot in papersType and shows a hint dialog. Once camera and
 * storage permissions are held, the Matisse picker opens. The picked image is uploaded, and
 * savePapersUrl then sends both URLs for the car's plate number to the server before updating the
 * Car, CarsRepository and that slot's views. The save button sends nothing itself, since each
 * upload is already stored; it only confirms, posts an EmptyStub on RxBus and closes.
 */
package com.misaren.caraide.activity.car;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.Glide;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.activity.general.ImagePreviewActivity;
import com.misaren.caraide.binding.DocumentsBinding;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.UploadFileUrl;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.EmptyStub;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.UriUtils;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.ImageLoader;
import com.misaren.caraide.view.LoadingDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class DocumentsActivity extends BaseDataBindingActivity<DocumentsBinding> {

    private static final String TAG = LogUtils.getClassTag(DocumentsActivity.class);

    /**
     * Shared progress dialog for uploads and the save button. It is created in initToolbar, so
     * that must run before either is used.
     */
    private LoadingDialog loadingDialog;
    /**
     * Hint dialog rebuilt on every tap; kept in a field so its upload button can dismiss it.
     */
    private LoadingDialog uploadHintDialog;
    /**
     * Car passed in by start; its plate number keys the server update, and it receives the new
     * URLs.
     */
    private Car car;
    /**
     * Stays 0 until a photo view is tapped. savePapersUrl reads it again, so the value at that time
     * decides which slot and which views are updated.
     */
    private int papersType = 0;
    /**
     * Slot 2 URL, seeded from car.getA and shown in the xsz views.
     */
    private String vehicleLicenseUrl;
    /**
     * Slot 1 URL, seeded from car.getH and shown in the jsz views.
     */
    private String drivingLicenseUrl;

    /**
     * Request code for the Matisse picker result, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 23;
    /**
     * Request code for the permission request; the annotation on cameraTask uses the same
     * constant, so the task reruns after a grant.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 124;

    /**
     * The Car is sent as a Parcelable extra under extra_car, the key onCreate reads back.
     */
    public static void start(Context context, Car car) {
        Intent intent = new Intent(context, DocumentsActivity.class);
        intent.putExtra("extra_car", car);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        car = getIntent().getParcelableExtra("extra_car");
        // Both URLs are seeded from the car, so uploading one slot resends the other slot's
        // current URL instead of null. Without a car both stay null and no existing photos are
        // shown.
        if (car != null) {
            vehicleLicenseUrl = car.getA();
            drivingLicenseUrl = car.getH();
        }
        initToolbar();
        showExistingPapers();
        initListeners();
    }

    private void initToolbar() {
        loadingDialog = DialogHelper.createLoadingDialog(DocumentsActivity.this);
        getBinding().toolbarInclude.toolbar.setTitle("车辆证件夹");
        setSupportActionBar(getBinding().toolbarInclude.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initListeners() {
        setPhotoClickListeners(getBinding().tvUploadJsz, getBinding().tvUploadXsz, getBinding().ivPreviewJsz, getBinding().ivPreviewXsz);
        getBinding().toolbarInclude.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.btnSubmitSaveMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                // The 500 ms delay only lets the loading dialog be seen, because nothing is sent
                // here. The EmptyStub is posted for RxBus subscribers before the screen closes.
                binding.btnSubmitSaveMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtils.show("已保存");
                        RxBus.post(new EmptyStub());
                        finish();
                    }
                }, 500);
            }
        });
    }

    /**
     * Gives every passed view the same listener, which picks the slot from the id of the tapped
     * view.
     */
    public void setPhotoClickListeners(View... views) {
        for (View tvUpload : views) {
            tvUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: tapping ivPreviewXsz fails both id checks and sets slot 2. Any view
                    // other than the two jsz views would also fall to slot 2.
                    if (view.getId() == R.id.iv_preview_jsz || view.getId() == R.id.tv_upload_jsz) {
                        papersType = 1;
                    } else {
                        papersType = 2;
                    }
                    showUploadHintDialog();
                }
            });
        }
    }

    /**
     * Builds a fresh dialog on every tap. The hint image follows papersType, so the slot must be
     * set before this runs.
     */
    private void showUploadHintDialog() {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(DocumentsActivity.this);
        builder.setContentView(R.layout.dialog_upload_papers_hint).setTheme(R.style.DialogTheme).setCancelable(true);
        ImageView ivHint = (ImageView) builder.findViewById(R.id.iv_papers_type);
        if (papersType == 1) {
            ivHint.setBackgroundResource(R.mipmap.ic_jsz_hint);
        } else {
            ivHint.setBackgroundResource(R.mipmap.ic_xsz_hint);
        }
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint dialog closes before the permission check or the picker starts.
                uploadHintDialog.dismiss();
                cameraTask();
            }
        }, R.id.btn_upload);
        uploadHintDialog = builder.create();
        uploadHintDialog.show();
    }

    /**
     * EasyPermissions calls this method again when a request with this code grants all the listed
     * permissions, so a user who grants them reaches the picker without tapping again.
     */
    @AfterPermissionGranted(REQUEST_CODE_CAMERA_PERMISSION)
    public void cameraTask() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Only JPEG and PNG images are offered, with Glide loading the thumbnails. The result
            // returns under REQUEST_CODE_PICK_IMAGE.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG)).countable(false)
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                    .forResult(REQUEST_CODE_PICK_IMAGE);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), REQUEST_CODE_CAMERA_PERMISSION, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            List<Uri> uriList = Matisse.obtainResult(data);
            if (uriList != null && uriList.size() > 0) {
                uploadImage(uriList.get(0));
                return;
            }
        }
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            ToastUtils.showWithDuration("获取权限失败，请允许相机和存储权限", Toast.LENGTH_LONG);
        }
    }

    /**
     * The Uri is turned into a file path through UriUtils before upload. The progress dialog
     * closes on both outcomes, and a null result ends the flow without saving anything.
     */
    private void uploadImage(Uri uri) {
        loadingDialog.show();
        addDisposable(ServerRepository.uploadFile(UriUtils.getFilePathFromUri(this, uri), 2)
                .subscribe(new Consumer<UploadFileUrl>() {
                    public void accept(UploadFileUrl uploadFileUrl) throws Exception {
                        loadingDialog.dismiss();
                        if (uploadFileUrl != null) savePapersUrl(uploadFileUrl.getUrl());
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        loadingDialog.dismiss();
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    private void savePapersUrl(final String url) {
        // The slot is copied now because papersType changes if the user taps another slot before
        // the server answers; the success handler uses this copy. The matching URL field is
        // overwritten before the request so both URLs go to the server together. If the request
        // fails, the field keeps the new URL while the car and the views keep the old one.
        final int type = papersType;
        if (papersType == 1) {
            drivingLicenseUrl = url;
        } else {
            vehicleLicenseUrl = url;
        }
        addDisposable(ServerRepository.updatePlateNoImage(car.getPlateNo(), vehicleLicenseUrl, drivingLicenseUrl)
                .subscribe(new Consumer<ResponseWrapper>() {
                    public void accept(ResponseWrapper responseWrapper) throws Exception {
                        // The local car is synced only once the server has the URLs too.
                        car.setA(vehicleLicenseUrl);
                        car.setH(drivingLicenseUrl);
                        CarsRepository.syncCar(car);
                        // The image and preview views change only after the server call succeeds,
                        // in the slot that was tapped for this upload.
                        if (type == 1) {
                            ImageLoader.load(DocumentsActivity.this, url, getBinding().ivDrivingJsz);
                            // The preview now opens the new URL; setPreviewClick replaces the
                            // listener that pointed at the old one.
                            setPreviewClick(getBinding().ivDrivingJsz, url);
                            getBinding().tvUploadJsz.setVisibility(View.GONE);
                            getBinding().ivPreviewJsz.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.load(DocumentsActivity.this, url, getBinding().ivDrivingXsz);
                            setPreviewClick(getBinding().ivDrivingXsz, url);
                            getBinding().tvUploadXsz.setVisibility(View.GONE);
                            getBinding().ivPreviewXsz.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    /**
     * Binds a click on the photo to ImagePreviewActivity for path. setOnClickListener replaces any
     * earlier listener, so the latest URL is the one shown.
     */
    private void setPreviewClick(ImageView iv, final String path) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.start(DocumentsActivity.this, path);
            }
        });
    }

    /**
     * Shows photos already on the car. A non-empty getA fills the xsz slot and a non-empty getH
     * fills the jsz slot, and each falls back to its hint drawable if loading fails. A null or
     * empty URL leaves that slot's views as the layout defines them.
     */
    private void showExistingPapers() {
        if (car != null) {
            if (car.getA() != null && !car.getA().isEmpty()) {
                Glide.with(this).load(car.getA()).error(R.drawable.ic_xsz_hint).centerCrop().into(getBinding().ivDrivingXsz);
                getBinding().tvUploadXsz.setVisibility(View.GONE);
                getBinding().ivPreviewXsz.setVisibility(View.VISIBLE);
                setPreviewClick(getBinding().ivDrivingXsz, car.getA());
            }
            if (car.getH() != null && !car.getH().isEmpty()) {
                Glide.with(this).load(car.getH()).error(R.drawable.ic_jsz_hint).centerCrop().into(getBinding().ivDrivingJsz);
                getBinding().tvUploadJsz.setVisibility(View.GONE);
                getBinding().ivPreviewJsz.setVisibility(View.VISIBLE);
                setPreviewClick(getBinding().ivDrivingJsz, car.getH());
            }
        }
    }
}
