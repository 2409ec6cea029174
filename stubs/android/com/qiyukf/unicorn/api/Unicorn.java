// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served and whose
// service is not rebuilt here: no chat service is available.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no chat service: it is never available, nothing arrives, so the unread count
 * stays 0 and listeners are never called.
 */
public class Unicorn {

    private static final String TAG = "Unicorn";

    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions,
                               UnicornImageLoader loader) {
        return true;
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    /** The chat screen cannot open without the service; the user is told so. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "customer service unavailable: " + title);
        Toast.makeText(context, "客服暂不可用，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /** Null logs the visitor out (true). Otherwise false when data is not a JSON array. */
    public static boolean setUserInfo(YSFUserInfo info) {
        return info == null || isJsonArray(info.data);
    }

    /**
     * Checks the profile like setUserInfo(info); the upload cannot reach a service, so the
     * callback gets onFailed.
     */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        boolean stored = setUserInfo(info);
        if (stored && callback != null) {
            callback.onFailed(-1);
        }
        return stored;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!unreadListeners.contains(listener)) {
                unreadListeners.add(listener);
            }
        } else {
            unreadListeners.remove(listener);
        }
    }

    private static boolean isJsonArray(String data) {
        if (data == null) {
            return false;
        }
        try {
            new JSONArray(data);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
