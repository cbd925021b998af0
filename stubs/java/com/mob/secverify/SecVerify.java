// Stand-in for the Mob SecVerify one-key sign-in SDK, which cannot be had here: only the members this
// app calls. The carrier sign-in service cannot be reached, so it never signs anyone in: every
// pre-verify and verify reports a failure on the main thread.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.exception.VerifyException;

public final class SecVerify {

    private static final int CODE_UNAVAILABLE = -1;
    private static final String MESSAGE_UNAVAILABLE = "一键登录服务在此不可用";

    private static boolean debugMode;
    private static UiSettings uiSettings;

    private SecVerify() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isVerifySupport() {
        return false;
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void preVerify(OperationCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(unavailable()));
    }

    public static void verify(VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(unavailable()));
    }

    private static VerifyException unavailable() {
        return new VerifyException(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE);
    }
}
