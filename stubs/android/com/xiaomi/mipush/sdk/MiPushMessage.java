// Stand-in for the Xiaomi push SDK (MiPush), which is not served; PushServer stands in for its push service.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A pushed message as handed to PushMessageReceiver. */
public class MiPushMessage implements Serializable {

    String messageId;
    String content;
    String title;
    String description;
    int notifyId;
    private Map<String, String> extra = new HashMap<>();
    /** Whether it was shown as a notification (then its delivery is the tap on it). */
    boolean notified;

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
