// Stand-in for the Xiaomi push SDK (MiPush), which is not served and whose push service is not
// rebuilt here: registration goes nowhere and no message ever arrives.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
