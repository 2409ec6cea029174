// Stand-in for the Alipay SDK (com.alipay.sdk.app), which is not served; the Alipay app and
// payment service are not rebuilt here, so no payment is ever made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set only by a test's own call (setResultForTest); null means "not paid". */
    private static volatile Map<String, String> testResult;

    /**
     * The activity is dropped here, while Alipay's PayTask uses it to show its payment screen;
     * payV2 likewise ignores both its arguments.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Answers resultStatus "6001" (the user did not pay: cancelled), unless a test has set an
     * answer with setResultForTest.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> preset = testResult;
        if (preset != null) {
            return new HashMap<>(preset);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝不可用，未支付");
        return result;
    }

    /** Test hook: the answer every later payV2 gives (e.g. resultStatus "9000"); null resets it. */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result;
    }
}
