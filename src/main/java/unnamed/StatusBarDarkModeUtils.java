/*
 * Switches status bar icons between dark and default through three mechanisms: the platform
 * light-status-bar flag, a window extra-flag method found by reflection, and a private
 * LayoutParams field found by reflection. getStatusBarMode turns dark icons on and
 * getStatusBarModeOrDefault turns them off. Each tries every mechanism and reports which one took
 * effect. isStatusBarDarkModeSupported answers from the version numbers RomVersionUtils parses and
 * from the SDK level.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarDarkModeUtils {
    
    public static final int MODE_NONE = 0;

    public static final int MODE_MIUI = 1;

    public static final int MODE_MEIZU = 2;

    public static final int MODE_ANDROID_M = 3;

    public static int getStatusBarMode(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            final Window window = activity.getWindow();
            int mode = MODE_NONE;

            // On API 23+ this always succeeds and rewrites the decor view flags, and the
            // reflection paths below still run. The result is MODE_MIUI if that path works, else
            // MODE_MEIZU if that one does, else MODE_ANDROID_M on API 23+, else MODE_NONE.
            if (setAndroidMStatusBarDarkMode(window, true)) {
                mode = MODE_ANDROID_M;
            }

            if (setMiuiStatusBarDarkMode(window, true)) {
                mode = MODE_MIUI;
            } else if (setMeizuStatusBarDarkMode(window, true)) {
                mode = MODE_MEIZU;
            }

            return mode;
        } else {
            return MODE_NONE;
        }
    }

    public static int getStatusBarModeOrDefault(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            final Window window = activity.getWindow();
            int mode = MODE_NONE;

            // Same order and precedence as getStatusBarMode, but every mechanism removes the
            // dark-icon setting.
            if (setAndroidMStatusBarDarkMode(window, false)) {
                mode = MODE_ANDROID_M;
            }

            if (setMiuiStatusBarDarkMode(window, false)) {
                mode = MODE_MIUI;
            } else if (setMeizuStatusBarDarkMode(window, false)) {
                mode = MODE_MEIZU;
            }

            return mode;
        } else {
            return MODE_NONE;
        }
    }

    private static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                // A missing class, field or method throws and leads to false, so true is reported
                // only when the reflective call went through.
                Class<?> layoutParams  = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                if(darkmode){
                    // The flag constant is read at runtime. It is passed in both arguments for
                    // dark icons, and with zero as the first argument to remove it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                }else{
                    extraFlagField.invoke(window,0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {
                // not a MIUI window
            }
        }
        return false;
    }

    private static boolean setMeizuStatusBarDarkMode(Window window, boolean darkmode){
        if(window != null){
            try {
                WindowManager.LayoutParams lp = window.getAttributes();

                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // The dark bit is a static field, hence the null receiver; meizuFlags is read from
                // this window's own attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only that bit changes: with a value of 0b0110 and a bit of 0b0001, dark gives
                // 0b0111 and default gives 0b0110.
                if(darkmode){
                    value |= bit;
                }else{
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited attributes take effect only once they are written back to the window.
                window.setAttributes(lp);
                return true;
            }catch (Exception e){
                // not a Meizu window
            }

        }
        return false;
    }

    private static boolean setAndroidMStatusBarDarkMode(Window window, boolean darkmode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so flags set earlier on the decor
            // view, such as LAYOUT_STABLE, are dropped; both branches keep LAYOUT_FULLSCREEN.
            window.getDecorView().setSystemUiVisibility(darkmode
                    ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return true;
        }
        return false;
    }

    public static boolean isStatusBarDarkModeSupported() {
        int miuiVersionCode = RomVersionUtils.getMiuiVersionCode();
        // getMiuiVersionCode returns -1 when no version is found, so only a parsed version of 6 or
        // higher passes here.
        if (miuiVersionCode >= 6) {
            return true;
        }
        // getFlymeVersionCode returns 0 when the display name does not match, and it can throw if
        // the string lacks a digit at the index it reads.
        int flymeVersionCode = RomVersionUtils.getFlymeVersionCode();
        if (flymeVersionCode >= 4) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

}
