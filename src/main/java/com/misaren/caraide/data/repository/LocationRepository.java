/*
 * Wraps Baidu's LocationClient in LocationService. The constructor builds the client with address
 * lookup turned on, callers register listeners and call start for each request, and stop ends the
 * requests. The same listener object must be passed to unregisterListener to detach it.
 */
package com.misaren.caraide.data.repository;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Where the phone is.
 */
public class LocationRepository {

    /**
     * One Baidu location request (with the address, so the city is known) per start().
     */
    public static class LocationService {
        /**
         * One client per service, so listeners must be registered on the same instance whose start
         * they wait on.
         */
        private final LocationClient client;

        public LocationService(Context context) {
            client = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            client.setLocOption(option);
        }

        public void registerListener(BDLocationListener listener) {
            client.registerLocationListener(listener);
        }

        public void unregisterListener(BDLocationListener listener) {
            client.unRegisterLocationListener(listener);
        }

        public void start() {
            client.start();
        }

        /**
         * Pair each start with stop, and unregister the listener, so results stop reaching a
         * listener that is no longer wanted.
         */
        public void stop() {
            client.stop();
        }
    }
}
