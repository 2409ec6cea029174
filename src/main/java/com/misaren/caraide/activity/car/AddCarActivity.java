/*
 * Runs the screen for adding a car, or editing one, by plate, VIN and engine number, optionally
 * filled in by scanning a vehicle licence photo. Intent extras choose the mode: a Car extra turns
 * on edit mode, a boolean locks the entry fields so only the series can change, and an image path
 * starts recognition at once. onCreate binds views, then listeners, then an RxBus subscription
 * that delivers the chosen series. saveCar validates the fields, checks for a duplicate plate and
 * saves through CarsRepository; on success it updates local storage, posts bus events and returns
 * to MainActivity. recognizeImage uploads the encoded photo on an io thread and fills the fields
 * from the parsed reply on the main thread.
 */
package com.misaren.caraide.activity.car;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.guide.widget.GuideView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.adapter.ProvinceAdapter;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.base.BasePermissionActivity;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.car.CarSeries;
import com.misaren.caraide.data.model.scanning.Identify;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.GuidePopup;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.util.dialog.MaskTransformation;
import com.misaren.caraide.holder.CarCountHolder;
import com.misaren.caraide.holder.CarHolder;
import com.misaren.caraide.holder.CarSeriesHolder;
import com.misaren.caraide.util.BitmapUtils;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.StringUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.view.LoadingDialog;
import com.misaren.caraide.view.OneKeyClearEditText;
import com.misaren.caraide.view.app.PopupHelper;
import com.misaren.caraide.view.mycamera.CameraActivity;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AddCarActivity extends BasePermissionActivity {
    /**
     * Extra key for the flag that locks plate, VIN and engine entry and shows the series row
     * instead of the notification row; initViews reads it with a default of false.
     */
    private static final String EXTRA_CAN_CHOOSE_CAR = "extra_can_choose_car";
    /**
     * Extra key for a photo path; when present, initViews starts recognition on it right after the
     * views are set up.
     */
    private static final String EXTRA_IMAGE_PATH = "extra_image_path";
    /**
     * 拍照请求
     */
    private static final int REQUEST_CAMERA_PERMISSION = 124;
    private static final String TAG = LogUtils.getClassTag(AddCarActivity.class);

    private Toolbar toolbar;
    private TextView seriesText;
    private TextView provinceText;
    private TextView feedbackText;
    private TextView textHint;
    private TextView noDocumentsText;
    private Button submitButton;
    private Button scanButton;
    private EditText plateNumberEdit;
    private OneKeyClearEditText vinEdit;
    private OneKeyClearEditText engineEdit;
    private TextView letterText;
    private SwitchCompat notifySwitch;

    private LoadingDialog loadingDialog;
    private PopupHelper provincePicker;
    public String title;
    private GuideView hintPopup;
    /**
     * The car passed in for editing, or null when adding; after a save its old plate is compared
     * with the new one to pick how storage is updated.
     */
    private Car car;
    /**
     * True only when a Car extra was supplied.
     */
    private boolean editMode = false;
    /**
     * Set only by the series event in subscribeSeries; while null, saveCar sends series id 0.
     */
    private CarSeries carSeries;
    /**
     * Built in saveCar and read again in the asynchronous success callback, so that callback sees
     * the plate of the save it belongs to.
     */
    private String plateNo;
    private boolean canChooseCar;
    /**
     * List position of the edited car, -1 when the extra is missing; forwarded unchanged in
     * CarCountHolder after a successful edit.
     */
    private int position = -1;

    /**
     * Opens the form to edit the given car; position travels back to listeners in the
     * CarCountHolder posted after saving.
     */
    public static void startForCar(Context context, Car car, int position, boolean canChooseCar) {
        Intent intent = new Intent(context, AddCarActivity.class);
        intent.putExtra("extra_car", car);
        intent.putExtra("extra_position", position);
        intent.putExtra(EXTRA_CAN_CHOOSE_CAR, canChooseCar);
        context.startActivity(intent);
    }

    /**
     * Opens an empty add form; with canChooseCar true the entry fields are locked.
     */
    public static void startForCanChoose(Context context, boolean canChooseCar) {
        Intent intent = new Intent(context, AddCarActivity.class);
        intent.putExtra(EXTRA_CAN_CHOOSE_CAR, canChooseCar);
        context.startActivity(intent);
    }

    /**
     * Opens the add form and runs plate recognition on imagePath as soon as initViews finishes.
     */
    public static void startWithImage(Context context, String imagePath, boolean canChooseCar) {
        Intent intent = new Intent(context, AddCarActivity.class);
        intent.putExtra(EXTRA_CAN_CHOOSE_CAR, canChooseCar);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);

        initViews();
        initListeners();

        subscribeSeries();
    }

    /**
     * Binds the views, fills them from a Car extra, chooses the layout for the mode, sets the
     * notification switch from the login state, and may start recognition.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        seriesText = findViewById(R.id.tv_series);
        provinceText = findViewById(R.id.tv_province);
        feedbackText = findViewById(R.id.btn_description);
        textHint = findViewById(R.id.text_hint);
        noDocumentsText = findViewById(R.id.btn_no_documents);
        submitButton = findViewById(R.id.btn_submit_save_msg);
        scanButton = findViewById(R.id.btn_scanning);
        plateNumberEdit = findViewById(R.id.et_plate_No);
        vinEdit = findViewById(R.id.et_VIN_number);
        engineEdit = findViewById(R.id.et_engine_number);
        letterText = findViewById(R.id.tv_abc);
        notifySwitch = findViewById(R.id.switch_receive_notification);
        RelativeLayout chooseCarLayout = findViewById(R.id.rl_choose_car);
        RelativeLayout receivePhoneLayout = findViewById(R.id.rl_receive_phone_number);
        feedbackText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noDocumentsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        car = getIntent().getParcelableExtra("extra_car");

        provincePicker = new PopupHelper(this);

        if (car != null) {
            editMode = true;
            position = getIntent().getIntExtra("extra_position", -1);

            // init all text
            String plateNo = car.getPlateNo();
            // The plate is split as one province character, one letter, then the rest, so
            // "京A12345" gives "京", "A" and "12345"; the plate needs at least two characters for
            // these substrings.
            plateNumberEdit.setText(plateNo.substring(2, plateNo.length()));
            provinceText.setText(plateNo.substring(0, 1));
            letterText.setText(plateNo.substring(1, 2));
            vinEdit.setText(car.getVIN());
            engineEdit.setText(car.getEngineNo());
            if (!TextUtils.isEmpty(car.getSeriesName())) {
                seriesText.setText(car.getSeriesName());
            }

            // set notify switch according to car
            notifySwitch.setChecked(car.getIssms() == 1);
        }

        // The later canChooseCar branch can overwrite this title, which is why setSupportActionBar
        // comes after both.
        toolbar.setTitle(editMode ? "修改车辆" : "添加车辆");

        canChooseCar = getIntent().getBooleanExtra(EXTRA_CAN_CHOOSE_CAR, false);
        // In this mode plate, VIN, engine, province and letter inputs are disabled and scanning is
        // hidden, so the series row is the only thing left to change.
        if (canChooseCar) {
            receivePhoneLayout.setVisibility(View.GONE);
            chooseCarLayout.setVisibility(View.VISIBLE);

            plateNumberEdit.setEnabled(false);
            vinEdit.setEnabled(false);
            scanButton.setVisibility(View.GONE);
            engineEdit.setEnabled(false);
            provinceText.setEnabled(false);
            letterText.setEnabled(false);

            submitButton.setText("保存");
            toolbar.setTitle("车辆信息");
        } else {
            chooseCarLayout.setVisibility(View.GONE);
            receivePhoneLayout.setVisibility(View.VISIBLE);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Created before recognizeImage can run at the end of this method, since recognition shows
        // this dialog straight away.
        loadingDialog = DialogHelper.createLoadingDialog(this);

        MaskTransformation maskTransformation = new MaskTransformation();
        plateNumberEdit.setTransformationMethod(maskTransformation);
        vinEdit.setTransformationMethod(maskTransformation);
        engineEdit.setTransformationMethod(maskTransformation);

        // This runs after the car-based setting above: logged in, a car being edited keeps its own
        // setting; logged out, the switch is off.
        if (LoginChecker.isLoggedIn()) {
            notifySwitch.setChecked(car == null || car.getIssms() == 1);
        } else {
            notifySwitch.setChecked(false);
        }

        // In edit mode the hint and underlined link offer feedback on wrong data instead of the
        // default text.
        if (editMode) {
            textHint.setText("确认车辆信息无误，但还是提示信息错误,可以");
            feedbackText.setText("反馈给我们");

        }
        // Kept last so every view and the loading dialog exist before recognition writes into
        // them.
        if (getIntent().getStringExtra(EXTRA_IMAGE_PATH) != null) {
            recognizeImage(getIntent().getStringExtra(EXTRA_IMAGE_PATH));

        }
    }

    private void initListeners() {
        seriesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen series does not come back through onActivityResult; it arrives as a
                // CarSeriesHolder on RxBus, handled in subscribeSeries.
                ChooseCarActivity.start(AddCarActivity.this);
            }
        });

        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Logged-out users cannot turn notifications on: the switch is forced off and a
                // registration dialog is shown.
                if (!LoginChecker.isLoggedIn()) {
                    notifySwitch.setChecked(false);
                    DialogHelper.showRegisteredDialog(AddCarActivity.this);
                }

            }
        });

        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //反馈车辆信息 error
                if (editMode) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddCarActivity.this);
                    alertDialog.setMessage("我已经核对过信息无误！");
                    alertDialog.setPositiveButton("立即反馈", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Disposable disposable = ServerRepository.submitFeedback("车辆信息错误反馈", LoginChecker.isLoggedIn() ? MainApp.getUserInfo().getPhone() + "优化后的--》用户Id=" + MainApp.getCurrentUserId() : "",
                                    "车牌号= " + car.getPlateNo() + " 车架号= " + car.getVIN() + " 发动机号= " + car.getEngineNo()
                                    , "1.1.8", Build.MODEL, Build.VERSION.RELEASE)
                                    .subscribe(new Consumer<ResponseWrapper>() {
                                        @Override
                                        public void accept(ResponseWrapper wrapper) throws Exception {
                                            ToastUtils.showWithDuration("您的车辆信息反馈我们已经收到\n如果有必要我们将会与您联系\n请不要重复提交反馈", Toast.LENGTH_LONG);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                            LogUtils.errorWithThrowable(TAG, e);
                                            ToastUtils.showError(e);
                                        }

                                    });
                            // Registered through addDisposable like the other subscriptions in
                            // this class.
                            addDisposable(disposable);
                        }
                    });
                    // A null listener here just lets the dialog close, leaving the form open for
                    // another check.
                    alertDialog.setNegativeButton("再核对一下信息", null);
                    alertDialog.show();
                } else {
                    WebViewActivity.start(AddCarActivity.this, "http://carhelper.example/h5/jswzbl/");
                }

            }
        });

        // < 没证件？
        noDocumentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showAlarmClockDialog(AddCarActivity.this);
            }
        });

        //  < 省
        provinceText.setOnClickListener(clickListener);

        //  < 字母
        letterText.setOnClickListener(clickListener);

        // < 扫描
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cameraTask opens the camera only once both camera and storage-write permissions
                // are held.
                cameraTask();
            }

        });

        // <  VIN 提示
        findViewById(R.id.btn_hint_VIN).setOnClickListener(clickListener);
        // <  engine 提示
        findViewById(R.id.btn_hint_engine).setOnClickListener(clickListener);
        // <  完成
        findViewById(R.id.btn_submit_save_msg).setOnClickListener(clickListener);

    }

    /**
     * One listener serves province, letter, both hint buttons and submit, dispatching on the view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_province:
                    // The same PopupHelper serves both pickers: showList replaces the list and
                    // callback each time, then showBelow anchors it under the tapped text.
                    provincePicker.showList(PopupHelper.provinces, new ProvinceAdapter.ProvinceClickListener() {
                        @Override
                        public void onProvinceClick(String province, int position) {
                            provinceText.setText(province);

                            provincePicker.dismiss();
                        }
                    });

                    provincePicker.showBelow(provinceText);
                    break;
                case R.id.tv_abc:
                    provincePicker.showList(PopupHelper.letters, new ProvinceAdapter.ProvinceClickListener() {
                        @Override
                        public void onProvinceClick(String letter, int position) {
                            letterText.setText(letter);
                            provincePicker.dismiss();
                        }
                    });
                    provincePicker.showBelow(letterText);
                    break;
                // No break here, so the VIN and engine hint buttons show the same image dialog.
                case R.id.btn_hint_VIN:

                case R.id.btn_hint_engine:
                    DialogHelper.showHintImageDialog(AddCarActivity.this);
                    break;
                case R.id.btn_submit_save_msg:
                    saveCar();

                    break;
                default:
                    break;

            }
        }
    };

    /**
     * The EasyPermissions annotation makes the library call this method again once request 124 is
     * granted, so the camera opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION)
    public void cameraTask() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The photo path comes back in onActivityResult through the IMG_PATH extra.
            CameraActivity.start(this, false);
        } else {
            EasyPermissions.requestPermissions(this, "调用相机需要请求权限", REQUEST_CAMERA_PERMISSION, perms);
        }
    }

    /**
     * 订阅车系选择事件
     */
    private void subscribeSeries() {
        // Runs on io and delivers on the main thread, because the handler writes the series label;
        // the stored carSeries supplies the id that saveCar sends.
        addDisposable(RxBus.observe(CarSeriesHolder.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CarSeriesHolder>() {
                    @Override
                    public void accept(CarSeriesHolder holder) throws Exception {
                        seriesText.setText(holder.carSeries.getSeries_name());
                        carSeries = holder.carSeries;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtils.errorWithThrowable(TAG, e);
                        ToastUtils.show2("选择车系失败，请稍后重试");
                    }
                }));
    }

    /**
     * Validates the form, rejects duplicate plates, saves, then updates local storage and notifies
     * other screens in a way that depends on edit and choose-car modes.
     */
    private void saveCar() {
        String number = plateNumberEdit.getText().toString();
        // The full plate joins province, letter and number before normalising, so "京", "A" and
        // "12345" become one code.
        plateNo = StringUtils.normalizeCode(provinceText.getText().toString() + letterText.getText().toString() + number);
        String vin = StringUtils.normalizeCode(vinEdit.getText().toString());
        String engineNo = StringUtils.normalizeCode(engineEdit.getText().toString());
        EditText errorEditText = null;

        // The number part must be alphanumeric and at least 5 characters long, so "1234" is
        // rejected with a toast and nothing is saved.
        if (!StringUtils.isAlphanumeric(number) || number.length() < 5) {
            ToastUtils.show2("请输入正确的车牌号码");
            return;
        }
        // Picks the first field to flag: a VIN shorter than 6 characters flags the VIN box,
        // otherwise an engine number shorter than 6 flags the engine box; for example VIN "ABC12"
        // flags the VIN.
        if (TextUtils.isEmpty(number)) {
            errorEditText = plateNumberEdit;
        } else if (!TextUtils.isEmpty(vin) && vin.length() >= 6) {
            if (TextUtils.isEmpty(engineNo) || engineNo.length() < 6) {
                errorEditText = engineEdit;
            }
        } else {
            errorEditText = vinEdit;
        }

        if (errorEditText != null) {
            // The flagged field shows its own hint as the error and the save stops here.
            errorEditText.setError(errorEditText.getHint());
        } else {
            if (!editMode && !vin.contains("****") || !engineNo.contains("****")) {
                if (!StringUtils.isAlphanumeric(vin)) {
                    ToastUtils.show2("请输入正确的车架号~");
                    return;
                } else if (!StringUtils.isAlphanumeric(engineNo)) {
                    ToastUtils.show2("请输入正确的发动机号");
                    return;
                }
            }
            // check duplicated plate
            if ((!editMode || car != null && !car.getPlateNo().equals(plateNo)) &&
                    CarsRepository.findCar(plateNo)) {
                ToastUtils.show2("已经添加过这辆车");
            } else {
                loadingDialog.show();
                // Notification is sent as 1 or 0, and series id 0 stands for no series chosen.
                final int notify = notifySwitch.isChecked() ? 1 : 0;
                final int seriesId = carSeries == null ? 0 : carSeries.getId();

                // The success branch builds a Car from the entered values, then writes local
                // storage according to the mode.
                addDisposable(CarsRepository.saveCar(plateNo, vin, engineNo, notify, seriesId, canChooseCar)
                        .subscribe(new Consumer<ResponseWrapper>() {
                            @Override
                            public void accept(ResponseWrapper wrapper) throws Exception {
                                loadingDialog.dismiss();
                                ToastUtils.show2(editMode ? "修改成功" : "添加成功");
                                Car cache = new Car(plateNo, vin, engineNo, DateUtils.getUpdateTime(), notify, carSeries);
                                if (editMode) {
                                    cache.setLoading(false);
                                    // Choose-car mode updates only the series; a changed plate
                                    // deletes the old record and syncs the new one; an unchanged
                                    // plate updates the record keyed by the old plate.
                                    if (canChooseCar) {
                                        CarsRepository.updateCarSystem(cache);
                                    } else if (!car.getPlateNo().equals(plateNo)) {
                                        CarsRepository.deleteCar(car, true);
                                        CarsRepository.syncCar(cache);
                                    } else {
                                        CarsRepository.updateCarMsg(cache, car.getPlateNo());
                                    }
                                    // With an unchanged plate, the stored row is reloaded by plate.
                                    // Otherwise the fresh cache is posted. position tells
                                    // receivers which list entry to refresh, and is -1 if none was
                                    // passed.
                                    RxBus.post(new CarCountHolder(car.getPlateNo().equals(plateNo) ?
                                            CarsRepository.findStored(plateNo) : cache, position));
                                } else {
                                    // A new car is bound to the account only when logged in; it is
                                    // then posted on the bus, tracked, synced and counted through
                                    // updateFirstInquire(1).
                                    if (LoginChecker.isLoggedIn()) {
                                        bindCar(plateNo, vin, engineNo, notify, seriesId);
                                    }
                                    RxBus.post(new CarHolder(cache));
                                    AdTracker.trackInquireCar(AddCarActivity.this);
                                    CarsRepository.syncCar(cache);
                                    TaskGoldRepository.updateFirstInquire(1);
                                }
                                // Both add and edit end by closing this screen and opening
                                // MainActivity with a fade.
                                finish();
                                MainActivity.start(AddCarActivity.this);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // On failure the loader closes and the error is shown, leaving the
                                // form filled so the user can retry.
                                loadingDialog.dismiss();
                                LogUtils.errorWithThrowable(TAG, e);
                                ToastUtils.showError(e);
                            }
                        }));
            }
        }
    }

    /**
     * 车辆绑定
     */
    public void bindCar(String plateNo, String vin, String engineNo, int isSms, int modelId) {
        ServerRepository.setBindCar(plateNo, vin, engineNo, isSms, modelId)
                .subscribe(new Consumer<ResponseWrapper>() {
                    @Override
                    public void accept(ResponseWrapper result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtils.errorWithThrowable(TAG, e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The popup is released before the base class finishes its own teardown.
        provincePicker.release();
        provincePicker = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code equal to CAMERA_FACING_BACK is handled; null data means the camera
        // returned no photo, and recognition is skipped.
        switch (requestCode) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                if (data == null) {
                    return;
                }

                recognizeImage(data.getStringExtra("IMG_PATH"));
        }
        // After every activity result, a long toast appears if camera or storage-read permission
        // is still missing.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ToastUtils.showWithDuration("获取权限失败，请允许相机和存储权限", Toast.LENGTH_LONG);
        }
    }

    /**
     * Shows the loader, then on an io thread encodes, signs and uploads the photo, and parses the
     * reply on the main thread to fill the form.
     */
    private void recognizeImage(String imagePath) {
        loadingDialog.show();
        addDisposable(Observable.just(imagePath).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String imgPath) throws Exception {
                // The photo is read as base64; sign3 is the signature of that string and is sent
                // in the query while the image goes in the form body.
                String base64String = BitmapUtils.encodeToBase64(imgPath);

                String sign3 = LoginChecker.sign(base64String);

                OkHttpClient client = new OkHttpClient();

                // A client with 20-second connect, read and write timeouts is built for each
                // recognition call.
                OkHttpClient.Builder builder = client.newBuilder();
                builder.readTimeout(20, TimeUnit.SECONDS);
                builder.writeTimeout(20, TimeUnit.SECONDS);
                builder.connectTimeout(20, TimeUnit.SECONDS);
                client = builder.build();

                // new request
                FormBody requestBody = new FormBody.Builder()
                        .add("image", base64String)
                        .build();
                // A TreeMap keeps the keys sorted, so joinParams produces the same order on every
                // call; sign2 signs that joined string plus the token suffix.
                SortedMap<String, String> params = new TreeMap<>();
                params.put("platform", "android");
                params.put("ver", "1.1.8");
                params.put("sign3", sign3);
                String token = "&token=YOUR_SIGN_TOKEN";
                String sign2 = LoginChecker.sign(LoginChecker.joinParams(params) + token);
                Request request = new Request.Builder()
                        .url("https://m.carhelper.example/api/ai/driving.ashx?sign2=" + sign2 + "&platform=android&ver=1.1.8&sign3=" + sign3)
                        .post(requestBody)
                        .build();

                //获取response
                Response response = client.newCall(request).execute();
                // A non-success HTTP code closes the response and throws an IOException, which
                // reaches the error consumer below.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                // The raw body text is returned so the main-thread consumer can parse it with
                // Gson.
                return response.body().string();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String jsonData) throws Exception {
                LogUtils.info("Json数据==", jsonData);
                loadingDialog.dismiss();

                Identify identify = new Gson().fromJson(jsonData, Identify.class);
                // Status 0 means recognition worked; any other status shows the server message as
                // a toast.
                if (identify.getStatus() == 0) {
                    String licensePlate = identify.getData().getC();
                    if (!licensePlate.equals("")) {
                        LogUtils.info("车牌号==", licensePlate);
                        // A plate starting with a Chinese character is split into province, letter
                        // and the rest; otherwise province and letter are cleared and the whole
                        // string goes into the number box, so "A12345" gives "", "" and "A12345".
                        if (StringUtils.isChineseChar(licensePlate.charAt(0))) {
                            provinceText.setText(licensePlate.substring(0, 1));
                            letterText.setText(licensePlate.substring(1, 2));
                            plateNumberEdit.setText(licensePlate.substring(2, licensePlate.length()));
                        } else {
                            provinceText.setText("");
                            letterText.setText("");
                            plateNumberEdit.setText(licensePlate.substring(0, licensePlate.length()));
                        }
                    }
                    // An empty VIN or engine result leaves whatever the user already typed.
                    if (!identify.getData().getC2().equals("")) {
                        vinEdit.setText(identify.getData().getC2());
                    }
                    if (!identify.getData().getC3().equals("")) {
                        engineEdit.setText(identify.getData().getC3());
                    }

                    // After filling, a dialog reminds the user that scanned values may be wrong
                    // and should be checked before submitting.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddCarActivity.this);
                    alertDialog.setMessage("证件扫描结果可能会存在误差，请认真核对信息后提交");
                    alertDialog.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    ToastUtils.show2(identify.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the loader closes and the message is only logged, with no toast.
                loadingDialog.dismiss();
                LogUtils.error(TAG, throwable.getMessage());
            }
        }));
    }

    /**
     * The first-time flag is read when this method is called, not after the 800 ms delay; if it
     * was true, a guide points at the scan button, and its button marks the flag done so the guide
     * does not appear again.
     */
    private void showScanGuide() {
        addDisposable(Observable.just(AppSettings.isFirstOpenIdentify()).delay(800, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean shouldShow) throws Exception {
                if (shouldShow) {
                    // The popup is kept in a field so the guide's own button listener can hide it.
                    hintPopup = GuidePopup.showGuide(AddCarActivity.this, scanButton, "无需手动输入，扫描行驶证识别快速查询", "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppSettings.markFirstOpenIdentifyDone();
                            hintPopup.hide();
                        }
                    });
                }
            }
        }));
    }
}
