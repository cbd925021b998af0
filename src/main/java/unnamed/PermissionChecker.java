/*
 * Decides whether the device counts as the ROM that isMiui tests for by looking up three keys in
 * build.prop. Only on such devices are permission types passed to PermissionHelper.checkAppOps.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;

/**
 * 权限工具类
 *
 */

public class PermissionChecker {

    private static final String storageKeyOfMIUI = "ro.miui.internal.storage";
    private static final String versionNameKeyOfMIUI = "ro.miui.ui.version.name ";
    private static final String versionCodeKeyOfMIUI = "ro.miui.ui.version.code";

    public static boolean isMiui() {
        try {
            BuildPropReader prop = BuildPropReader.load();
            String miuiVersionCode = prop.getPropertyOrDefault(versionCodeKeyOfMIUI, null);
            String miuiVersionName = prop.getPropertyOrDefault(versionNameKeyOfMIUI, null);
            String storage = prop.getPropertyOrDefault(storageKeyOfMIUI, null);
            // Any one key being present is enough. If build.prop cannot be read, the result is
            // false, and checkPermissions then returns true.
            return miuiVersionCode != null || miuiVersionName != null || storage != null;
        } catch (IOException e) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkPermissions(PermissionType[] permissionTypes) {
        // Rereads build.prop on each call through isMiui and BuildPropReader.load.
        if (PermissionChecker.isMiui()) {
            return PermissionHelper.checkAppOps(permissionTypes);
        }
        // On any other device, the permission types are not inspected at all.
        return true;
    }
}
