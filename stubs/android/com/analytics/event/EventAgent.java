// Stand-in for an unidentified analytics SDK (com.analytics.event): the analytics service is not
// rebuilt here, so an event is only written to the log.
package com.analytics.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventAgent {

    private static final String TAG = "EventAgent";

    public static void trackEvent(Context context, String eventId, Map<String, String> properties, int type) {
        Log.i(TAG, "event " + eventId + " " + properties + " type " + type);
    }
}
