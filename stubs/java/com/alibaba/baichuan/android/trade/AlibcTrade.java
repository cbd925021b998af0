// Stand-in for the Alibaba Baichuan trade SDK, which cannot be had here: only the members this app calls.
// The Taobao trade service cannot be reached here: opening a trade page opens nothing and reports a failure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public final class AlibcTrade {

    static final int CODE_UNAVAILABLE = -1;
    static final String MESSAGE_UNAVAILABLE = "Taobao trade service is not available here";

    private AlibcTrade() {
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE);
        }
    }
}
