/*
 * Contract for app startup steps: tool setup, cache and system properties, important and minor
 * configuration, and registering and removing activity lifecycle callbacks.
 */
package unnamed;

import android.app.Activity;

public interface AppInitializer {

    void initAuxiliaryTools();

    /*系统缓存配置*/
    void onSystemCacheConfig();

    /*关键配置初始化*/
    void onImportantConfigurationInit();

    void onSystemPropertiesConfiguration();

    /*非重点配置初始化*/
    void onNotImportantConfigurationInit(Activity activity);

    /*注册activity声明周期*/
    void registerActivityLifecycleCallback();

    /*注销activity声明周期*/
    void unRegisterActivityLifecycleCallback();

}
