/*
 * Loads build.prop from the system root directory into one Properties object when an instance is
 * built, and answers queries by delegating to that object. Instances come only from load(), so
 * each call opens and reads the file again. The stream is closed even when parsing fails.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 读取系统 build.prop 中的属性
 */

public class BuildPropReader {

    /**
     * Filled once by the constructor; every query method reads from it.
     */
    private final Properties properties = new Properties();
    /**
     * 只能用工厂方法来获取实例对象
     */
    private BuildPropReader() throws IOException {
        // A missing or unreadable file throws IOException here, and that exception propagates out
        // of load().
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            // Runs in finally, so the stream is closed whether or not properties.load throws.
            in.close();
        }
    }

    /**
     * 判断Key是否存在
     *
     * @return 是/否
     */
    public boolean hasKey(Object key) {
        return properties.containsKey(key);
    }

    /**
     * 判断Value是否存在
     *
     * @return 是/否
     */
    public boolean hasValue(Object value) {
        return properties.containsValue(value);
    }

    /**
     * 获取Entry集合
     */
    public Set<Map.Entry<Object, Object>> getEntries() {
        // Returns the Properties' own entry view, so changes made through it alter this reader's
        // data.
        return properties.entrySet();
    }

    /**
     * 获取对应key的值
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * 获取key对应值，如果没有则返回 default
     */
    public String getPropertyOrDefault(String key, String defaultValue) {
        // Returns defaultValue only when the key is absent; PermissionChecker passes null, which
        // makes this behave like getProperty.
        return properties.getProperty(key, defaultValue);
    }

    /**
     * 判断是否为空
     */
    public boolean isEmpty() {
        return properties.isEmpty();
    }

    /**
     * 获取键的枚举对象
     */
    public Enumeration<Object> getKeys() {
        return properties.keys();
    }

    /**
     * 获取键的Set对象
     */
    public Set<Object> getKeySet() {
        return properties.keySet();
    }

    /**
     * 获取Entry实例对象的数目
     */
    public int getSize() {
        return properties.size();
    }

    /**
     * 获取值的集合
     */
    public Collection<Object> getValues() {
        return properties.values();
    }

    /**
     * Each call builds a new reader, so the file is read again and never cached.
     */
    public static BuildPropReader load() throws IOException {
        return new BuildPropReader();
    }
}
