package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;

/**
 * 指纹识别提示弹窗（ConfirmDialog）
 */
public class ConfirmDialogHelper {

    /**
     * Returns null without changing anything while the dialog is already showing. The shared
     * ConfirmDialog is reset to a plain prompt (no close icon, no top image, no error style), so
     * nothing set by another helper carries over. The positive button keeps the layout's text
     * until setButtonText changes it.
     *
     * @param cancelable 返回键是否可关闭
     * @param content    提示内容，null时隐藏
     */
    public static ConfirmDialog showConfirmDialog(Activity activity, String title, boolean cancelable,
                                                  String content, String negativeText,
                                                  BaseDialog.OnDialogViewListener positiveListener,
                                                  BaseDialog.OnDialogViewListener negativeListener) {
        final ConfirmDialog confirmDialog = ConfirmDialog.getInstance();
        if (confirmDialog.getDialog() != null && confirmDialog.getDialog().isShowing()) { // 存在了
            return null;
        }
        confirmDialog.setTitle(title);
        confirmDialog.setContent(content);
        confirmDialog.setPositiveButton(null, positiveListener);
        confirmDialog.setNegativeButton(negativeText, negativeListener);
        confirmDialog.setErrorVisible(false);
        confirmDialog.setShowClose(false);
        confirmDialog.setTopBgResId(0);
        confirmDialog.setTopBgSize(null);
        confirmDialog.setCancelable(cancelable);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setBottomSheet(false);
        confirmDialog.setWidth(0);
        confirmDialog.setHeight(0);
        confirmDialog.setAnimation(0);
        confirmDialog.setHorizontalMargin(40);
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            // A prompt dismissed just before (a restarted scan) is still registered under its tag
            // until its removal runs; running it first lets the same dialog be shown again.
            manager.executePendingTransactions();
            confirmDialog.show(manager);
        }
        return confirmDialog;
    }

}
