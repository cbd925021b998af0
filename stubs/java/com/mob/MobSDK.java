// Stand-in for the Mob SDK core, which cannot be had here: only the members this app calls.
package com.mob;

import android.app.ActivityThread;
import android.content.Context;

import com.mob.secverify.OperationCallback;

public final class MobSDK {

    private static boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /** The app's context; the real SDK finds it by itself, so no init call passes one in. */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
