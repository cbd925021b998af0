/*
 * Loads the native library ddcashnative when the class is first initialised, and hands out one
 * lazily created instance whose native methods return key and certificate strings.
 */
package com.tallalia.xiaoshishengqian.utils.security;

public class NativeUtil {

    static {
        System.loadLibrary("ddcashnative");
    }

    private NativeUtil() {
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static NativeUtil instance = null;

    /**
     * 只对外唯一的获取实例
     */
    public static NativeUtil getInstance() {
        if (instance == null) {
            synchronized (NativeUtil.class) {
                if (instance == null) {
                    instance = new NativeUtil();
                }
            }
        }
        return instance;
    }

    public native String getAESKey();

    public native String getCertString();

    public native String getRSAPublickKey();

    public native String getH5RSAPublickKey();

}
