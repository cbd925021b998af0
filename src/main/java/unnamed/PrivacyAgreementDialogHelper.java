/*
 * Fills the privacy-agreement dialog from getInstance with link texts and URLs, confirm and cancel
 * buttons, a link listener and fixed layout values, then shows it for a FragmentActivity.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;

public class PrivacyAgreementDialogHelper {

    /**
     * Returns null without changing anything while the dialog is already showing. The dialog is
     * configured and returned for any activity, but it is shown only for an FragmentActivity.
     */
    public static PrivacyAgreementDialog showConfirmDialog(Activity activity,
                                                             String[] linkUrls,
                                                             String[] linkKeys,
                                                             String confirmKey,
                                                             BaseDialog.OnDialogViewListener confirmClickListener,
                                                             String cancelKey, BaseDialog.OnDialogViewListener cancelListener,
                                                             PrivacyAgreementDialog.OnLinkClickListener linkClickListener) { // 全局dialog
        final PrivacyAgreementDialog confirmDialog = PrivacyAgreementDialog.getInstance();
        // getDialog() is null before the dialog has been created, and that case goes on to
        // configuration instead of being treated as already showing.
        if (confirmDialog.getDialog() != null && confirmDialog.getDialog().isShowing()) { // 存在了
            return null;
        }
        confirmDialog.setLinkTexts(linkKeys);
        confirmDialog.setLinkUrls(linkUrls);
        confirmDialog.setConfirmButton(confirmKey, confirmClickListener);
        confirmDialog.setCancelButton(cancelKey, cancelListener);
        confirmDialog.setLinkClickListener(linkClickListener);
        // Fixed as not cancelable, whereas PromptDialogHelper and SmsVerifyCodeDialogHelper take
        // cancelability from their caller.
        confirmDialog.setCancelable(false);
        confirmDialog.setWidth(0);
        // Height is set to 500 here, while PromptDialogHelper passes 0 for its ConfirmDialog.
        confirmDialog.setHeight(500);
        confirmDialog.setAnimation(0);
        confirmDialog.setHorizontalMargin(40);
        if (activity instanceof FragmentActivity) {
            FragmentActivity appBaseActivity = (FragmentActivity) activity;
            confirmDialog.show(appBaseActivity.getSupportFragmentManager());
        }
        return confirmDialog;
    }

}
