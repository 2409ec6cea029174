// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served and whose
// service is not rebuilt here: no chat service is available.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public OnBotEventListener onBotEventListener;
}
