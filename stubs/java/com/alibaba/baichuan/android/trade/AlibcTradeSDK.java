// Stand-in for the Alibaba Baichuan trade SDK, which cannot be had here: only the members this app calls.
// The Taobao trade service cannot be reached here, so initialisation reports a failure.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public final class AlibcTradeSDK {

    private static boolean shouldUseAlipay;

    private AlibcTradeSDK() {
    }

    public static void setShouldUseAlipay(boolean useAlipay) {
        shouldUseAlipay = useAlipay;
    }

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (callback != null) {
            callback.onFailure(AlibcTrade.CODE_UNAVAILABLE, AlibcTrade.MESSAGE_UNAVAILABLE);
        }
    }
}
