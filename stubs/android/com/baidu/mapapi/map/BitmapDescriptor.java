// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served; no map renderer or
// search service is rebuilt here.
package com.baidu.mapapi.map;

/** An icon for a marker, given by a drawable resource. */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
