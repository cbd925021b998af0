/*
 * Stores a single process-wide debug flag written through setDebug.
 */
package unnamed;

/**
 * 第三方组件的调试开关
 */
public class SdkConfig {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
