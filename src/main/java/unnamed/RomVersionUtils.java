/*
 * Identifies the device's system build from system properties and Build.DISPLAY, and turns their
 * version strings into numbers. The property checks read android.os.SystemProperties through
 * reflection and treat a missing or empty value as absent; the display check looks for a
 * substring. Each getter returns an empty string, or a fallback number of -1 or 0, when its check
 * fails.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomVersionUtils {
    
    private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";
    
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    
    public static boolean isMiui() {
        String miuiVersion = getSystemProperty(MIUI_VERSION_PROP, "");
        return !TextUtils.isEmpty(miuiVersion);
    }
    
    public static String getMiuiVersionName() {
        String versionName = "";
        if (isMiui()) {
            versionName = getSystemProperty(MIUI_VERSION_PROP, "");
        }
        return versionName;
    }

    public static int getMiuiVersionCode() {
        String miuiVersionName = getMiuiVersionName();
        int miuiVersionCode = -1;
        try {
            // Strips spaces and every V, so "V12" parses to 12. A missing name, or one such as
            // "12.5", fails to parse and leaves -1.
            miuiVersionName = miuiVersionName.trim().toUpperCase().replace("V", "");
            miuiVersionCode = Integer.parseInt(miuiVersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miuiVersionCode;
    }
    
    public static boolean isEmui() {
        String emuiVersion = getSystemProperty(EMUI_VERSION_PROP, "");
        return !TextUtils.isEmpty(emuiVersion);
    }
    
    public static String getEmuiVersionName() {
        String versionName = "";
        if (isEmui()) {
            versionName = getSystemProperty(EMUI_VERSION_PROP, "");
        }
        return versionName;
    }
    
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return display.toLowerCase().contains("flyme");
    }
    
    public static String getFlymeDisplayName() {
        String flymeDisplayName = "";
        if (isFlyme()) {
            flymeDisplayName = Build.DISPLAY;
        }
        return flymeDisplayName;
    }

    public static int getFlymeVersionCode() {
        String flymeDisplayName = getFlymeDisplayName();
        int version = 0;
        if (!TextUtils.isEmpty(flymeDisplayName)) {
            // Reads the single character at index 9 when the lowercased name contains "os", and at
            // index 6 otherwise. That character must be a digit and the string long enough, or the
            // exception reaches the caller.
            if (flymeDisplayName.toLowerCase().contains("os")) {
                version = Integer.valueOf(flymeDisplayName.substring(9, 10)).intValue();
            } else {
                version = Integer.valueOf(flymeDisplayName.substring(6, 7)).intValue();
            }
        }
        return version;
    }

    public static String getSystemProperty(String property, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method gspMethod = cls.getMethod("get", new Class<?>[]{String.class, String.class});
            // get is static, so the class object passed as the receiver is ignored; any reflection
            // failure returns defaultValue.
            return (String) gspMethod.invoke(cls, new Object[]{property, defaultValue});
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
