/*
 * Fills the dialog returned by AuthSelectDialog.getInstance() with a title, option list, listeners
 * and bottom-sheet settings, then shows it through the support fragment manager.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;

import com.tallalia.xiaoshishengqian.entities.CommSelectListInfo;

import java.util.List;

import unnamed.AuthSelectDialog.OnItemClickListener;

public class CommSelectDialogHelper {

    public static void showSelectDialog(final Activity context, final boolean isCancelable,final boolean canceledOnTouchOutside, final String title, final List<CommSelectListInfo> list, final OnItemClickListener positiveBtnListener, final OnItemClickListener clickListener){
        AuthSelectDialog dialogInstance = AuthSelectDialog.getInstance();
        // A call made while that dialog is visible returns here before any setter runs, so the
        // visible dialog keeps its own options and listeners.
        if (dialogInstance.getDialog() != null  && dialogInstance.getDialog().isShowing()){
            return;
        }
        dialogInstance.setCloseButtonClick(clickListener);
        dialogInstance.setPositiveBtnClick(positiveBtnListener);
        dialogInstance.setBottomSheet(true);
        dialogInstance.setTitle(title);
        dialogInstance.setOptions(list);
        dialogInstance.setCancelable(isCancelable);
        dialogInstance.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialogInstance.setHeight(320);

        // Other Activity types get the settings applied, but nothing is shown.
        if (context instanceof FragmentActivity){
            dialogInstance.show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }
}
