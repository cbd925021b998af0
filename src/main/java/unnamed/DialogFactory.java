/*
 * Builds, configures and shows the contract web dialog from a URL, title and confirm button, or
 * returns null when that dialog is already on screen.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;

/**
 * dialog 获取
 */

public class DialogFactory {
    public static ContractWebDialog createDialog(Activity activity, String url,
                                                 String mtitle, String
                                                         mebaoConfirm,
                                                 BaseDialog
                                                         .OnDialogViewListener
                                                         mebaoConfirmLister) {
        ContractWebDialog dialog = ContractWebDialog.getInstance();
        // When the instance from getInstance already has a showing dialog, nothing is reconfigured
        // and null comes back, so callers must handle null.
        if(dialog.getDialog()!=null && dialog.getDialog().isShowing()){
            return null;
        }
        dialog.setUrl(url);
        dialog.setTitle(mtitle);
        dialog.setConfirmButton(mebaoConfirm, mebaoConfirmLister);
        dialog.setCancelable(false);
        dialog.setWidth(0);
        dialog.setHeight(500);
        dialog.setAnimation(0);
        dialog.setHorizontalMargin(40);
        // Only a FragmentActivity supplies the support fragment manager needed to show it; any
        // other Activity gets the configured dialog back unshown.
        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager());
        }
        return dialog;
    }
}
