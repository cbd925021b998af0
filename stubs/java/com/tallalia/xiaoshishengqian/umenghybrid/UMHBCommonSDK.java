// Stand-in for Umeng's hybrid (web page) statistics helper, which cannot be had here: only the member
// this app calls. Web page statistics are not collected.
package com.tallalia.xiaoshishengqian.umenghybrid;

import android.util.Log;

public final class UMHBCommonSDK {

    private UMHBCommonSDK() {
    }

    public static void initHybrid(String type, String version) {
        Log.i("UMHBCommonSDK", "hybrid statistics are not available here (" + type + " " + version + ")");
    }
}
