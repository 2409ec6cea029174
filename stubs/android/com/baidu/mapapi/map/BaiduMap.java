// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served; no map renderer or
// search service is rebuilt here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The map's state: zoom, centre and overlays; its MapView writes the markers out as text. */
public class BaiduMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private float zoom = 12f;
    private LatLng center;
    /** Called when the overlays change (set by the MapView that shows this map). */
    Runnable onChange;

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

    /**
     * Always returns a plain Overlay here, whereas the SDK returns a Marker for MarkerOptions, so
     * a cast to Marker would fail.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        changed();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        changed();
    }

    /** The positions of the markers on the map. */
    List<LatLng> markers() {
        List<LatLng> list = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay.options instanceof MarkerOptions) list.add(((MarkerOptions) overlay.options).position);
        }
        return list;
    }

    private void changed() {
        if (onChange != null) onChange.run();
    }
}
