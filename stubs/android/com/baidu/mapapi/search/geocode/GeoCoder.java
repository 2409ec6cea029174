// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served; no map renderer or
// search service is rebuilt here.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Geocoding from a small place list (the places of the stand-in server's violations,
 * stubs/server/data/violations.tsv): an address that names one of them is found there, any other
 * answers RESULT_NOT_FOUND. The answer comes later on the main thread, as the SDK's does.
 */
public class GeoCoder {

    /** Place name, latitude, longitude (approximate). */
    private static final Object[][] PLACES = {
            {"深南大道科技园", 22.5405, 113.9530},
            {"皇岗立交", 22.5290, 114.0670},
            {"宝安大道西乡", 22.5800, 113.8690},
            {"龙岗大道布吉", 22.6040, 114.1190},
            {"国贸桥", 39.9087, 116.4600},
            {"中关村大街海淀桥", 39.9870, 116.3100},
            {"西直门外大街展览馆", 39.9400, 116.3380},
            {"建国门内大街北京站", 39.9040, 116.4270},
            {"建国路大望桥", 39.9080, 116.4780},
            {"人民路察院场", 31.3050, 120.6180},
            {"现代大道星港街", 31.3230, 120.7160},
            {"东吴北路宝带路", 31.2800, 120.6330},
            {"元和塘路嘉元路", 31.3750, 120.6400},
            {"长江路玉山路", 31.3000, 120.5600},
            {"苏州绕城高速苏州新区", 31.3500, 120.5300},
            {"干将路临顿路", 31.3080, 120.6300},
            {"金鸡湖大道星湖街", 31.3050, 120.7300},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    GeoCodeResult result = new GeoCodeResult();
                    for (Object[] place : PLACES) {
                        // Only the address is matched, by substring; the option's city is ignored
                        // here, though the SDK's search uses it.
                        if (option.address != null && option.address.contains((String) place[0])) {
                            result.location = new LatLng((Double) place[1], (Double) place[2]);
                            break;
                        }
                    }
                    result.error = result.location != null ? SearchResult.ERRORNO.NO_ERROR
                            : SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
