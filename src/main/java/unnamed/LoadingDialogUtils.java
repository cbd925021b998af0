/*
 * Keeps at most one loading ProgressDialog in a static field for the whole app. showDialog and
 * showCancelableDialog first dismiss a showing dialog, then create a new one for an Activity that
 * is not finishing, show it, and restyle its window into a small translucent box with its own
 * layout. dismissDialog closes it and forgets it, and isShowing and getDialog read the same shared
 * field.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

import com.tallalia.xiaoshishengqian.R;

public class LoadingDialogUtils {
    private static ProgressDialog dialog;

    public static ProgressDialog createDialog(Context context) {
        if (context != null) {
            // The context must be an Activity; the cast fails for any other kind of context.
            Activity activity = (Activity) context;
            if(activity!=null){
                // A finishing Activity gets no dialog, and callers then store null in the shared
                // field.
                if (!activity.isFinishing()) {
                    dialog = new ProgressDialog(context, R.style.dialogTheme);
                    //可以取消
                    dialog.setCancelable(true);
                    //点击框框外层空白处   dialog不自动消失
                    dialog.setCanceledOnTouchOutside(false);
                }else{
                    return null;
                }
            }else{
                return null;
            }
        } else {
            return null;
        }
        return dialog;
    }


    public static void dismissDialog() {
        // A dialog that was created but is not showing is neither dismissed nor forgotten.
        if (dialog != null && isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static ProgressDialog getDialog() {
        return dialog;
    }

    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public static ProgressDialog showCancelableDialog(Context context, boolean isCanelable) {
        dismissDialog();
        dialog = LoadingDialogUtils.createDialog(context);
        if (dialog != null) {
            // Replaces the setCancelable(true) from createDialog with the caller's choice.
            dialog.setCancelable(isCanelable);
            dialog.show();
            // Styling runs after show(), once the window and the default progress content exist,
            // so the setContentView in applyWindowStyle replaces that content instead of being
            // replaced by it.
            applyStyle(dialog);
            return dialog;
        } else {
            return null;
        }
    }

    public static ProgressDialog showDialog(Context context) {
        dismissDialog();
        dialog = LoadingDialogUtils.createDialog(context);
        if (dialog != null) {
            dialog.show();
            applyStyle(dialog);
            return dialog;
        } else {
            return null;
        }
    }



    public static void applyStyle(ProgressDialog dialog) {
        if (dialog == null) {
            return;
        }
        applyWindowStyle(dialog);
    }


    public static void applyWindowStyle(ProgressDialog dialog) {
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // A dim of 0 leaves the screen behind unchanged, an alpha of 0.8 makes the box slightly
        // see-through, and the window is a 100 by 100 dp square.
        layoutParams.dimAmount = (float) 0.00;
        layoutParams.alpha = (float) 0.8;
        layoutParams.height = DeviceUtils.dpToPx(100.00f);
        layoutParams.width = DeviceUtils.dpToPx(100.00f);
        dialog.getWindow().setAttributes(layoutParams);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_loading_dialog_bg);
        dialog.setContentView(R.layout.common_loading);
    }

}
