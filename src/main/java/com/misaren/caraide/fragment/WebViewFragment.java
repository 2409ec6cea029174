/*
 * Shows a remote web page in a MyWebView and lets the page's JavaScript open native screens
 * through the JsBridge object. onCreateView inflates the layout, shows loading, configures the
 * WebView's settings and clients, attaches the bridge and starts loading url, then subscribes to
 * RxBus events of the UserSession and FlagHolder types, each of which reloads the page. The
 * WebViewClient callbacks move the StateView between loading, content and retry, and the retry
 * button reloads. Back presses reach handleBackPress through BackHandledFragment and step back
 * through the web history first, and onDestroy tears the WebView down.
 */
package com.misaren.caraide.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.Inquire.DocumentInquiryActivity;
import com.misaren.caraide.activity.account.LoginActivity;
import com.misaren.caraide.activity.car.CarCenterActivity;
import com.misaren.caraide.activity.fuelcard.FuelCardMainActivity;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.activity.integral.CouponActivity;
import com.misaren.caraide.activity.integral.TaskPointActivity;
import com.misaren.caraide.activity.order.AllOrderActivity;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.fragment.base.BackHandledFragment;
import com.misaren.caraide.holder.FlagHolder;
import com.misaren.caraide.holder.UserSession;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.view.app.MyWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewFragment extends BackHandledFragment {

    private MyWebView webView;
    private StateView stateView;
    /**
     * Computed once when the fragment is constructed, with DateUtils.getTodayDate() as the time
     * query parameter; it is loaded only in configureWebView.
     */
    private String url = "https://m.app-portal.example/appsoft/carCenter?time=" + DateUtils.getTodayDate();

    public WebViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = view.findViewById(R.id.web_view);
        stateView = StateView.inject(view);
        // Loading is shown before configureWebView starts the load, and stateView must already be
        // assigned because the clients installed there call it.
        stateView.showLoading();
        configureWebView();
        // Both subscriptions go into the BaseFragment subscriptions and are disposed in
        // onDestroyView.
        reloadOnLogout();
        reloadOnLogin();
        return view;
    }

    private void reloadOnLogin() {
        // Any UserSession posted on RxBus reloads the current page, and observeOn(mainThread)
        // makes reload run on the UI thread.
        addSubscription(RxBus.observe(UserSession.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserSession>() {
                    @Override
                    public void accept(UserSession userSession) throws Exception {
                        onSessionChanged(userSession);
                    }

                    public void onSessionChanged(UserSession userSession) throws Exception {
                        webView.reload();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable e) throws Exception {
                        // Errors are logged with an empty tag and toasted; after onError the
                        // subscription has ended, so later events no longer reload the page.
                        LogUtils.errorWithThrowable("", e);
                        ToastUtils.showError(e);
                    }
                }));
    }

    private void reloadOnLogout() {
        // Works like reloadOnLogin but reacts to FlagHolder events; its errors are only toasted,
        // not logged.
        addSubscription(RxBus.observe(FlagHolder.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FlagHolder>() {
                    @Override
                    public void accept(FlagHolder flagHolder) throws Exception {
                        onFlagChanged(flagHolder);
                    }

                    public void onFlagChanged(FlagHolder flagHolder) throws Exception {
                        webView.reload();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable e) throws Exception {
                        ToastUtils.showError(e);
                    }
                }));
    }

    @SuppressWarnings("all")
    private void configureWebView() {
        WebSettings webSetting = webView.getSettings();
        // JavaScript must stay enabled for page scripts to reach the androidjs bridge added below.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setBuiltInZoomControls(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes every load and reload fetch from the network instead of the HTTP
        // cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        // Text zoom is pinned at 100 percent, and wide viewport is on without overview mode, so
        // the page lays out at its own viewport width.
        webSetting.setTextZoom(100);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Pinch zoom stays on through the built-in zoom controls while the on-screen zoom buttons
        // are hidden; the call is gated on the API level because setDisplayZoomControls arrived
        // with Honeycomb.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSetting.setDisplayZoomControls(false);
        }

        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Retry reloads whatever page is current rather than going back to url.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                webView.reload();
            }
        });

        // Each public JsBridge method marked @JavascriptInterface becomes callable from page
        // scripts as a method of the androidjs object.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "androidjs");

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                stateView.showRetry();
            }

            @Override
            public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
                super.onPageStarted(webView, pageUrl, favicon);
                // A load runs through these callbacks in turn: onPageStarted shows loading, the
                // first onLoadResource already reveals content, and onPageFinished shows content
                // again.
                stateView.showLoading();
            }

            @Override
            public void onLoadResource(WebView webView, String resourceUrl) {
                super.onLoadResource(webView, resourceUrl);
                stateView.showContent();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {
                return super.shouldOverrideUrlLoading(webView, targetUrl);
            }

            @Override
            public void onScaleChanged(WebView webView, float oldScale, float newScale) {
                super.onScaleChanged(webView, oldScale, newScale);
                // Only a jump of more than 7 is undone; for example, oldScale 1.0 and newScale 9.0
                // differ by 8, so setInitialScale receives (int)(1.0 / 9.0 * 100) = 11.
                if (newScale - oldScale > 7) {
                    //异常放大，缩回去。
                    webView.setInitialScale((int) (oldScale / newScale * 100));
                }
            }


            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                super.onPageFinished(webView, pageUrl);
                stateView.showContent();
                //将cookie写入持久存储
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            }
        });

        webView.loadUrl(url);
    }

    private void releaseWebView() {
        // The null check and the final assignment make a second call a no-op.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                // The view is detached, pointed at about:blank and stripped of its clients before
                // destroy() is called on it.
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView and its timers here is matched by resuming both in onResume.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public boolean handleBackPress() {
        // Returns true when it consumed the press by going back in web history; false leaves the
        // press to the hosting activity.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    /**
     * An inner class, so its methods can call getActivity() and getSubscriptions() of the
     * enclosing fragment.
     */
    public class JsBridge {
        /**
         * Holds the activity from when configureWebView ran; only login uses it, while the other
         * methods call getActivity() at call time.
         */
        private Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void myGarage() {
            // Opens CarCenterActivity with a null argument and then records the action through
            // AdTracker; paymentRecord and checkPoints follow the same start-then-track pattern.
            CarCenterActivity.start(getActivity(), null);
            AdTracker.trackMyGarage(getActivity());
        }

        @JavascriptInterface
        public void paymentRecord() {
            AllOrderActivity.start(getActivity());
            AdTracker.trackOrderRecord(getActivity());
        }

        @JavascriptInterface
        public void checkPoints() {
            DocumentInquiryActivity.start(getActivity());
            AdTracker.trackCheckpoints(getActivity());
        }

        @JavascriptInterface
        public void couponTask() {
            TaskPointActivity.start(getActivity());
        }

        @JavascriptInterface
        public boolean isLogin() {
            // Returns LoginChecker.isLoggedIn() to the calling script as a JavaScript boolean.
            return LoginChecker.isLoggedIn();
        }

        @JavascriptInterface
        public boolean isSignIn() {
            return true;
        }

        @JavascriptInterface
        public void login() {
            LoginActivity.start(context);
        }

        @JavascriptInterface
        public void fuelCard() {
            FuelCardMainActivity.start(getActivity());
            // Unlike the other tracking calls, this one passes the application instance from
            // MainApp.
            AdTracker.trackFuelCardRecharge(MainApp.getInstance());
        }

        @JavascriptInterface
        public void coupon() {
            CouponActivity.start(getActivity());
        }

        @JavascriptInterface
        public void openWebUrl(String url) {
            // Opens the given address in a separate WebViewActivity, not in this WebView.
            WebViewActivity.start(getActivity(), url);
        }

        @JavascriptInterface
        public void getCoupon() {
            // JS calls arrive on a bridge thread; the dialog needs the UI thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hands the dialog this fragment's CompositeDisposable, which BaseFragment
                    // disposes in onDestroyView.
                    DialogHelper.showCouponDialog(getActivity(), getSubscriptions());
                }
            });
        }
    }
}
