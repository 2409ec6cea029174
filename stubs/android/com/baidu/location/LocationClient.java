// Stand-in for the Baidu location SDK (com.baidu.location), which is not served. The device's
// position is the place set in the system property baidu.location ("latitude,longitude"), its
// city named by Baidu's reverse geocoding (the stand-in server); with no place set, every request
// ends in a server-error answer.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Each start() answers the registered listeners, later on the main thread: with no place set, a
 * BDLocation of type TypeServerError and no city; with one, a network fix (type 161) whose city
 * (with the address asked for) is what reverse_geocoding names for the place, or a server error
 * when that address can't be reached.
 */
public class LocationClient {

    /** The system property that holds the device's place. */
    private static final String PLACE = "baidu.location";
    private static final int NETWORK_FIX = 161;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is ignored in this stub, whereas the SDK's LocationClient needs it to run its
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        final String place = System.getProperty(PLACE, "").trim();
        if (place.isEmpty()) {
            answer(BDLocation.TypeServerError, null);
            return;
        }
        final boolean needAddress = option.isNeedAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    answer(NETWORK_FIX, needAddress ? city(place) : null);
                } catch (Exception e) {
                    answer(BDLocation.TypeServerError, null);
                }
            }
        }, "baidu-location").start();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** The city Baidu's reverse geocoding names for the place; null when it names none. */
    private static String city(String place) throws Exception {
        URL url = new URL("http://api.map.baidu.com/reverse_geocoding/v3/?output=json&coordtype=bd09ll&location="
                + URLEncoder.encode(place, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(out.toString("UTF-8"));
            if (reply.getInt("status") != 0) {
                throw new IllegalStateException(reply.optString("message"));
            }
            String city = reply.getJSONObject("result").getJSONObject("addressComponent").optString("city");
            return city.isEmpty() ? null : city;
        } finally {
            connection.disconnect();
        }
    }

    private void answer(final int type, final String city) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation();
                location.locType = type;
                location.city = city;
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
