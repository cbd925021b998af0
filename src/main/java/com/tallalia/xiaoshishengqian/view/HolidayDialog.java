/*
 * Shows a holiday dialog from a fixed layout and forwards taps on its image and on its close area
 * to listeners supplied by the caller. The setters only store the listeners. initViews attaches
 * them when it builds the views, so they must be set before the views are created.
 */
package com.tallalia.xiaoshishengqian.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.base.BaseDialogFragment;

public class HolidayDialog extends BaseDialogFragment {

    /**
     * Created lazily by getInstance and never reset here, so the same object and its stored
     * listeners are reused on every showing.
     */
    private static HolidayDialog instance;
    private String contentText;
    private String buttonText;
    private OnDialogViewListener closeButtonListener;
    private OnDialogViewListener holidayContentListener;

    public static HolidayDialog getInstance() {
        if (instance == null) {
            instance = new HolidayDialog();
        }
        return instance;
    }

    // Holder-style singleton; getInstance() does not use it.
    static class HolidayHolder {
        private static final HolidayDialog INSTANCE = new HolidayDialog();

        private HolidayHolder() {}
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_holiday;
    }

    @Override
    public void initViews(View view) {
        ImageView ivHolidayImage = view.findViewById(R.id.sdv_holiday);
        ConstraintLayout mClose = view.findViewById(R.id.cl_close);
        // With no close listener the close area gets no click handler, so tapping it does nothing
        // from this code; the image below behaves the same way when its listener is missing.
        if (closeButtonListener != null) {
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 closeButtonListener.onDialogView(v, HolidayDialog.this);
                }
            });
        }
        if (holidayContentListener != null) {
            ivHolidayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holidayContentListener.onDialogView(v, HolidayDialog.this);
                }
            });
        }
    }

    public void setCloseButtonClick(OnDialogViewListener listener) {
        this.closeButtonListener = listener;
    }

    public void setHolidayContentClick(OnDialogViewListener listener) {
        this.holidayContentListener = listener;
    }
}
