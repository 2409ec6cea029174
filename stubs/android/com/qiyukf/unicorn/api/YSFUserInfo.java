// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served and whose
// service is not rebuilt here: no chat service is available.
package com.qiyukf.unicorn.api;

/** The visitor's id and profile items (a JSON array text). */
public class YSFUserInfo {
    public String userId;
    public String data;
}
