/*
 * Runs an app update through the AllenVersionChecker library. It builds the dialog text and
 * download URL from a Bundle, shows custom version and progress dialogs, saves the APK under the
 * app's external Downloads directory, and reports back through UpdateCallback. The forceUpdate
 * flag chooses the flow. A forced update shows a progress dialog, and cancelling it finishes the
 * Activity and exits the app. An optional update cancels all missions on cancel and tells the
 * callback; a failed optional download is also reported as a cancel. The downloading flag on the
 * shared instance is reset at the start of each checkUpdate.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;

import java.io.File;

public class VersionUpdater {

    /**
     * Shared by every checkUpdate on the singleton, so starting a new check while one is running
     * resets it.
     */
    boolean downloading = false;
    private static VersionUpdater instance;

    /**
     * Created on first call; later calls return the same object, and therefore the same
     * downloading flag.
     */
    public static VersionUpdater getInstance() {
        if (instance == null) {
            instance = new VersionUpdater();
        }
        return instance;
    }

    public void checkUpdate(Context context, Bundle bundle, UpdateCallback callback) {
        DownloadBuilder downloadBuilder = AllenVersionChecker
                .getInstance()
                .downloadOnly(buildUIData(bundle));
        // A missing key reads as false, so the update is treated as optional.
        final boolean forceUpdate = bundle.getBoolean("forceUpdate");
        downloadBuilder.setShowNotification(true);
        // Only forced updates show the progress dialog; optional ones show only the notification.
        downloadBuilder.setShowDownloadingDialog(forceUpdate);
        // Asks the library to download the APK again rather than reuse an earlier file.
        downloadBuilder.setForceRedownload(true);
        downloadBuilder.setCustomVersionDialogListener(createVersionDialog());
        downloadBuilder.setCustomDownloadingDialogListener(createDownloadingDialog());

        downloadBuilder.setDownloadAPKPath(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/xiaoshishengqian/versionUpdate/");
        downloadBuilder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                // The context must be an Activity when forceUpdate is true, or this cast throws.
                if (forceUpdate) {
                    ((Activity) context).finish();
                    App.getApplicationLike().appExit();
                } else {
                    if (callback != null) {
                        // With a null callback, an optional cancel does nothing here, not even
                        // cancel the missions.
                        cancelAllMissions(context);
                        callback.onCancel();
                    }
                }
            }
        });
        // Reset before each mission so that onDownloadStarted fires once, on the first progress
        // report.
        downloading = false;
        downloadBuilder.setApkDownloadListener(new APKDownloadListener() {
            @Override
            public void onDownloading(int progress) {
                // Turns many progress reports into one onDownloadStarted per checkUpdate.
                if (!downloading) {
                    downloading = true;
                    if (callback != null) {
                        callback.onDownloadStarted();
                    }
                }
            }

            @Override
            public void onDownloadSuccess(File file) {

            }

            @Override
            public void onDownloadFail() {
                // 非强制更新下载失败时按取消处理，用户继续使用当前版本
                if (!forceUpdate && callback != null) {
                    // Forced updates get no callback on failure.
                    callback.onCancel();
                }
            }
        });
        // Starts the mission once every listener and option above is set.
        downloadBuilder.executeMission(context);
    }

    private CustomDownloadingDialogListener createDownloadingDialog() {
        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                // Reuses the version dialog layout. The commit button is disabled and the cancel
                // icon hidden, so the user has no button that leaves this dialog.
                Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.custom_dialog_check_version_layout);
                TextView textView = dialog.findViewById(R.id.tv_msg);
                textView.setText(versionBundle.getContent());
                Button button = dialog.findViewById(R.id.versionchecklib_version_dialog_commit);
                ImageView cancel = dialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                cancel.setVisibility(View.GONE);
                button.setBackgroundColor(App.getApplicationInstance().getResources().getColor(R.color.transparent));
                button.setEnabled(false);
                return dialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                ProgressBar progressBar = dialog.findViewById(R.id.pb);
                // Called by the library with each new progress value for the bar in this dialog.
                progressBar.setProgress(progress);
            }

        };
    }

    private CustomVersionDialogListener createVersionDialog() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.custom_dialog_check_version_layout);

                TextView textView = dialog.findViewById(R.id.tv_msg);
                ContentLoadingProgressBar progressBar = dialog.findViewById(R.id.pb);
                // The progress bar is hidden before download. With the dialog made non-cancelable
                // below, back and outside taps do not close it, so only the layout's own buttons
                // do.
                progressBar.setVisibility(View.GONE);
                textView.setText(versionBundle.getContent());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                return dialog;
            }
        };
    }

    private UIData buildUIData(Bundle bundle) {
        // Missing keys become "", so UIData never gets null text.
        String title = bundle.getString("updateTitle", "");
        String content = bundle.getString("versionDesc", "");
        String downloadUrl = bundle.getString("downloadUrl", "");

        UIData uiData = UIData.create();
        uiData.setTitle(title);
        uiData.setDownloadUrl(downloadUrl);
        // ASCII and full-width semicolons both become line breaks: "Fix bugs;Faster start" shows
        // as two lines.
        content = content.replace(";", "\n").replace("；", "\n");
        uiData.setContent(content);

        return uiData;
    }

    public void cancelAllMissions(Context context) {
        // Cancels every mission the library holds, not only the one from the latest checkUpdate.
        AllenVersionChecker.getInstance().cancelAllMission(context);
    }

    /**
     * onCancel fires on an optional cancel or an optional download failure; onDownloadStarted
     * fires at most once per checkUpdate.
     */
    public interface UpdateCallback {
        void onCancel();

        void onDownloadStarted();
    }
}
