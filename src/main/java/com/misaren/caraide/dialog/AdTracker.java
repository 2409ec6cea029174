/*
 * Records user actions with an analytics service. Each static method builds a new map holding one
 * readable label under a shared key. It then passes that map to EventAgent.trackEvent, together
 * with a fixed event id and the same integer argument. No state is kept between calls and no call
 * order is needed; each method only passes the caller's Context along. To track a new action, copy
 * the three-line pattern with a new label and a new event id.
 */
package com.misaren.caraide.dialog;

import android.content.Context;

import com.analytics.event.EventAgent;

import java.util.HashMap;
import java.util.Map;

public class AdTracker {

    /**
     * Every method stores its label under this one property key, so all events carry the label in
     * the same attribute. Renaming the key changes that attribute name for every event at once.
     */
    private static final String advertisementNameKey = "advertisementName";

    /**
     * Every trackEvent call in this class receives this value unchanged as its last argument. Its
     * effect is decided inside EventAgent, so changing it affects all events together.
     */
    private static final int clickType = 1;

    //视频点击
    public static void trackVideoClick(Context context) {
        // Each call gets its own map holding exactly one entry, so no two calls share or change
        // each other's attributes.
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "视频点击");
        // The event id string is sent as written, so its capitalization is part of the id. This
        // one is lower camel case, while some others, such as the fuel card id, start with a
        // capital letter.
        EventAgent.trackEvent(context, "video", map, clickType);
    }

    //文章
    public static void trackArticle(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "文章");
        EventAgent.trackEvent(context, "article", map, clickType);
    }

    //加油卡充值
    public static void trackFuelCardRecharge(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "加油卡充值");
        // Label and event id are set independently, so either can be edited without the other. The
        // label is only an attribute value, while the id names the event.
        EventAgent.trackEvent(context, "FuelCard", map, clickType);
    }

    //车险
    public static void trackInsurance(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "车险");
        EventAgent.trackEvent(context, "insurance", map, clickType);
    }

    //证件查分
    public static void trackCheckpoints(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "证件查分");
        EventAgent.trackEvent(context, "Checkpoints", map, clickType);
    }

    //道路救援
    public static void trackRescue(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "道路救援");
        EventAgent.trackEvent(context, "Rescue", map, clickType);
    }

    //积分商城
    public static void trackPointsMall(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "积分商城");
        EventAgent.trackEvent(context, "mall", map, clickType);
    }

    //抽奖
    public static void trackLottery(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "抽奖");
        EventAgent.trackEvent(context, "lottery", map, clickType);
    }

    //常见问题
    public static void trackCommonProblem(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "常见问题");
        EventAgent.trackEvent(context, "commonProblem", map, clickType);
    }

    //添加闹钟
    public static void trackAddAlarmClock(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "添加闹钟");
        EventAgent.trackEvent(context, "addAlarmClock", map, clickType);
    }

    //证件扫描识别
    public static void trackDocumentsScanning(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "证件扫描识别");
        EventAgent.trackEvent(context, "documentsScanning", map, clickType);
    }

    //支付宝支付
    public static void trackAliPay(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "支付宝支付");
        EventAgent.trackEvent(context, "aliPay", map, clickType);
    }

    //微信支付
    public static void trackWeixinPay(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "微信支付");
        // WeChat payment and WeChat login use differently capitalized prefixes, WeixinPay and
        // weixinLogin, so they are recorded as unrelated event ids.
        EventAgent.trackEvent(context, "WeixinPay", map, clickType);
    }

    //提交订单
    public static void trackSubmitOrder(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "提交订单");
        EventAgent.trackEvent(context, "SubmitOrder", map, clickType);
    }

    //查询车辆
    public static void trackInquireCar(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "查询车辆");
        // The id Inquire does not follow the method name, so take ids from these calls rather than
        // deriving them from method names.
        EventAgent.trackEvent(context, "Inquire", map, clickType);
    }

    //客户中心
    public static void trackCustomerCenter(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "客户中心");
        EventAgent.trackEvent(context, "customer", map, clickType);
    }

    //浏览文章
    public static void trackBrowseArticle(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "浏览文章");
        // Browsing an article is recorded under browse, which is a separate event from the article
        // id sent by trackArticle.
        EventAgent.trackEvent(context, "browse", map, clickType);
    }

    //天气详情
    public static void trackWeatherDetails(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "天气详情");
        EventAgent.trackEvent(context, "weatherDetails", map, clickType);
    }

    //城市选择
    public static void trackCitySelect(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "城市选择");
        EventAgent.trackEvent(context, "citySelect", map, clickType);
    }

    //分享点击
    public static void trackShareClick(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "分享点击");
        EventAgent.trackEvent(context, "shareClick", map, clickType);
    }

    //分享成功
    public static void trackShareSuccess(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "分享成功");
        // Share click and share success are two separate events, so a caller that invokes only one
        // of them records only that step.
        EventAgent.trackEvent(context, "shareSuccess", map, clickType);
    }

    //我的车库
    public static void trackMyGarage(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "我的车库");
        EventAgent.trackEvent(context, "myGarage", map, clickType);
    }

    //订单记录
    public static void trackOrderRecord(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "订单记录");
        // The id sent is orderRecording, which differs from the method name trackOrderRecord; only
        // the id is recorded.
        EventAgent.trackEvent(context, "orderRecording", map, clickType);
    }

    //领取优惠券
    public static void trackGetCoupon(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "领取优惠券");
        EventAgent.trackEvent(context, "getCoupon", map, clickType);
    }

    //个人中心
    public static void trackPersonalCenter(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "个人中心");
        // Personal center is recorded under the short id mine.
        EventAgent.trackEvent(context, "mine", map, clickType);
    }

    //修改昵称
    public static void trackUpdateName(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "修改昵称");
        EventAgent.trackEvent(context, "updateName", map, clickType);
    }

    //更换头像
    public static void trackUpdatePhoto(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "更换头像");
        EventAgent.trackEvent(context, "updatePhoto", map, clickType);
    }

    //微信登录
    public static void trackWeixinLogin(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "微信登录");
        EventAgent.trackEvent(context, "weixinLogin", map, clickType);
    }

    //修改车辆
    public static void trackUpdateCar(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "修改车辆");
        EventAgent.trackEvent(context, "updateCar", map, clickType);
    }

    //被引导注册
    public static void trackRegistered(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "被引导注册");
        EventAgent.trackEvent(context, "registered", map, clickType);
    }

    //意见反馈
    public static void trackFeedback(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "意见反馈");
        EventAgent.trackEvent(context, "feedback", map, clickType);
    }

    //点击推荐好友
    public static void trackRecommendFriend(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "点击推荐好友");
        // Recommending a friend is recorded under the id toFriends.
        EventAgent.trackEvent(context, "toFriends", map, clickType);
    }

    //更多视频点击
    public static void trackMoreVideo(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "更多视频点击");
        // More-video clicks have their own id, separate from the single video click event sent by
        // trackVideoClick.
        EventAgent.trackEvent(context, "moreVideo", map, clickType);
    }

    //应用推荐点击
    public static void trackAppRecommend(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(advertisementNameKey, "应用推荐点击");
        // Like every method here, this returns nothing and ignores any result of trackEvent, so
        // callers get no sign of whether the event was recorded.
        EventAgent.trackEvent(context, "appRecommend", map, clickType);
    }
}
