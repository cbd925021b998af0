/*
 * Sets up and shows the dialog from ImageVerifyCodeDialog.getInstance, with title, buttons, a
 * refresh listener and cancelability. It does nothing while that dialog is already showing.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 图形验证码弹窗：输入的验证码在确认回调的Bundle中，key为"image_Verdify_Code"
 */
public class ImageVerifyCodeDialogHelper {

    /**
     * 弹窗已在显示时不做任何事并返回null
     */
    public static ImageVerifyCodeDialog showVerifyCode(Activity activity, String title, boolean isCancelable,
                                                       String positiveText, String negativeText,
                                                       BaseDialog.OnDialogViewCreatedListener positiveListener,
                                                       BaseDialog.OnDialogViewListener negativeListener,
                                                       BaseDialog.OnDialogViewListener refreshListener) {
        ImageVerifyCodeDialog dialog = ImageVerifyCodeDialog.getInstance();
        // Checking getDialog() first guards against it being null before the dialog has ever been
        // shown.
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return null;
        }
        dialog.setTitle(title);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(negativeText, negativeListener);
        dialog.setVerifyCodeButton(refreshListener);
        dialog.setCancelable(isCancelable);
        dialog.setAnimation(0);
        // Only a FragmentActivity provides the support fragment manager show needs. For any other
        // activity the dialog is configured but not shown, and is still returned.
        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager());
        }
        return dialog;
    }
}
