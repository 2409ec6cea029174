// Stand-in for the Xiaomi push SDK (MiPush), which is not served; PushServer stands in for its push service.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** The answer to a command such as register or set-alias. */
public class MiPushCommandMessage implements Serializable {
}
