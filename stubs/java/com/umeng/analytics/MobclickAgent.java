// Stand-in for the Umeng analytics SDK, which cannot be had here: only the members this app calls.
// Nothing is sent anywhere; page views and events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    private static PageMode pageCollectionMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    /**
     * The mode is kept but nothing here reads it, whereas Umeng uses it to choose how page views
     * are collected.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process");
    }
}
