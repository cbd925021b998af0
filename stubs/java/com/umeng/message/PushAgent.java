// Stand-in for the Umeng push SDK, which cannot be had here: only the members this app calls.
// There is no push service: registration fails and no message ever arrives.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {

    private static PushAgent instance;

    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push service is not available here");
        }
    }
}
