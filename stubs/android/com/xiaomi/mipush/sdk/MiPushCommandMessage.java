// Stand-in for the Xiaomi push SDK (MiPush), which is not served and whose push service is not
// rebuilt here: registration goes nowhere and no message ever arrives.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** The answer to a command such as register or set-alias. */
public class MiPushCommandMessage implements Serializable {
}
