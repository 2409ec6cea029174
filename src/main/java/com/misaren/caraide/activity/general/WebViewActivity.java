package com.misaren.caraide.activity.general;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.view.app.MyWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows one web page (article, video page, H5 activity) in the X5 web view; an article can be
 * shared from the toolbar.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_IMAGE_URL = "extra_image_url";
    /* "true"/"false" as text: push messages carry it as a string */
    private static final String EXTRA_IS_VIDEO = "extra_is_video";
    private static final String EXTRA_CAN_SHARE = "extra_can_share";
    private static final int MENU_SHARE = 1;

    private MyWebView webView;
    private String url;
    private String imageUrl;
    private boolean canShare;

    public static void start(Context context, String url) {
        start(context, url, null, false, false);
    }

    public static void start(Context context, String url, String imageUrl, boolean isVideo, boolean canShare) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_IS_VIDEO, String.valueOf(isVideo));
        intent.putExtra(EXTRA_CAN_SHARE, canShare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        canShare = getIntent().getBooleanExtra(EXTRA_CAN_SHARE, false);
        if (Boolean.parseBoolean(getIntent().getStringExtra(EXTRA_IS_VIDEO))) {
            // web video plays only in a hardware-accelerated window
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_web_view);
        setupToolbar("");
        CookieUtil.initCookies(this);

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (canShare) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "分享")
                    .setIcon(android.R.drawable.ic_menu_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            // an article share (WXEntryActivity rewards it as such)
            MainApp.setArticleShare(true);
            String title = getSupportActionBar() != null && getSupportActionBar().getTitle() != null
                    ? getSupportActionBar().getTitle().toString() : "";
            DialogHelper.showShareDialog(this, title, url, imageUrl);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
