// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served and whose
// service is not rebuilt here: no chat service is available.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnBotEventListener {
    /** True when the app handled a link tapped in a bot message. */
    boolean onUrlClick(Context context, String url);
}
