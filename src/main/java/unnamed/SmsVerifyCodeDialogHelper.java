/*
 * Fills the SmsVerifyCodeDialog from getInstance with a title, confirm and cancel buttons, a
 * get-code listener and cancelability, then shows it through a FragmentActivity's support fragment
 * manager.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 短信验证码弹窗：输入的验证码在确认回调的Bundle中，key为"smsCode"
 */
public class SmsVerifyCodeDialogHelper {

    public static SmsVerifyCodeDialog showVerifyCodeDialog(Activity activity, String title, boolean isCancelable,
                                                           String positiveText, String negativeText,
                                                           BaseDialog.OnDialogViewCreatedListener positiveListener,
                                                           BaseDialog.OnDialogViewListener negativeListener,
                                                           BaseDialog.OnDialogViewListener codeListener) {
        // Forwards with codeButtonHidden false, so this overload always leaves the get-code button
        // visible.
        return showVerifyCodeDialog(activity, title, isCancelable, false, positiveText, negativeText,
                positiveListener, negativeListener, codeListener);
    }

    /**
     * 弹窗已在显示时不做任何事并返回null
     *
     * @param codeButtonHidden 是否隐藏获取验证码按钮
     */
    public static SmsVerifyCodeDialog showVerifyCodeDialog(Activity activity, String title, boolean isCancelable,
                                                           boolean codeButtonHidden,
                                                           String positiveText, String negativeText,
                                                           BaseDialog.OnDialogViewCreatedListener positiveListener,
                                                           BaseDialog.OnDialogViewListener negativeListener,
                                                           BaseDialog.OnDialogViewListener codeListener) {
        SmsVerifyCodeDialog dialog = SmsVerifyCodeDialog.getInstance();
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return null;
        }
        dialog.setTitle(title);
        dialog.setCodeButtonHidden(codeButtonHidden);
        dialog.setConfirmButton(positiveText, positiveListener);
        dialog.setCancelButton(negativeText, negativeListener);
        dialog.setVerifyCodeButton(codeListener);
        dialog.setCancelable(isCancelable);
        // Unlike PromptDialogHelper, no width, height, margin or outside-touch rule is set, so
        // those keep what the dialog instance already holds.
        dialog.setAnimation(0);
        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager());
        }
        // Returned for any activity, so a non-null result is no proof the dialog was shown.
        return dialog;
    }
}
