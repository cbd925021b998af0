/*
 * Shows a two-button dialog through one TwoButtonDialog from getInstance(); the short overloads
 * supply defaults and all end in showFull. showFull writes title, content, button texts and
 * handlers, size, animation, margin, bottom-sheet mode and cancel flags onto that shared instance,
 * then shows it. isShowing, getDialog and dismiss act on the same instance, so each new
 * configuration overwrites the previous one.
 */
package unnamed;

import unnamed.BaseDialog.OnDialogViewListener;

import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.view.View;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;


public class DialogHelper {




    /**
     * 简单的对话框
     */
    public static TwoButtonDialog showSimple(Activity context, String content){
        // A single confirm button: no title, cancelable by back and by touching outside, label
        // from R.string.confirm, and a click that only dismisses; negative text and listener are
        // null.
        return showWithTwoButtons(context, null, content, true, true,
                App.getApplicationInstance().getResources().getString(R.string.confirm), null, new OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }, null);
    }

    public static TwoButtonDialog showWithButton(Activity context, String title, String content,
                                              boolean isCancelable, boolean isCancelableOutside,
                                              String positive, OnDialogViewListener positiveClick){
        // Passes null as the negative text and listener, leaving only the positive button.
        return showWithTwoButtons(context, title, content, isCancelable, isCancelableOutside, positive, null,
                positiveClick, null);
    }

    public static TwoButtonDialog showWithTwoButtons(Activity context, String title, String content,
                                                   boolean isCancelable, boolean isCancelableOutside,
                                                   String positive, String negative, OnDialogViewListener positiveClick,
                                                   OnDialogViewListener negativeClick){
        // Defaults are width, height and animation 0, margin -1, which showFull turns into 40, and
        // bottom-sheet mode off.
        return showFull(context, title, content, 0, 0, 0, -1,
                false, isCancelable, isCancelableOutside, positive, negative, positiveClick, negativeClick);
    }

    /**
     * @param context            context
     * @param title              标题
     * @param content            内容
     * @param width              宽度
     * @param height             高度
     * @param animStyle          @StyleRes
     * @param margin             水平margin（小于0时为40）
     * @param isBottomSheetModel isBottomSheetModel
     * @param isCancelable       isCancelable
     * @param isCancelableOutside     isCancelableOutside
     * @param positive           positive button 文字
     * @param negative           negative button 文字
     * @param positiveClick      positive button 点击
     * @param negativeClick      negative button 点击
     * @return TwoButtonDialog，已在显示时返回null
     */
    public static TwoButtonDialog showFull(Activity context, String title, String content, int width, int height, @StyleRes int animStyle, int margin,
                                        boolean isBottomSheetModel, boolean isCancelable, boolean isCancelableOutside,
                                        String positive, String negative,
                                        OnDialogViewListener positiveClick, OnDialogViewListener negativeClick){
        TwoButtonDialog customDialog = TwoButtonDialog.getInstance();
        // getDialog() is null until the fragment has built its dialog; while it is showing, no
        // setting changes and null is returned, so callers must check for null.
        if(customDialog.getDialog() != null && customDialog.getDialog().isShowing()){
            return null;
        }
        customDialog.setTitle(title);
        customDialog.setContent(content);
        customDialog.setPositiveButton(positive,positiveClick);
        customDialog.setNegativeButton(negative,negativeClick);
        customDialog.setWidth(width);
        customDialog.setHeight(height);
        customDialog.setAnimation(animStyle);
        // A negative margin becomes 40, e.g. -1 gives 40, while 0 and positive values pass through
        // unchanged.
        customDialog.setHorizontalMargin(margin <0?40:margin);
        customDialog.setBottomSheet(isBottomSheetModel);
        customDialog.setCancelable(isCancelable);
        customDialog.setCanceledOnTouchOutside(isCancelableOutside);
        // Only a FragmentActivity provides the support fragment manager; for any other Activity
        // the instance is configured and returned but never shown.
        if(context instanceof FragmentActivity) {
            customDialog.show(((FragmentActivity)context).getSupportFragmentManager());
        }
        return customDialog;
    }

    public static boolean isShowing() {
        return TwoButtonDialog.getInstance().isDialogShowing();
    }
    public static TwoButtonDialog getDialog(){
        return TwoButtonDialog.getInstance();
    }

    public static void dismiss(){
        TwoButtonDialog.getInstance().dismiss();
    }
}
