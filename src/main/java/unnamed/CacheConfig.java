/*
 * Creates the image and file cache folders inside the app cache directory; mkdirs simply returns
 * false when they already exist.
 */
package unnamed;

import com.tallalia.xiaoshishengqian.application.App;

import java.io.File;

/**
 * 初始化缓存配置：在应用缓存目录下建好图片与文件缓存目录
 */
public class CacheConfig {

    public static void init() {
        File cacheDir = App.getApplicationInstance().getCacheDir();
        new File(cacheDir, AppConfig.IMAGE_CACHE_DIR).mkdirs();
        new File(cacheDir, AppConfig.FILE_CACHE_DIR).mkdirs();
    }
}
