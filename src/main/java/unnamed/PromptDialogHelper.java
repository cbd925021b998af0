/*
 * Sets every field of the shared ConfirmDialog from the arguments and fixed defaults, then shows
 * it for a FragmentActivity after flushing pending fragment transactions. Nothing is returned, so
 * a caller cannot tell whether the dialog was shown, skipped because it was already showing, or
 * left unshown for an activity that is not a FragmentActivity.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.util.Pair;

/**
 * 带顶部图片的提示弹窗（ConfirmDialog）：左侧按钮为取消位，右侧按钮为确定位
 */
public class PromptDialogHelper {

    /**
     * 弹窗已在显示时不做任何事。ConfirmDialog 是各处共用的单例，每次显示前重新设置全部内容，
     * 其他地方留下的设置(错误提示、底部样式、尺寸)不会带过来
     *
     * @param topBgResId   顶部图片资源
     * @param topBgSize    顶部图片宽高(dp)
     * @param showClose    是否展示关闭按钮
     * @param isCancelable 返回键是否可关闭弹窗
     */
    public static void show(Activity activity, String title, String content, int topBgResId,
                            Pair<Integer, Integer> topBgSize, boolean showClose, boolean isCancelable,
                            String leftText, String rightText,
                            BaseDialog.OnDialogViewListener leftListener,
                            BaseDialog.OnDialogViewListener rightListener) {
        ConfirmDialog dialog = ConfirmDialog.getInstance();
        // A dialog not yet created (getDialog() null) is not treated as showing and is configured
        // below.
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setTopBgResId(topBgResId);
        dialog.setTopBgSize(topBgSize);
        dialog.setShowClose(showClose);
        // 布局中取消按钮在左，确定按钮在右
        dialog.setNegativeButton(leftText, leftListener);
        dialog.setPositiveButton(rightText, rightListener);
        dialog.setErrorVisible(false);
        dialog.setCancelable(isCancelable);
        // Outside touches never dismiss it, even when isCancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBottomSheet(false);
        dialog.setWidth(0);
        // Width and height are both 0 here, where the privacy dialog uses height 500.
        dialog.setHeight(0);
        dialog.setAnimation(0);
        dialog.setHorizontalMargin(40);
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            // 刚关闭的同一弹窗(如"重新拍摄"后再次识别)在移除事务执行前仍占着tag，先执行才能再次显示
            manager.executePendingTransactions();
            dialog.show(manager);
        }
    }
}
