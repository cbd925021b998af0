/*
 * Requests runtime permissions through EasyPermissions. For each request code it keeps the
 * caller's callback and permission strings in two public static maps, so the page can look them up
 * when results come back. It also checks grants both through EasyPermissions and through
 * AppOpsManager, and shows a settings dialog or an exit dialog.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Process;

import com.tallalia.xiaoshishengqian.application.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运行时权限：按请求码保存回调和权限组，结果经EasyPermissions回到页面的onPermissionsGranted/Denied，
 * 再由页面转给这里保存的回调
 */
public class PermissionHelper {

    /**
     * Entries are added on each request and overwritten by a later request with the same code.
     * This class only adds entries.
     */
    public static Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();
    public static Map<Integer, String[]> pendingPermissions = new HashMap<>();

    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * @param perms         被拒绝的权限
         * @param granted       已允许的权限
         * @param neverAskAgain 是否有权限被永久拒绝(需去设置页开启)
         */
        void onPermissionsDenied(int requestCode, List<String> perms, List<String> granted, Boolean neverAskAgain);
    }

    public static void requestPermissions(Activity activity, int requestCode, PermissionType[] types,
                                          PermissionCallback callback) {
        String[] perms = toPermissionStrings(types);
        // Stored before asking because EasyPermissions may report a grant immediately when
        // everything is already allowed. The callback must already be findable at that point.
        pendingCallbacks.put(requestCode, callback);
        pendingPermissions.put(requestCode, perms);
        // 已全部允许时EasyPermissions直接回调onPermissionsGranted
        EasyPermissions.requestPermissions(activity, "应用需要以下权限才能正常使用", requestCode, perms);
    }

    /**
     * 页面的onRequestPermissionsResult转到这里，receiver为实现了权限回调的页面
     */
    public static void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        // EasyPermissions splits the results into granted and denied lists and calls the
        // receiver's own permission callbacks, so the receiver must pass them on to
        // pendingCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receiver);
    }

    /**
     * 权限被永久拒绝时引导去设置页，返回时请求码为AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE(16061)
     */
    public static void showSettingsDialog(Activity activity, int requestCode, List<String> perms) {
        // The dialog opens the app's system settings page when the positive button is pressed.
        new AppSettingsDialog.Builder(activity)
                .setTitle("权限申请")
                .setRationale("需要开启权限才能继续使用，是否前往设置？")
                .setPositiveButton("去设置")
                .setNegativeButton("取消")
                .build()
                .show();
    }

    /**
     * 必需的权限被拒绝：提示后退出应用
     */
    public static void showExistDialog(Activity activity, List<String> perms) {
        new AlertDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage("缺少必要权限，应用无法使用：\n" + perms)
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismissed first so the dialog window is not left attached while the
                        // app's activities are being closed.
                        ActivityStackManager.getInstance().exitApp();
                    }
                })
                .show();
    }

    public static boolean checkPermissions(Context context, PermissionType[] types) {
        return EasyPermissions.hasPermissions(context, toPermissionStrings(types));
    }

    public static String[] toPermissionStrings(PermissionType[] types) {
        // Keeps the order of types. An empty array gives an empty array.
        String[] perms = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            perms[i] = types[i].getValue();
        }
        return perms;
    }

    /**
     * MIUI等系统用AppOps管控权限：逐个检查对应的op是否被允许
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkAppOps(PermissionType[] types) {
        // Uses the application context, so it does not depend on any activity.
        // AppOpsManager.permissionToOp exists only from API 23, and the TargetApi annotation does
        // not check the version at runtime.
        Context context = App.getApplicationInstance();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            // Without the AppOps service nothing can be checked, so the result counts as allowed.
            return true;
        }
        for (PermissionType type : types) {
            // permissionToOp returns null for permissions that have no op. Those are skipped and
            // count as allowed.
            String op = AppOpsManager.permissionToOp(type.getValue());
            // Any mode other than MODE_ALLOWED fails the whole check at the first such type, and
            // the remaining types are not checked.
            if (op != null && appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName())
                    != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        }
        return true;
    }
}
