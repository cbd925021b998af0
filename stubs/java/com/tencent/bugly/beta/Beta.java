// Stand-in for the Tencent Bugly Beta (upgrade and hot-fix) SDK, which cannot be had here: only the
// members this app calls. There is no upgrade or patch service: checks find nothing to install.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.util.Log;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Beta {

    private static final String TAG = "Beta";

    /**
     * None of these settings is read by this stub, unlike the Bugly SDK, which uses them for its
     * upgrade checks, dialogs and notifications.
     */
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;
    public static File storageDir;
    public static boolean showInterruptedStrategy;
    public static final List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();

    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;

    public static String strToastYourAreTheLatestVersion;
    public static String strToastCheckUpgradeError;
    public static String strToastCheckingUpgrade;
    public static String strNotificationDownloading;
    public static String strNotificationClickToView;
    public static String strNotificationClickToInstall;
    public static String strNotificationClickToRetry;
    public static String strNotificationClickToContinue;
    public static String strNotificationDownloadSucc;
    public static String strNotificationDownloadError;
    public static String strNotificationHaveNewVersion;
    public static String strNetworkTipsMessage;
    public static String strNetworkTipsTitle;
    public static String strNetworkTipsConfirmBtn;
    public static String strNetworkTipsCancelBtn;
    public static String strUpgradeDialogVersionLabel;
    public static String strUpgradeDialogFileSizeLabel;
    public static String strUpgradeDialogUpdateTimeLabel;
    public static String strUpgradeDialogFeatureLabel;
    public static String strUpgradeDialogUpgradeBtn;
    public static String strUpgradeDialogInstallBtn;
    public static String strUpgradeDialogRetryBtn;
    public static String strUpgradeDialogContinueBtn;
    public static String strUpgradeDialogCancelBtn;

    private Beta() {
    }

    /**
     * Ignores the ApplicationLike and only logs, whereas Bugly installs Tinker for it here.
     */
    public static void installTinker(Object applicationLike) {
        Log.i(TAG, "hot-fix service is not available here; running without patches");
    }

    public static void applyDownloadedPatch() {
        if (betaPatchListener != null) {
            betaPatchListener.onApplyFailure("no downloaded patch");
        }
    }

    public static void checkUpgrade() {
        Log.i(TAG, "upgrade service is not available here; no upgrade found");
    }
}
