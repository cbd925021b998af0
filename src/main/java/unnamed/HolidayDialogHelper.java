/*
 * Shows the shared HolidayDialog from getInstance(); the two short overloads supply defaults and
 * end in showHolidayFull. That method sets both click handlers and the cancel flag, a width of
 * 280, a height derived from the display, margin 0, the animation and bottom-sheet mode, then
 * shows the dialog. isShowing, getDialog and dismiss act on the same instance.
 */
package unnamed;

import unnamed.BaseDialog.OnDialogViewListener;

import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.view.View;

import com.tallalia.xiaoshishengqian.application.App;


public class HolidayDialogHelper {


    /**
     *节日红包
     */
    public static void showHoliday(Activity context, OnDialogViewListener holidayContentClick){
        // Not cancelable, and the default close handler just dismisses.
        showHolidayWithOptions(context, false, holidayContentClick, new OnDialogViewListener() {
            @Override
            public void onDialogView(View view, DialogFragment dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     *节日红包
     */
    public static void showHolidayWithOptions(Activity context, boolean isCancelable,
                                                   OnDialogViewListener holidayContentClick, OnDialogViewListener closeButtonClick){
        // Passes width, height and animation 0, margin -1 and bottom-sheet mode off;
        // showHolidayFull replaces width, height and margin with its own values.
        showHolidayFull(context, isCancelable, 0,0,0,-1,false,holidayContentClick,closeButtonClick);
    }


    /**
     * @param context            context
     * @param isCancelable       isCancelable
     * @param holidayContentClick      holidayContentClick      重要,红包点击事件
     * @param closeButtonClick      closeButtonClick
     */
    public static void showHolidayFull(Activity context, boolean isCancelable, int width, int height, @StyleRes int animStyle,
                                                  int margin, boolean isBottomSheetModel, OnDialogViewListener holidayContentClick,
                                                  OnDialogViewListener closeButtonClick){
        HolidayDialog flashDialog = HolidayDialog.getInstance();
        // While the dialog is showing, the call returns without touching handlers or settings.
        if(flashDialog.getDialog() != null && flashDialog.getDialog().isShowing()){
            return;
        }
        flashDialog.setCloseButtonClick(closeButtonClick);
        flashDialog.setHolidayContentClick(holidayContentClick);
        flashDialog.setCancelable(isCancelable);
        flashDialog.setWidth(280);
        // Height is the display height from DeviceUtils.getDisplayHeight passed through
        // DeviceUtils.pxToDp.
        flashDialog.setHeight(DeviceUtils.pxToDp(DeviceUtils.getDisplayHeight(App.getApplicationInstance())));
        flashDialog.setAnimation(animStyle);
        flashDialog.setHorizontalMargin(0);
        flashDialog.setBottomSheet(isBottomSheetModel);
        // For an Activity that is not a FragmentActivity the instance is configured but never
        // shown.
        if(context instanceof FragmentActivity) {
            flashDialog.show(((FragmentActivity)context).getSupportFragmentManager());

        }
        return;
    }

    public static boolean isShowing() {
        return HolidayDialog.getInstance().isDialogShowing();
    }
    public static HolidayDialog getDialog(){
        return HolidayDialog.getInstance();
    }

    public static void dismiss(){
        HolidayDialog.getInstance().dismiss();
    }

    
}
