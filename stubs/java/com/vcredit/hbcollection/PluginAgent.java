// Stand-in for the Vcredit anti-fraud collection SDK, which cannot be had here: only the members this app calls.
package com.vcredit.hbcollection;

import android.content.Context;

public final class PluginAgent {

    private PluginAgent() {
    }

    public static void onTrimMemory(Context context, int level) {
    }
}
