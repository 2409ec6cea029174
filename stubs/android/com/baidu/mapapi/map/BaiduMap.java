// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served; no map renderer or
// search service is rebuilt here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The map's state: zoom, centre and overlays; nothing is drawn from it. */
public class BaiduMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private float zoom = 12f;
    private LatLng center;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.center != null) {
            center = update.center;
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }
}
