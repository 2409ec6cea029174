/*
 * Sends share requests through three channels: the Android share chooser for images and text, the
 * WeChat SDK for web page links, and the QQ SDK for QQ and QZone. The WeChat and QQ paths attach
 * the same fixed app description as the summary. The chooser paths send only what the caller
 * passes in. No state is kept between calls.
 */
package com.misaren.caraide.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareHelper {

    /**
     * Used as the description or summary text in WeChat, QQ and QZone shares.
     */
    static final String appDescription = "一款为用户提供专业实时的违章查询服务、代缴违章、违章推送汽车资讯等功能的APP";

    public static void shareImage(Context context, Uri uri, String title) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        // No NEW_TASK flag is set here, so the context must be an Activity.
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareText(Context context, String url) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.action_share));
        it.putExtra(Intent.EXTRA_TEXT, url);
        // NEW_TASK on the chooser that is started lets this be started from a non-Activity context
        // such as the application context.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(it, context.getString(R.string.action_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareWebpageToWeChat(Context context, int type, String title, String url) {
        IWXAPI api = MainApp.getWxApi();

        // When WeChat is not installed, the user sees only a toast, and no request is built or
        // sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show2("您还未安装微信客户端");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = appDescription;
            // The thumbnail is always the app logo decoded from resources, whatever page is
            // shared.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo);
            msg.setThumbImage(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request a transaction string that
            // differs between calls made in different milliseconds.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            // type picks the scene: 0 is the chat session, 1 the timeline and 2 favorites. Any
            // other value leaves scene at whatever value Req starts with.
            if (type == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if (type == 2) {
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
            }

            api.sendReq(req);
        }
    }

    public static void shareToQQ(final Activity activity, String title, String targetUrl, String imgUrl) {
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//类型
        params.putString("title", title);//标题
        params.putString("summary", appDescription);//描述
        params.putString("targetUrl", targetUrl);//跳转链接
        //可选图片链接
        params.putString("imageUrl", imgUrl);
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one. The share runs after the current message has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(activity, params, new QqAuthListener());
            }
        });
    }

    public static void shareToQZone(final Activity activity, String title, String targetUrl, String imgUrl) {
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        final Bundle params = new Bundle();
        /*分享类型*/
        params.putInt("req_type", 1);
        /*标题*/
        params.putString("title", title);
        /*摘要*/
        params.putString("summary", appDescription);
        /*跳转链接*/
        params.putString("targetUrl", targetUrl);
        /*可选图片链接*/
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(imgUrl);
        // QZone takes the image URLs as a list under the same key that QQ uses for a single
        // string.
        params.putStringArrayList("imageUrl", imgs);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(activity, params, new QqAuthListener());
            }
        });

    }

}
