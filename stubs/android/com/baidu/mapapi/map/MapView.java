// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served; no map renderer or
// search service is rebuilt here.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * A plain grey area where the map would be, listing the map's markers as text ("标记 lat, lng").
 * Children in the SDK's order: 0 the map surface, 1 the logo, 2 the scale bar, 3 the zoom controls.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private final View scaleControl;
    private final View zoomControls;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TextView surface = new TextView(context);
        surface.setBackgroundColor(Color.rgb(0xE6, 0xE6, 0xE6));
        surface.setTextColor(Color.GRAY);
        surface.setGravity(Gravity.CENTER);
        surface.setText("地图不可用");
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map.onChange = new Runnable() {
            @Override
            public void run() {
                StringBuilder text = new StringBuilder("地图不可用");
                for (LatLng marker : map.markers()) {
                    text.append(String.format(Locale.US, "\n标记 %.4f, %.4f", marker.latitude, marker.longitude));
                }
                surface.setText(text);
            }
        };

        TextView logo = new TextView(context);
        logo.setText("Baidu");
        logo.setTextColor(Color.DKGRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));

        scaleControl = new TextView(context);
        ((TextView) scaleControl).setText("1 km");
        ((TextView) scaleControl).setTextColor(Color.DKGRAY);
        addView(scaleControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        zoomControls = new TextView(context);
        ((TextView) zoomControls).setText("+ / -");
        ((TextView) zoomControls).setTextColor(Color.DKGRAY);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControl.setVisibility(show ? VISIBLE : GONE);
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Both lifecycle calls do nothing in this stub, whereas the SDK's MapView pauses and resumes
     * its map rendering with them.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }
}
