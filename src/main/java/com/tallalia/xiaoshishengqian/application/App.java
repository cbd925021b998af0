package com.tallalia.xiaoshishengqian.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.tallalia.xiaoshishengqian.service.GetSystemInfoService;

/**
 * des  继承SupportApplicationLike，由TinkerApplication加载
 */

public class App extends SupportApplicationLike {

    /**
     * Set only in onCreate after super.onCreate, so this is still null while the parent's startup
     * initialization runs.
     */
    private static App mApplicationLike;

    /**
     * 这里constructor里面一定要有,以供tinker反射加载
     */
    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Application getApplicationInstance() {
        return mApplication;
    }

    public static App getApplicationLike(){
        return mApplicationLike;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationLike = this;
    }

    @Override
    public void onNotImportantConfigurationInit(Activity activity) {
        super.onNotImportantConfigurationInit(activity);
        saveHardwareInfo(activity);
    }

    /**
     * 启动服务采集硬件、操作系统等信息
     *
     * @param context
     */
    private void saveHardwareInfo(Activity context) {

        Intent it = new Intent(context, GetSystemInfoService.class);
        it.setAction("4");
        // Android 8.0及以上以前台服务方式启动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground shortly after it starts, or the
            // system stops the app.
            context.startForegroundService(it);
        } else {
            context.startService(it);
        }
    }
}
