/*
 * Opens the map from the order form of plate 苏E90001 and checks three things. The violation's
 * place is marked at known coordinates. Searching an unknown address shows the not-found toast.
 * The failed search leaves the first marker in place.
 */
package com.misaren.caraide.activity;

import android.view.View;
import android.widget.EditText;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.order.SubmitOrderActivity;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.misaren.caraide.AppDriver.latestToast;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.activity.order.OrderTest.openOrderForm;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The violation's place on the map, from the order form (own plate 苏E90001, no order made). */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void knownPlaceIsMarkedAndAnUnknownOneIsNotFound() throws Exception {
        SubmitOrderActivity form = openOrderForm("苏E90001", "100001", "100001");
        form.findViewById(R.id.ib_map).performClick();

        MapActivity map = next(MapActivity.class);
        View mapView = map.findViewById(R.id.bmapView);
        // The map view's texts are polled until the marker at 31.3050, 120.6180 shows.
        assertTrue(settleUntil(() -> texts(mapView).contains("标记 31.3050, 120.6180")));
        assertNotEquals("没有找到这个地方", latestToast());

        ((EditText) map.findViewById(R.id.et_address)).setText("火星市奥林帕斯大道");
        map.findViewById(R.id.btn_address_submit).performClick();
        // The string is the receiver of equals, so a null latest toast just keeps the polling
        // going.
        assertTrue(settleUntil(() -> "没有找到这个地方".equals(latestToast())));
        // A failed search keeps the earlier marker.
        assertTrue(texts(mapView).contains("标记 31.3050, 120.6180"));
    }
}
