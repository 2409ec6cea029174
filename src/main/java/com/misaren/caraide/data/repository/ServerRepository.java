/*
 * Single entry point for the back end. Each method builds its ServerApi call through
 * RetrofitManager, then either applies unWrap, which emits the reply's payload, or verify, which
 * emits the ResponseWrapper itself. Some calls also carry a signature over their sorted
 * parameters, made with sign2 or the same LoginChecker steps. Every method returns a cold
 * Observable, so nothing is sent until something subscribes, and each subscription sends the
 * request again.
 */
package com.misaren.caraide.data.repository;

import com.misaren.caraide.BuildConfig;
import com.misaren.caraide.data.model.AppUpdate;
import com.misaren.caraide.data.model.Bulletin;
import com.misaren.caraide.data.model.OilPrice;
import com.misaren.caraide.data.model.OrderData;
import com.misaren.caraide.data.model.PointData;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.SubmitOrderData;
import com.misaren.caraide.data.model.UploadFileUrl;
import com.misaren.caraide.data.model.Weather;
import com.misaren.caraide.data.model.accumulation.Coupon;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.car.CarLogo;
import com.misaren.caraide.data.model.car.CarSeries;
import com.misaren.caraide.data.model.car.DocumentInquiry;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.data.model.coupon.ExchangeRecords;
import com.misaren.caraide.data.model.coupon.ExchangeType;
import com.misaren.caraide.data.model.fuelcard.FueCardMoney;
import com.misaren.caraide.data.model.fuelcard.FuelCardOrder;
import com.misaren.caraide.data.model.fuelcard.FuelCardOrders;
import com.misaren.caraide.data.model.taskgold.TaskStatus;
import com.misaren.caraide.data.model.user.UserDetail;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.model.weixin.Sign;
import com.misaren.caraide.data.model.weixin.WeixinPay;
import com.misaren.caraide.data.remote.RetrofitManager;
import com.misaren.caraide.data.remote.api.ServerApi;
import com.misaren.caraide.dialog.LoginChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The main back end's calls. Wrapped replies are checked and unwrapped (RxRepository), and arrive
 * on the main thread; the unwrapped replies (weather, pay signs) come raw and the callers pick the
 * threads.
 */
public class ServerRepository {

    /**
     * Sent as a query parameter and included in signatures. It matches the value
     * CommonParamsInterceptor adds, so the signed platform and the sent platform agree.
     */
    private static final String PLATFORM = "android";
    /**
     * Appended, leading & included, to the joined parameters before LoginChecker.sign; it is never
     * passed to the API as an argument of its own.
     */
    private static final String TOKEN = "&token=YOUR_SIGN_TOKEN";

    /**
     * Looks the service up on every call; this class holds no instance of it.
     */
    private static ServerApi api() {
        return RetrofitManager.getService();
    }

    /**
     * sign2 of a call: the sorted parameters plus platform and version, with the token appended
     * (as AddCarActivity signs the licence scan).
     */
    private static String sign2(SortedMap<String, String> params) {
        // Changes the caller's map: platform and ver go into the TreeMap, so they are sorted among
        // the other keys before joining. For getPhoneCode the keys come out as phone, platform,
        // ver. The same values must then be sent as query parameters, or the server's check cannot
        // match.
        params.put("platform", PLATFORM);
        params.put("ver", BuildConfig.VERSION_NAME);
        return LoginChecker.sign(LoginChecker.joinParams(params) + TOKEN);
    }

    public static Observable<TaskStatus> getTaskStatus() {
        return api().getTaskStatus().compose(RxRepository.<TaskStatus>unWrap());
    }

    /**
     * wx is what WeChat's sign-in handed back (the auth code); the server resolves it.
     */
    public static Observable<UserInfo> bindWeiChat(String phone, String code, String wx) {
        return api().bindWeiChat(phone, code, wx).compose(RxRepository.<UserInfo>unWrap());
    }

    public static Observable<UserInfo> userLogin(String phone, String psw) {
        return api().userLogin(phone, psw).compose(RxRepository.<UserInfo>unWrap());
    }

    public static Observable<UserInfo> userRegister(String phone, String code, String psw) {
        return api().userRegister(phone, code, psw).compose(RxRepository.<UserInfo>unWrap());
    }

    public static Observable<ResponseWrapper> getPhoneCode(String phone) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        // Only phone is signed, together with the platform and ver that sign2 adds. Those two are
        // then passed explicitly with the same values, so the interceptor leaves them unchanged.
        String sign2 = sign2(params);
        return api().getPhoneCode(phone, PLATFORM, BuildConfig.VERSION_NAME, sign2).compose(RxRepository.verify());
    }

    public static Observable<ResponseWrapper> updatePassword(String phone, String code, String psw) {
        return api().updatePassword(phone, code, psw).compose(RxRepository.verify());
    }

    public static Observable<ResponseWrapper> submitFeedback(String name, String phone, String msg, String mver, String model, String verid) {
        return api().submitFeedback(name, phone, msg, mver, model, verid).compose(RxRepository.verify());
    }

    /**
     * Adds the car to the user's account list (p "add"; deleteCar sends "del" to the same endpoint).
     */
    public static Observable<ResponseWrapper> setBindCar(String plateNo, String vin, String engineNo, int isSms, int seriesId) {
        return api().setBindCar(plateNo, vin, engineNo, isSms, seriesId, "add").compose(RxRepository.verify());
    }

    public static Observable<ResponseWrapper> deleteCar(String plateNo) {
        // The action string comes first here, while setBindCar's API method takes it last.
        return api().deleteCar("del", plateNo).compose(RxRepository.verify());
    }

    /**
     * Sends the car's whole set of form values; CarsRepository.saveCar chooses between this call
     * and updateCarSeries.
     */
    public static Observable<ResponseWrapper> submitCar(String plateNo, String vin, String engineNo, int isSms) {
        return api().submitCar(plateNo, vin, engineNo, isSms).compose(RxRepository.verify());
    }

    public static Observable<ResponseWrapper> updateCarSeries(String plateNo, int seriesId) {
        return api().updateCarSeries(plateNo, seriesId).compose(RxRepository.verify());
    }

    /**
     * CarsRepository.syncCars merges this list into the phone's table.
     */
    public static Observable<List<Car>> getCarList() {
        return api().getCarList().compose(RxRepository.<List<Car>>unWrap());
    }

    public static Observable<ResponseWrapper> setSMSRemind(String status, String plateNo) {
        // The API method receives the arguments in the reverse order of this method's parameters:
        // plateNo first, then status.
        return api().setSMSRemind(plateNo, status).compose(RxRepository.verify());
    }

    public static Observable<List<CarLogo>> getCarLogos() {
        return api().getCarLogos().compose(RxRepository.<List<CarLogo>>unWrap());
    }

    public static Observable<List<CarSeries>> getCarSeries(int logoId) {
        return api().getCarSeries(logoId).compose(RxRepository.<List<CarSeries>>unWrap());
    }

    /**
     * A picture that belongs to no order: type 1 = avatar, 2 = car papers.
     */
    public static Observable<UploadFileUrl> uploadFile(String filePath, int type) {
        // An empty orderid and flag "0" mark the upload as tied to no order, and type is sent as
        // text.
        return uploadFile("", filePath, String.valueOf(type), "0");
    }

    /**
     * Multipart parts: orderid, type (the paper's index or type), p (flag), file.
     */
    public static Observable<UploadFileUrl> uploadFile(String orderId, String filePath, String type, String flag) {
        // The path is not checked here; a missing file only fails when OkHttp writes the request
        // body.
        File file = new File(filePath);
        MultipartBody.Part orderPart = MultipartBody.Part.createFormData("orderid", orderId);
        MultipartBody.Part typePart = MultipartBody.Part.createFormData("type", type);
        MultipartBody.Part flagPart = MultipartBody.Part.createFormData("p", flag);
        // file.getName() becomes the part's filename, so only the last path segment reaches the
        // server.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        return api().uploadFile(orderPart, typePart, flagPart, filePart).compose(RxRepository.<UploadFileUrl>unWrap());
    }

    public static Observable<ResponseWrapper> updatePlateNoImage(String plateNo, String vehicleLicenseUrl, String drivingLicenseUrl) {
        return api().updatePlateNoImage(plateNo, vehicleLicenseUrl, drivingLicenseUrl).compose(RxRepository.verify());
    }

    public static Observable<DocumentInquiry> getDocumentInquiry(String license, String fileNumber) {
        SortedMap<String, String> params = new TreeMap<>();
        // The signed keys are the server's parameter names, not the Java names, and sorting puts
        // them in the order licenseid, licensenum, platform, ver.
        params.put("licensenum", license);
        params.put("licenseid", fileNumber);
        String sign2 = sign2(params);
        return api().getDocumentInquiry(license, fileNumber, PLATFORM, BuildConfig.VERSION_NAME, sign2)
                .compose(RxRepository.<DocumentInquiry>unWrap());
    }

    public static Observable<ArrayList<ViolationData>> getViolationList(String plateNo, String vin, String engineNo) {
        SortedMap<String, String> params = new TreeMap<>();
        // The signing order here is c, c2, c3, platform, ver, and the API receives the same three
        // values in the same order.
        params.put("c", plateNo);
        params.put("c2", vin);
        params.put("c3", engineNo);
        String sign2 = sign2(params);
        return api().getViolationList(plateNo, vin, engineNo, PLATFORM, BuildConfig.VERSION_NAME, sign2)
                .compose(RxRepository.<ArrayList<ViolationData>>unWrap());
    }

    /**
     * banner: the home-page image; otherwise the scrolling notice.
     */
    public static Observable<Bulletin> getBulletin(boolean banner) {
        // Both endpoints share one payload type; banner only chooses which one is called.
        return (banner ? api().getImageBulletin() : api().getBulletin()).compose(RxRepository.<Bulletin>unWrap());
    }

    public static Observable<Weather> getWeather(String city) {
        // Neither unwrapped nor verified, so a failure status inside the body still arrives as a
        // normal item.
        return api().getWeather(city);
    }

    public static Observable<OilPrice> getOilPrice(String city) {
        return api().getOilPrice(city).compose(RxRepository.<OilPrice>unWrap());
    }

    public static Observable<FueCardMoney> getFueCardMoneys() {
        return api().getFueCardMoneys().compose(RxRepository.<FueCardMoney>unWrap());
    }

    public static Observable<List<FuelCardOrders>> getFuelCardOrdersList(int userId, int page, int size) {
        return api().getFuelCardOrdersList(userId, page, size).compose(RxRepository.<List<FuelCardOrders>>unWrap());
    }

    public static Observable<FuelCardOrder> submitFuelCardOrder(int userId, float money, float totalAmount, String phone, String cardNo) {
        // Builds its own TreeMap and skips sign2, so platform and ver are not signed here and are
        // not passed explicitly; the interceptor still adds them. The keys sort as card_no, money,
        // phone, total_amount, user_id.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("user_id", String.valueOf(userId));
        // Float.toString formats the amounts, so 100f becomes "100.0"; the API must send money and
        // totalAmount in the same form, or the signature will not match.
        params.put("money", String.valueOf(money));
        params.put("total_amount", String.valueOf(totalAmount));
        params.put("phone", phone);
        params.put("card_no", cardNo);
        // Same hashing as sign2: the joined sorted parameters with the token appended, passed to
        // LoginChecker.sign.
        String sign = LoginChecker.sign(LoginChecker.joinParams(params) + TOKEN);
        return api().submitFuelCardOrder(userId, money, totalAmount, phone, cardNo, sign)
                .compose(RxRepository.<FuelCardOrder>unWrap());
    }

    public static Observable<WeixinPay> fuelCardWeixinPay(String orderId, int userId, String tradeType, String ip) {
        // tradeType and ip pass straight through, and the WeixinPay payload is unwrapped, unlike
        // in getWeixinPaySign.
        return api().fuelCardWeixinPay(orderId, userId, tradeType, ip).compose(RxRepository.<WeixinPay>unWrap());
    }

    public static Observable<Sign> fuelCardAliPay(String orderId, int userId) {
        return api().fuelCardAliPay(orderId, userId).compose(RxRepository.<Sign>unWrap());
    }

    public static Observable<WeixinPay> getWeixinPaySign(String orderNo, int type) {
        // Returned raw, without unWrap or verify, so the caller must check that the payment fields
        // are present before using them.
        return api().getWeixinPaySign(orderNo, type);
    }

    public static Observable<Sign> getPaySign(String orderNo, int type) {
        // Returned raw, so the caller must check the Sign's status and msg itself before using its
        // sign.
        return api().getPaySign(orderNo, type);
    }

    public static Observable<ResponseWrapper> receiveCoupon(String code) {
        return api().receiveCoupon(code).compose(RxRepository.verify());
    }

    public static Observable<List<Coupon>> getCouponList(int page, int status) {
        return api().getCouponList(page, status).compose(RxRepository.<List<Coupon>>unWrap());
    }

    public static Observable<List<ExchangeType>> getExchangeList(int page) {
        return api().getExchangeList(page).compose(RxRepository.<List<ExchangeType>>unWrap());
    }

    public static Observable<ArrayList<ExchangeRecords>> getExchangeRecordingList(int page) {
        return api().getExchangeRecordingList(page).compose(RxRepository.<ArrayList<ExchangeRecords>>unWrap());
    }

    public static Observable<List<PointData>> getPoints(int page) {
        return api().getPoints(page).compose(RxRepository.<List<PointData>>unWrap());
    }

    public static Observable<ResponseWrapper> exchangeCoupon(int id, String msg) {
        // id and msg pass straight to the exchange endpoint, and only the reply's status is
        // verified.
        return api().exchangeCoupon(id, msg).compose(RxRepository.verify());
    }

    public static Observable<AppUpdate> getAppUpdate() {
        // Sends VERSION_CODE, the integer build number, whereas the ver parameter carries
        // VERSION_NAME.
        return api().appUpdate(BuildConfig.VERSION_CODE).compose(RxRepository.<AppUpdate>unWrap());
    }

    public static Observable<ResponseWrapper> updateUserInfo(String name, String imageUrl) {
        return api().updateUserInfo(name, imageUrl).compose(RxRepository.verify());
    }

    public static Observable<UserDetail> getUserInfo() {
        return api().getUserInfo().compose(RxRepository.<UserDetail>unWrap());
    }

    public static Observable<OrderData> getOrderData(String orderId) {
        return api().getOrderSingle(orderId).compose(RxRepository.<OrderData>unWrap());
    }

    public static Observable<List<OrderData>> getOrderRecords(int page, String plateNo) {
        return api().getOrderRecords(page, plateNo).compose(RxRepository.<List<OrderData>>unWrap());
    }

    public static Observable<SubmitOrderData> submitOrder(String plateNo, String violationId, String name, String phone,
                                                          int couponId, String code, String dirNo, String dirFileNo) {
        // The last two arguments are swapped relative to this method's parameters: dirFileNo is
        // passed before dirNo.
        return api().submitOrder(plateNo, violationId, name, phone, couponId, code, dirFileNo, dirNo)
                .compose(RxRepository.<SubmitOrderData>unWrap());
    }
}
