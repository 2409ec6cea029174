/*
 * Wraps the Unicorn customer-service SDK behind static helpers. init hands the SDK an app key, the
 * options built by options() and a Glide-backed image loader. startIMUI uploads the signed-in
 * user's profile through setUserInfos, checks connectivity and then opens the service screen.
 * setUserInfos builds its payload with userInfoData and userInfoDataItem using fastjson.
 * setUserInfo is a second upload path that sends a shorter three-field profile built with Gson
 * through setUserInfoKey.
 */
package com.misaren.caraide.data.repository;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.data.model.im.IMUserInfoKey;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.NetworkUtil;

/**
 * 七鱼客服
 */

public class IMRepository {

    /**
     * Application key passed to Unicorn.init in init.
     */
    private static final String APP_KEY = "YOUR_QIYU_APP_KEY";

    /**
     * 启动IMUI
     */
    public static void startIMUI(Context context, String sourceTitle) {
        // 访客资料
        if (LoginChecker.isLoggedIn()) {    //判断用户是否登录
            // Collects every plate number followed by a comma. Two cars with plates P1 and P2 give
            // "P1,P2," with a trailing comma, and a null or empty car list gives an empty string.
            StringBuffer buffer = new StringBuffer();
            if (CarsRepository.getCars() != null && CarsRepository.getCars().size() != 0) {
                for (int i = 0; i < CarsRepository.getCars().size(); i++) {
                    buffer.append(CarsRepository.getCars().get(i).getPlateNo());
                    buffer.append(",");
                }
            }
            // Username, phone and avatar are read from MainApp.getUserInfo() only inside the
            // logged-in branch.
            String IMUsername = MainApp.getUserInfo().getUsername();
            String IMMobilePhone = MainApp.getUserInfo().getPhone();
            String IMAvatar = MainApp.getUserInfo().getImg();
            String plates = buffer.toString();
            // A fixed version string, sent as the labelled version entry of the profile.
            String version = "1.1.8";
            // The profile is uploaded before the screen opens. The upload's outcome arrives later
            // through callbacks that only log it, so a failed upload does not stop the screen from
            // opening.
            IMRepository.setUserInfos(IMUsername, IMMobilePhone, IMAvatar, plates, version);//设置IM用户资料
        }
        // Connectivity is checked only when the SDK reports its service unavailable. If the
        // service is available, or the network is up, the code falls through and opens the screen.
        if (!Unicorn.isServiceAvailable()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // 网络不可用时提示并返回
            if (!NetworkUtil.isNetworkAvailable(context)) {
                builder.setMessage("网络状况不佳，请重试。");
                builder.setPositiveButton("确定", null /* listener */);
                builder.show();
                // Returning here skips opening the service screen. The dialog's single button has
                // no listener, so pressing it just dismisses the dialog.
                return;
            }
        }
        // The consult source carries the caller's title, plus the username for signed-in users.
        // Guests send null in its place.
        ConsultSource source = new ConsultSource(sourceTitle, LoginChecker.isLoggedIn() ? MainApp.getUserInfo().getUsername() : null, null);
        Unicorn.openServiceActivity(context, "好车主客服", source);
    }

    /**
     * 初始化七鱼SDK
     */
    public static void init(final Context context) {
        Unicorn.init(context, APP_KEY, options(), new UnicornImageLoader() {
            @Override
            @Nullable
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
                // A non-positive width or height turns both sizes into Integer.MIN_VALUE, the
                // value of Glide's Target.SIZE_ORIGINAL. For example, a 0 x 200 request loads the
                // full-size bitmap instead of a zero-sized one.
                int containerWidth = width;
                int containerHeight = height;
                // 任一尺寸无效时按原始尺寸加载
                if (width <= 0 || height <= 0) {
                    containerWidth = Integer.MIN_VALUE;
                    containerHeight = Integer.MIN_VALUE;
                }

                // Glide is bound to the Context given to init. The bitmap is delivered to a
                // SimpleTarget sized by the values above.
                Glide.with(context)
                        .load(uri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(containerWidth, containerHeight) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                // Both callbacks skip reporting when the SDK passed no listener.
                                if (listener != null)
                                    listener.onLoadComplete(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (listener != null)
                                    listener.onLoadFailed(e);
                            }
                        });
            }
        });
    }

    /**
     * 配置SDK
     */
    private static YSFOptions options() {
        // The status-bar notification uses the app logo as its small icon and opens
        // ServiceMessageActivity when tapped. Links in bot messages are handled by the listener
        // below.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationSmallIconId = R.mipmap.icon_logo;
        options.statusBarNotificationConfig.notificationEntrance = ServiceMessageActivity.class;
        options.onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                // 处理url跳转
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Returns true after starting an ACTION_VIEW intent for the link, which Android
                // resolves to whichever app handles that URL.
                return true;
            }
        };


        return options;
    }

    /**
     * 上传用户信息到七鱼服务器
     */
    public static void setUserInfo(String realName, String phone, String avatar) {

        // Unlike setUserInfos, this path first calls Unicorn.setUserInfo with null before sending
        // the new profile.
        Unicorn.setUserInfo(null);
        final JsonArray jsonArray = new JsonArray();
        // Only real name, phone and avatar are sent here, each with index -1 and no label or link.
        jsonArray.add(setUserInfoKey("real_name", realName, false, -1, null, null));
        jsonArray.add(setUserInfoKey("mobile_phone", phone, false, -1, null, null));
        jsonArray.add(setUserInfoKey("avatar", avatar, false, -1, null, null));

        YSFUserInfo userInfo = new YSFUserInfo();
        // The real name passed in is also used as the SDK user id.
        userInfo.userId = realName;
        userInfo.data = jsonArray.toString();
        LogUtils.info("JsonArray", "" + jsonArray.toString());
        // The returned boolean reports whether the call was accepted right away. The callbacks
        // report the later result and only log it.
        boolean isSetUserInfoSucceed = Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.info("成功");
                // 调用成功
            }

            @Override
            public void onFailed(int i) {
                LogUtils.info("失败");

                // 调用失败
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtils.error(throwable.getMessage());
            }
        });
        if (!isSetUserInfoSucceed) {
            LogUtils.info("用户资料格式不对");
            // 用户资料格式不对
        }

    }

    /**
     * Converts one profile entry to a Gson tree. Under Gson's default settings, null fields such
     * as label and href are left out. The same object is serialised twice, once for the log line
     * and once for the returned tree.
     */
    private static JsonElement setUserInfoKey(String key, String value, boolean hidden, int index, String label, String href) {
        Gson gson = new Gson();
        IMUserInfoKey userInfoKey = new IMUserInfoKey();
        userInfoKey.setKey(key);
        userInfoKey.setValue(value);
        userInfoKey.setHidden(hidden);
        userInfoKey.setIndex(index);
        userInfoKey.setLabel(label);
        userInfoKey.setHref(href);
        LogUtils.info("Gson解析之后的值", gson.toJson(userInfoKey).toString());
        return gson.toJsonTree(userInfoKey);
    }

    /**
     * Sends the same kind of upload as setUserInfo, but with the fastjson payload from
     * userInfoData, which adds email, plate and version entries. It does not first reset the user
     * info with null.
     */
    public static void setUserInfos(String realName, String mobilePhone, String avatar, String plates, String version) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = realName;
        // toJSONString turns the array into the string form held by the SDK's data field.
        userInfo.data = userInfoData(
                realName,
                mobilePhone,
                avatar,
                plates,
                version).toJSONString();
        boolean isSetUserInfoSucceed = Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.info("成功");
                // 调用成功
            }

            @Override
            public void onFailed(int i) {
                LogUtils.info("失败");

                // 调用失败
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtils.error(throwable.getMessage());
            }
        });
        if (!isSetUserInfoSucceed) {
            LogUtils.info("用户资料格式不对");
            // 用户资料格式不对
        }
    }

    private static JSONArray userInfoData(
            String realName,
            String mobilePhone,
            String avatar,
            String plates,
            String version) {
        // Builds six entries in a fixed order. The first four pass index -1, so no index is
        // written for them; plate and version get index 0 and a display label.
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(userInfoDataItem("real_name", realName, false, -1, null, null));
        jsonArray.add(userInfoDataItem("mobile_phone", mobilePhone, false, -1, null, null));
        jsonArray.add(userInfoDataItem("avatar", avatar, false, -1, null, null));
        // The email entry always carries the same fixed text, whatever the user.
        jsonArray.add(userInfoDataItem("email", "空", false, -1, null, null));
        jsonArray.add(userInfoDataItem("plate", plates, false, 0, "车牌号", null));
        jsonArray.add(userInfoDataItem("version", version, false, 0, "APP版本", null));
        return jsonArray;
    }

    private static JSONObject userInfoDataItem(
            String key,
            Object value,
            boolean hidden,
            int index,
            String label,
            String href
    ) {
        // Key and value are always written. Each optional field is written only when set: hidden
        // only if true, index only if 0 or more, label and href only if non-empty. For example,
        // ("plate", "P1,", false, 0, label, null) gives key, value, index 0 and label, with no
        // hidden or href.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("value", value);
        if (hidden) jsonObject.put("hidden", true);
        if (index >= 0) jsonObject.put("index", index);
        if (!TextUtils.isEmpty(label)) jsonObject.put("label", label);
        if (!TextUtils.isEmpty(href)) jsonObject.put("href", href);
        return jsonObject;
    }

}
