// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served; no map renderer or
// search service is rebuilt here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
