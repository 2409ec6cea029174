package com.misaren.caraide.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.account.LoginActivity;
import com.misaren.caraide.activity.car.CarCenterActivity;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.carlist.HeadlinesFragment;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.misaren.caraide.AppDriver.launch;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab (articles by category, videos) and the service tab's page calling the app, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndServiceTabsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The list of the news tab's page (0-2 articles by category, 3 videos). */
    private static RecyclerView newsList(MainActivity main, int page) {
        // Position 1 relies on the order in which the tabs' fragments were added; the class check
        // makes a change of order fail here.
        Fragment news = main.getSupportFragmentManager().getFragments().get(1);
        assertEquals(HeadlinesFragment.class, news.getClass());
        // The page's fragment must already have a view, so its tab has to be shown before this
        // call.
        return news.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the condition stops at leaves, so a plain view that is not of the
        // type gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void articlesShowFromTheirFirstRowPageOnScrollingAndOpen() throws Exception {
        MainActivity main = launch();
        tap(main.getWindow().getDecorView(), "头条");
        RecyclerView list = newsList(main, 0);
        assertTrue(settleUntil(() -> texts(list).contains("雨天行车的五个注意事项")));
        // The list starts at its top, with row 0 fully visible.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        // an article with neither a cover nor images is a text row
        assertTrue(settleUntil(() -> {
            // The scroll is repeated on every poll, since the rows exist only once the articles
            // have loaded; row 4 is the text-only article.
            list.scrollToPosition(4);
            return texts(list).contains("冬季车辆保养要点");
        }));

        // category 1 has 12 articles in the stand-in server's data: the last two come on the second page
        assertTrue(settleUntil(() -> {
            // Each poll scrolls to the current last item. With 12 articles the first page holds
            // 10, and reaching its end loads the second. A later poll then scrolls on to the
            // twelfth title.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("新手停车入库的技巧");
        }));
        tap(list, "新手停车入库的技巧");
        WebViewActivity article = next(WebViewActivity.class);
        // The tapped row opens its post page in the screen's WebView, which is found by type.
        assertEquals("http://py.carservice.example/post/14", find(article.getWindow().getDecorView(), WebView.class).getUrl());
    }

    @Test
    public void videosTabListsTheVideos() throws Exception {
        MainActivity main = launch();
        tap(main.getWindow().getDecorView(), "头条");
        tap(main.getWindow().getDecorView(), "视频");
        // Page 3 is the videos page, brought up by the tap above.
        RecyclerView list = newsList(main, 3);
        assertTrue(settleUntil(() -> texts(list).contains("三分钟看懂仪表盘故障灯")));
        // Videos come in their own order, and no article is mixed in.
        assertTrue(texts(list).startsWith("一分钟学会更换雨刮器"));
        assertFalse(texts(list).contains("雨天行车的五个注意事项"));

        // a video without a cover opens its page too
        assertTrue(settleUntil(() -> {
            list.scrollToPosition(2);
            return texts(list).contains("安全带的正确系法");
        }));
        tap(list, "安全带的正确系法");
        WebViewActivity video = next(WebViewActivity.class);
        assertEquals("http://py.carservice.example/post/16", find(video.getWindow().getDecorView(), WebView.class).getUrl());
    }

    @Test
    public void servicePageOpensItsScreenOnceSignedIn() throws Exception {
        MainActivity main = launch();
        tap(main.getWindow().getDecorView(), "车服务");
        // Robolectric's WebView shadow returns the object the fragment registered as androidjs;
        // fragment 2 is the service tab.
        WebViewFragment.JsBridge page = (WebViewFragment.JsBridge) shadowOf(
                find(main.getSupportFragmentManager().getFragments().get(2).getView(), WebView.class))
                .getJavascriptInterface("androidjs");

        // Calling the bridge directly stands in for the page's script; while signed out, it leads
        // to the login screen.
        page.myGarage();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks the sign-in as done.
        assertTrue(settleUntil(login::isFinishing));

        // The same call, now signed in, opens the car center instead.
        page.myGarage();
        next(CarCenterActivity.class);
    }
}
