// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served; its chat server
// can't be had, so a small replacement in the app's process does the plain work.
package com.qiyukf.unicorn.api;

/** The visitor's id and profile items (a JSON array text). */
public class YSFUserInfo {
    public String userId;
    public String data;
}
