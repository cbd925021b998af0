// Stand-in for the allenliu versionchecklib update library, which cannot be had here: only the members this app calls.
// The update package cannot be downloaded here: the version dialog is shown, and a download fails.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

/**
 * Collects update options through chained setters; executeMission then either fails the download
 * at once or shows the custom version dialog, wiring its commit button to a failed download and
 * its cancel button to the cancel listener. One static slot holds the shown dialog, so a new
 * dialog or cancelAllMission dismisses it.
 */
public class DownloadBuilder {

    private static Dialog shownDialog;

    private final UIData uiData;
    private boolean showNotification;
    private boolean showDownloadingDialog;
    private boolean forceRedownload;
    private String downloadAPKPath;
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;
    private OnCancelListener onCancelListener;
    private APKDownloadListener apkDownloadListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String path) {
        this.downloadAPKPath = path;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.downloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        this.apkDownloadListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        if (versionDialogListener == null) {
            download();
            return;
        }
        Dialog dialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        // The dialog layout carries the library's button ids: commit downloads, cancel cancels.
        View commit = findById(dialog, context, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dismissShownDialog();
                download();
            });
        }
        View cancel = findById(dialog, context, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                dismissShownDialog();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            });
        }
        dismissShownDialog();
        shownDialog = dialog;
        dialog.show();
    }

    private static View findById(Dialog dialog, Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void download() {
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloadFail();
        }
    }

    public static void dismissShownDialog() {
        if (shownDialog != null) {
            shownDialog.dismiss();
            shownDialog = null;
        }
    }
}
