/*
 * Finds an address with the Baidu map SDK's geocoder and marks it on a map titled 违章地点. The launch
 * intent gives the address; it is shown in the editable field and geocoded at once. The submit
 * button then geocodes whatever the field holds. Results arrive later in onGetGeoCodeResult, which
 * replaces the marker and centres the map. The activity's lifecycle calls are forwarded to the
 * MapView, and the geocoder and map are released in onDestroy.
 */
package com.misaren.caraide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.view.OneKeyClearEditText;

public class MapActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    /**
     * Intent key shared by launch, which writes the address, and onCreate, which reads it.
     */
    private static final String EXTRA_ADDRESS = "Extra_address";
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created in onCreate with this activity as its result listener, and destroyed in onDestroy.
     */
    private GeoCoder geoCoder = null;
    private ImageButton submitButton;
    private OneKeyClearEditText addressEditText;

    public static void launch(Context context, String address) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(EXTRA_ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setupToolbar("违章地点");
        mapView = findViewById(R.id.bmapView);
        addressEditText = findViewById(R.id.et_address);
        submitButton = findViewById(R.id.btn_address_submit);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        // Enables rotate, compass, overlook, scroll and zoom gestures before any result arrives.
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setOverlookingGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        mapView.showScaleControl(true);
        mapView.showZoomControls(true);
        // Zoom 14 is set once here; later results only move the centre with newLatLng.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14f));
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        String address = getIntent().getStringExtra(EXTRA_ADDRESS);
        addressEditText.setText(address);
        // The city is an empty string, so the lookup is keyed by the address text alone.
        geoCoder.geocode(new GeoCodeOption().city("").address(address));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchAddress();
            }
        });
    }

    public void searchAddress() {
        geoCoder.geocode(new GeoCodeOption().city("").address(addressEditText.getText().toString()));
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the MapView before the activity's own pause.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder first, then the map view and its overlays, and drops the view
        // reference.
        geoCoder.destroy();
        mapView.onDestroy();
        baiduMap.clear();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On a null result or any error code it shows "没有找到这个地方" and leaves the map as it was.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "没有找到这个地方", Toast.LENGTH_LONG).show();
        } else {
            // Clears old overlays first, so only the latest marker is on the map.
            baiduMap.clear();
            baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_positioning)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }

    /**
     * Only forward geocoding is requested here, so this reverse callback does nothing.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }
}
