// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served; its chat server
// can't be had, so a small replacement in the app's process does the plain work.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer service in small: it keeps the visitor's profile the app gives and the service's messages to
 * the visitor; the chat screen (ServiceMessageActivity) shows them, and a message is unread until it is
 * shown. No chat server sends anything here: only a test's own call (receiveMessageForTest) adds a message.
 */
public class Unicorn {

    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    private static final List<String> messages = new ArrayList<>();
    private static int readCount;
    private static YSFUserInfo visitor;

    /** A new process: no visitor, no messages, no listeners yet. */
    public static boolean init(Context context, String appKey, YSFOptions ysfOptions,
                               UnicornImageLoader loader) {
        // appKey, ysfOptions and loader are never read, and true is always returned, whereas the
        // Qiyu SDK sets itself up with the app key and options; every call here also drops all
        // messages, listeners and the visitor.
        unreadListeners.clear();
        messages.clear();
        readCount = 0;
        visitor = null;
        return true;
    }

    public static boolean isServiceAvailable() {
        return true;
    }

    /** Opens the chat screen with the title and where the consultation starts (the source's uri). */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class)
                .putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        if (source != null) {
            intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE_URI, source.uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Null logs the visitor out (true). Otherwise the profile is taken when data is a JSON array. */
    public static boolean setUserInfo(YSFUserInfo info) {
        if (info != null && !isJsonArray(info.data)) {
            return false;
        }
        visitor = info;
        return true;
    }

    /** Takes the profile like setUserInfo(info) and tells the callback so. */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        boolean stored = setUserInfo(info);
        if (stored && callback != null) {
            callback.onSuccess(null);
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

    /** For the chat screen: the signed-in visitor's id (null when none). */
    public static String visitorId() {
        return visitor == null ? null : visitor.userId;
    }

    /** For the chat screen: the service's messages, oldest first; once shown they are read. */
    public static List<String> readMessages() {
        readCount = messages.size();
        unreadChanged();
        return new ArrayList<>(messages);
    }

    /** Test hook: the service sends the visitor a message, unread until the chat screen shows it. */
    public static void receiveMessageForTest(String text) {
        messages.add(text);
        unreadChanged();
    }

    private static void unreadChanged() {
        for (UnreadCountChangeListener listener : new ArrayList<>(unreadListeners)) {
            listener.onUnreadCountChange(messages.size() - readCount);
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
