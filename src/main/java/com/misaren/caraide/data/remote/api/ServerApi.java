/*
 * Declares the app's backend calls for Retrofit, which RetrofitManager turns into one shared
 * implementation. Relative paths such as Login.ashx resolve against the base URL, while methods
 * with an absolute URL go straight to that address. Each method returns an RxJava Observable, so
 * the request is only sent when something subscribes. Gson parses the body into the declared type,
 * usually a ResponseWrapper around the payload. Several paths are reached by more than one method,
 * and those methods differ only in the keys they send.
 */
package com.misaren.caraide.data.remote.api;

import io.reactivex.Observable;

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
import com.misaren.caraide.data.model.scanning.KeyBen;
import com.misaren.caraide.data.model.taskgold.TaskStatus;
import com.misaren.caraide.data.model.user.UserDetail;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.model.weixin.Sign;
import com.misaren.caraide.data.model.weixin.WXUserInfo;
import com.misaren.caraide.data.model.weixin.WeixinPay;
import com.misaren.caraide.data.model.weixin.WxTokenInfo;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * setBindCar and deleteCar share Setdbcllist.ashx, and exchangeCoupon and receiveCoupon share
 * Excyhq.ashx; each pair is told apart only by its query keys. setBindCar sends isSms under p2,
 * while submitCar sends it under issms, and both send plateNumber, vin and engineNo as c, c2 and
 * c3.
 */
public interface ServerApi {
    @GET("Getuserjfstatus.ashx")
    Observable<ResponseWrapper<TaskStatus>> getTaskStatus();

    /**
     * Uses the same Login.ashx path as userLogin but as a GET, so phone, yzm and wxopenid travel
     * in the query string rather than in a form body.
     */
    @GET("Login.ashx")
    Observable<ResponseWrapper<UserInfo>> bindWeiChat(@Query("phone") String phone, @Query("yzm") String yzm, @Query("wxopenid") String wxopenid);

    @FormUrlEncoded
    @POST("Login.ashx")
    Observable<ResponseWrapper<UserInfo>> userLogin(@Field("phone") String phone, @Field("psw") String psw);

    /**
     * The Java parameter password is sent under the form key psw; only the annotation value
     * decides the name on the wire.
     */
    @FormUrlEncoded
    @POST("signUser.ashx")
    Observable<ResponseWrapper<UserInfo>> userRegister(@Field("phone") String phone, @Field("yzm") String yzm, @Field("psw") String password);

    /**
     * Both this and signIn call Qd.ashx; this one adds p, so p=3 gives Qd.ashx?p=3, while signIn
     * sends the bare path.
     */
    @GET("Qd.ashx")
    Observable<ResponseWrapper> requestTaskGold(@Query(value = "p") int p);

    @GET("Qd.ashx")
    Observable<ResponseWrapper> signIn();

    /**
     * 获取汽车列表
     */
    @GET("Getbdcllist.ashx")
    Observable<ResponseWrapper<List<Car>>> getCarList();

    /**
     * 设置车辆代办是否发送短信提醒
     */
    @GET("Setdbclsms.ashx")
    Observable<ResponseWrapper> setSMSRemind(@Query("p") String plateNumber,@Query("c") String status);

    /**
     * 提交车辆信息
     */
    @GET("Setclinfo.ashx")
    Observable<ResponseWrapper> submitCar(@Query("c") String plateNumber,@Query("c2") String vin,@Query("c3") String engineNo,@Query("issms") int isSms);

    /**
     * 更新车辆正面照
     */
    @GET("Setclbdzjinfo.ashx")
    Observable<ResponseWrapper> updatePlateNoImage(@Query("c") String plateNumber, @Query("a") String vehicleLicenseUrl, @Query("h") String drivingLicenseUrl);

    /**
     * 更新车辆车系
     */
    @GET("Setclbdcxinfo.ashx")
    Observable<ResponseWrapper> updateCarSeries(@Query("c") String plateNumber, @Query("cxid") int carSeries);

    /**
     * 设置绑定列表汽车 依靠车系id
     */
    @GET("Setdbcllist.ashx")
    Observable<ResponseWrapper> setBindCar(@Query("c") String plateNumber,@Query("c2") String vin, @Query("c3") String engineNo,@Query("p2") int isSms,@Query("cxid") int carSeriesId,@Query("p") String status);

    /**
     * 删除绑定列表中的汽车
     */
    @GET("Setdbcllist.ashx")
    Observable<ResponseWrapper> deleteCar(@Query("p") String status,@Query("c") String plateNumber);

    /**
     * 驾驶证查询
     */
    @GET("Jszcf.ashx")
    Observable<ResponseWrapper<DocumentInquiry>> getDocumentInquiry(@Query("licensenum") String licenseNum,
                                                           @Query("licenseid") String licenseid,
                                                           @Query("platform") String platform,
                                                           @Query("ver") String ver,
                                                           @Query("sign2") String sign2);

    /**
     * 获取电子违章
     */
    @GET("Getwzlist.ashx")
    Observable<ResponseWrapper<ArrayList<ViolationData>>> getViolationList(@Query("c") String plateNumber,@Query("c2") String vin,@Query("c3") String engineNo,@Query("platform") String platform,@Query("ver") String ver,@Query("sign2") String sign2);

    /**
     * 申请理赔
     */
    @GET("Setdzinfo.ashx")
    Observable<ResponseWrapper<SubmitOrderData>> submitOrder(@Query("c") String plateNumber,@Query("wzid") String violationId,@Query("lxr") String name,
                                                    @Query("phone") String phone,
                                                    @Query("Yhjid") int couponId,
                                                    @Query("yzm") String code,
                                                    @Query("dirfileno") String drivingLicense,
                                                    @Query("dirno") String identity);

    /**
     * 获取订单列表
     */
    @GET("Getdzlist.ashx")
    Observable<ResponseWrapper<List<OrderData>>> getOrderRecords(@Query("page") int page,
                                                        @Query("c") String plateNumber);

    /**
     * Overloads the getOrderRecords above on the same path: an int second argument selects this
     * one and sends statue, while a String selects the other and sends c. For example,
     * getOrderRecords(1, 2) requests Getdzlist.ashx?page=1&statue=2. getOrderRecords(1, null) can
     * only match the String version, and Retrofit drops the null c, leaving page=1.
     */
    @GET("Getdzlist.ashx")
    Observable<ResponseWrapper<List<OrderData>>> getOrderRecords(@Query("page") int page,
                                                        @Query("statue") int statue);

    /**
     * 获取订单详情
     */
    @GET("Getdzinfo.ashx")
    Observable<ResponseWrapper<OrderData>> getOrderSingle(@Query("orderid") String orderId);

    /**
     * 获取积分列表
     */
    @GET("Getjflist.ashx")
    Observable<ResponseWrapper<List<PointData>>> getPoints(@Query("page") int page);

    /**
     * 意见反馈
     */
    @GET("setfk.ashx")
    Observable<ResponseWrapper> submitFeedback(@Query("name")String name,
                                      @Query("phone")String phone,
                                      @Query("msg")String msg,
                                      @Query("mver")String mver,
                                      @Query("model")String model,
                                      @Query("verid")String verid);

    /**
     * 获取兑换列表
     */
    @GET("Getlplist.ashx")
    Observable<ResponseWrapper<List<ExchangeType>>> getExchangeList(@Query("page") int page);

    /**
     * 获取兑换记录
     */
    @GET("mylplist.ashx")
    Observable<ResponseWrapper<ArrayList<ExchangeRecords>>> getExchangeRecordingList(@Query("page") int page);

    /**
     * 兑换优惠券
     */
    @GET("Excyhq.ashx")
    Observable<ResponseWrapper> exchangeCoupon(@Query("id") int couponId,@Query("msg") String msg);

    /**
     * 领取优惠券
     */
    @GET("Excyhq.ashx")
    Observable<ResponseWrapper> receiveCoupon(@Query("p") String couponId);

    /**
     * 获取优惠券列表
     */
    @GET("Getyhjlist.ashx")
    Observable<ResponseWrapper<List<Coupon>>> getCouponList(@Query("page") int page, @Query("status") int status);

    /**
     * Parsed straight into Weather with no ResponseWrapper; the city value is percent-encoded as
     * UTF-8, so non-ASCII city names are sent encoded.
     */
    @GET("gettq.ashx")
    Observable<Weather> getWeather(@Query("city") String city);



    /**
     * An absolute URL, so the base URL is ignored, but the shared client's interceptor and cache
     * still apply. The three credentials go in the query string, and the reply maps directly to
     * KeyBen.
     */
    @GET("https://aip.baidubce.com/oauth/2.0/token")
    Observable<KeyBen> getAuth(@Query("grant_type")String grant_type,@Query("client_id")String client_id,@Query("client_secret")String client_secret);

    /**
     * grant_type stays fixed in the annotation URL, and Retrofit appends appid, secret and code
     * after it with &; the reply is a bare WxTokenInfo.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    Observable<WxTokenInfo> getWxAccessToken(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String code);

    /**
     * lang stays fixed in the URL, with access_token and openid appended; the reply is parsed
     * directly into WXUserInfo.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo?lang=zh_CN")
    Observable<WXUserInfo> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    /**
     * Takes the same city query as getWeather, but this payload arrives inside ResponseWrapper.
     */
    @GET("getqy.ashx")
    Observable<ResponseWrapper<OilPrice>> getOilPrice(@Query("city") String city);


    /**
     * 支付宝获取到签名
     */
    @GET("gggasdasd.ashx")
    Observable<Sign> getPaySign(@Query("orderid") String orderid, @Query("p") int type);


    /**
     * 微信获取到签名
     */
    @GET("wxnuvbuabuasd.ashx")
    Observable<WeixinPay> getWeixinPaySign(@Query("orderid") String orderid, @Query("p") int type);


    /**
     * Form POST of name and img; the imageUrl argument is sent as img exactly as given, with no
     * check here.
     */
    @FormUrlEncoded
    @POST("Setuserinfo.ashx")
    Observable<ResponseWrapper> updateUserInfo(@Field("name") String name, @Field("img") String imageUrl);

    /**
     * Takes no arguments and parses into UserDetail, a different type from the UserInfo that the
     * login calls return.
     */
    @GET("Getuserinfo.ashx")
    Observable<ResponseWrapper<UserDetail>> getUserInfo();



    /**
     * An absolute URL outside the base path; the int is form-encoded in decimal, so 12 is sent as
     * version_code=12.
     */
    @FormUrlEncoded
    @POST("https://py.carservice.example/app/update")
    Observable<ResponseWrapper<AppUpdate>> appUpdate(@Field("version_code") int version_code);

    /**
     * Sends the same phone, yzm and psw form keys as userRegister, but to a different path.
     */
    @FormUrlEncoded
    @POST("setNewUserPSW.ashx")
    Observable<ResponseWrapper> updatePassword(@Field("phone") String phone, @Field("yzm") String yzm, @Field("psw") String password);

    /**
     * platform, ver and sign2 arrive ready-made from the caller, as in getDocumentInquiry and
     * getViolationList; nothing in this interface computes or checks sign2.
     */
    @GET("Getyzm.ashx")
    Observable<ResponseWrapper> getPhoneCode(@Query("phone") String phone,
                              @Query("platform") String platform,
                              @Query("ver") String ver,
                                    @Query("sign2") String sign2);

    /**
     * This and getBulletin read different absolute paths but parse into the same Bulletin payload.
     */
    @GET("http://py.carservice.example/image/home")
    Observable<ResponseWrapper<Bulletin>> getImageBulletin();

    @GET("http://py.carservice.example/bulletin")
    Observable<ResponseWrapper<Bulletin>> getBulletin();


    @GET("http://py.carservice.example/type/oilcard/sell")
    Observable<ResponseWrapper<FueCardMoney>> getFueCardMoneys();

    @GET("http://py.carservice.example/car/logos")
    Observable<ResponseWrapper<List<CarLogo>>> getCarLogos();

    @GET("http://py.carservice.example/car/series/{carId}")
    Observable<ResponseWrapper<List<CarSeries>>> getCarSeries(@Path("carId") int carId);


    /**
     * Float fields are form-encoded by their string form, so a money of 100f is sent as
     * money=100.0; sign is passed in already computed.
     */
    @FormUrlEncoded
    @POST("https://py.carservice.example/order/oil")
    Observable<ResponseWrapper<FuelCardOrder>> submitFuelCardOrder(@Field("user_id") int user_id,
                                                          @Field("money") float money,
                                                          @Field("total_amount") float total_amount,
                                                          @Field("phone") String phone,
                                                          @Field("card_no") String card_no,
                                                          @Field("sign") String sign);

    /**
     * Here the Sign payload comes inside ResponseWrapper, while getPaySign returns Sign bare.
     */
    @FormUrlEncoded
    @POST("https://py.carservice.example/pay/alipay/oil/sign")
    Observable<ResponseWrapper<Sign>> fuelCardAliPay(@Field("order_id") String order_id,
                                      @Field("user_id") int user_id);


    /**
     * Adds trade_type and ip to the form as given, and wraps WeixinPay in ResponseWrapper, unlike
     * getWeixinPaySign.
     */
    @FormUrlEncoded
    @POST("https://py.carservice.example/pay/wechat/oil")
    Observable<ResponseWrapper<WeixinPay>> fuelCardWeixinPay(@Field("order_id") String order_id,
                                              @Field("user_id") int user_id,
                                              @Field("trade_type") String trade_type,
                                              @Field("ip") String ip);


    /**
     * The three ints fill the path segments in order, so user 7, page 1, size 20 gives
     * order/oil/7/1/20; swapping page and size requests a different slice with no error.
     */
    @GET("https://py.carservice.example/order/oil/{user_id}/{page}/{size}")
    Observable<ResponseWrapper<List<FuelCardOrders>>> getFuelCardOrdersList(@Path("user_id") int user_id,
                                                                   @Path("page") int page,
                                                                   @Path("size") int size);


    /** 上传 multipart/form-data 请求 */
    @Multipart
    @POST("Updatefile.ashx")
    Observable<ResponseWrapper<UploadFileUrl>> uploadFile(@Part MultipartBody.Part orderPart,
                                                 @Part MultipartBody.Part typePart,
                                                 @Part MultipartBody.Part flagPart,
                                                 @Part MultipartBody.Part filePart);
}
