/*
 * Checks the weather screen, the city pickers, and the home header's weather and 92# price after
 * each pick. The header helper compares three TextViews exactly, and the tests poll it with
 * settleUntil until the server's data arrives. The pick helper scrolls a list or grid until the
 * wanted text is rendered, then clicks it as a user would. The device location comes from the
 * "baidu.location" system property, which is set only inside a try and always cleared.
 */
package com.misaren.caraide.activity.weather;

import android.Manifest;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather screen and the city pickers, with the home header's weather and oil prices after a pick. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * The stub server is started once for the class, before any activity asks it for weather or
     * prices.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * The id must belong to a TextView, because the view is cast to one.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The home header: city, today's weather and temperatures, 92# price. */
    private static boolean header(MainActivity main, String city, String weather, String oil92) {
        View root = main.getWindow().getDecorView();
        return city.equals(text(root, R.id.tv_location)) && weather.equals(text(root, R.id.tv_temperature))
                && oil92.equals(text(root, R.id.tv_oil_92));
    }

    /**
     * Taps the header's city row and returns the CityPickerActivity it starts.
     */
    private static CityPickerActivity picker(MainActivity main) {
        main.findViewById(R.id.rl_city).performClick();
        return next(CityPickerActivity.class);
    }

    /** A tap on the row of a list or grid that shows the text, scrolled to as a user does (its item click). */
    private static void pick(AbsListView list, String text) throws InterruptedException {
        // Each poll that finds no view with the text scrolls by half the list's height, so rows
        // further down are rendered in steps.
        assertTrue(settleUntil(() -> {
            if (withText(list, text) == null) list.scrollListBy(list.getHeight() / 2);
            return withText(list, text) != null;
        }));
        View view = withText(list, text);
        while (!view.isClickable() && view.getParent() != list) view = (View) view.getParent();
        if (view.isClickable()) view.performClick();
        else list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
    }

    @Test
    public void weatherScreenShowsTheCitysWeather() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no city picked, the header shows the city found from the caller's IP.
        assertTrue(settleUntil(() -> header(main, "深圳", "多云  |  2430", "￥7.72")));   // the caller's IP city
        main.findViewById(R.id.rl_weather_del).performClick();
        // The weather screen is built from the intent MainActivity started, through a controller,
        // so its lifecycle can be driven to destroy later.
        ActivityController<WeatherActivity> screen = Robolectric.buildActivity(WeatherActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        WeatherActivity weather = screen.get();
        View root = weather.getWindow().getDecorView();
        assertEquals("深圳市", text(root, R.id.tv_topCity));
        assertEquals("27°", text(root, R.id.tv_RTTemp));
        assertEquals("空气 优 38", text(root, R.id.tv_aqi));
        assertEquals("3级", text(root, R.id.tv_windSpeed));
        assertTrue(texts(weather.findViewById(R.id.lv_livingIndex)).contains("洗车指数"));

        // pulled to refresh twice: one thread spins the windmills, and it ends with the screen
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(weather.findViewById(R.id.refresh), "mListener");
        pull.onRefresh();
        pull.onRefresh();
        // Two refreshes still leave only one animation thread.
        assertEquals(1, windmillThreads());
        screen.pause().stop().destroy();
        // The thread stops only after the screen is destroyed, so the count is polled until it
        // reaches zero.
        assertTrue(settleUntil(() -> windmillThreads() == 0));
    }

    /**
     * Counts live threads whose class name ends in WeatherActivity$AnimationThread.
     */
    private static long windmillThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("WeatherActivity$AnimationThread")).count();
    }

    @Test
    public void cityPickedFromTheListOrItsSearchBringsItsWeatherAndPrices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CityPickerActivity picker = picker(main);
        pick(picker.findViewById(R.id.listview_all_city), "成都");
        assertTrue(settleUntil(() -> header(main, "成都", "阴  |  1218", "￥7.80")));

        picker = picker(main);
        EditText search = picker.findViewById(R.id.et_search);
        // Extending a matching query so that nothing matches shows only the empty view with its
        // message and hides the result list.
        search.setText("nanj");
        search.setText("nanjxyz");   // a match extended to none: only the empty view
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());
        assertTrue(texts(picker.findViewById(R.id.empty_view)).contains("没有找到该城市"));
        assertEquals(View.GONE, picker.findViewById(R.id.listview_search_result).getVisibility());
        // Going back to the matching query brings the result list back, so "南京" can be picked from
        // it.
        search.setText("nanj");
        pick(picker.findViewById(R.id.listview_search_result), "南京");
        assertTrue(settleUntil(() -> header(main, "南京", "多云  |  1422", "￥7.65")));
    }

    @Test
    public void locatedCityIsShownAndPicked() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(settleUntil(() -> header(main, "深圳", "多云  |  2430", "￥7.72")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The property gives the picker's location; it is cleared in finally so other tests get no
        // location.
        System.setProperty("baidu.location", "34.26,108.95");   // the device is in Xi'an
        try {
            CityPickerActivity picker = picker(main);
            View root = picker.getWindow().getDecorView();
            // The located city is resolved asynchronously, and tapping its row picks it.
            assertTrue(settleUntil(() -> "西安市".equals(text(root, R.id.tv_located_city))));
            root.findViewById(R.id.layout_locate).performClick();
            assertTrue(settleUntil(() -> header(main, "西安", "多云  |  1120", "￥7.60")));

            // The location is changed before AddCityActivity is built, so its "定位" item picks the
            // new city.
            System.setProperty("baidu.location", "38.91,121.60");   // then in Dalian
            AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class).setup().get();
            pick(add.findViewById(R.id.gv_add_city), "定位");
            assertTrue(settleUntil(() -> header(main, "大连", "晴  |  917", "￥7.64")));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    @Test
    public void cityPickedInAddCityActivityBringsItsWeatherAndPrices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built directly rather than started from MainActivity, yet the pick still reaches the
        // home header.
        AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class).setup().get();   // as `am start` does
        add.findViewById(R.id.more_city_and_return_btn).performClick();
        // The first pick opens a province's cities; picking one of those closes the activity and
        // updates the header.
        pick(add.findViewById(R.id.gv_add_city), "四川");
        pick(add.findViewById(R.id.gv_add_city), "绵阳");
        assertTrue(add.isFinishing());
        assertTrue(settleUntil(() -> header(main, "绵阳", "阴  |  1117", "￥7.80")));
    }
}
