/*
 * A holiday dialog that wires a close area and the holiday image to listeners the caller sets
 * before showing. getInstance hands out one shared instance, and onDestroy clears it so the next
 * call builds a fresh dialog without the old listeners. The dialog never dismisses itself, so the
 * close listener must do that.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallalia.xiaoshishengqian.R;

/**
 * Dialog whose bound actions are the close area and the holiday image. The image view is not filled
 * here.
 */
public class HolidayDialog extends BaseDialog {
    private OnDialogViewListener closeListener; // 关闭图片点击事件
    private OnDialogViewListener holidayListener; // 节日图片点击事件

    private String holidayImageUrl;
    private String holidayText;

    private static HolidayDialog instance;

    public static HolidayDialog getInstance() {
        if (instance == null) {
            instance = new HolidayDialog();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current shared instance clears the static field, so destroying some other copy
        // does not drop a newer singleton.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_holiday;
    }

    @Override
    public void onBindView(View view) {
        ImageView sdv_holiday = view.findViewById(R.id.sdv_holiday);
        ConstraintLayout cl_close = view.findViewById(R.id.cl_close);

        // With no close listener, tapping the close area does nothing here.
        if (closeListener != null) {
            cl_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeListener.onDialogView(v,HolidayDialog.this);
                }
            });
        }
        if (holidayListener != null) {
            sdv_holiday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holidayListener.onDialogView(v,HolidayDialog.this);
                }
            });
        }
    }

    /**
     * 设置关闭按钮点击事件
     */
    public void setCloseButtonClick(OnDialogViewListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 设置活动内容点击事件
     */
    public void setHolidayContentClick(OnDialogViewListener holidayListener) {
        this.holidayListener = holidayListener;
    }

    static class SingletonHolder {
        private static final HolidayDialog INSTANCE = new HolidayDialog();

        private SingletonHolder() {
        }
    }
}
