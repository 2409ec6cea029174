// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads), which is not served; no ad service is
// rebuilt here, so no ad is ever shown.
package com.baidu.mobads;

public class AdSettings {
    public static void setSupportHttps(boolean support) {
    }
}
