/*
 * Fills the dialog from AccountDestroyDialog.getInstance() with a title, content and two labelled
 * buttons with their listeners, then shows it through the support fragment manager when the
 * activity is a FragmentActivity.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;

import unnamed.BaseDialog.OnDialogViewListener;

public class CommonDialogHelper {
    public static void showDialog(final Activity context,final String title,final String content,final boolean isCanceledOnTouchOutside, final String positiveBtnName, final String negativeBtnName, final OnDialogViewListener positiveListener, final OnDialogViewListener clickListener){
        AccountDestroyDialog dialogInstance = AccountDestroyDialog.getInstance();
        // Returns early while that dialog is showing, leaving its current text and listeners
        // untouched.
        if (dialogInstance.getDialog() != null  && dialogInstance.getDialog().isShowing()){
            return;
        }
        dialogInstance.setTitle(title);
        dialogInstance.setContent(content);
        dialogInstance.setPositiveButton(positiveBtnName, positiveListener);
        dialogInstance.setNegativeButton(negativeBtnName, clickListener);

        // The touch-outside flag is what drives setCancelable here.
        dialogInstance.setCancelable(isCanceledOnTouchOutside);
        dialogInstance.setWidth(0);
        dialogInstance.setHeight(0);

        dialogInstance.setAnimation(0);
        dialogInstance.setHorizontalMargin(40);

        // A plain Activity gets a configured dialog that never appears.
        if (context instanceof FragmentActivity){
            dialogInstance.show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }




}
