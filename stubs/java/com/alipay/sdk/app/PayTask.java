// Stand-in for the Alipay SDK, which cannot be had here: only the members this app calls.
// The payment service cannot be reached here, so every payment answers unpaid (never "9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "支付宝支付服务在此不可用");
        return result;
    }

    /** No page is a payment page that this stand-in could take over, so nothing is intercepted. */
    public boolean payInterceptorWithUrl(String url, boolean showPayLoading, H5PayCallback callback) {
        return false;
    }
}
