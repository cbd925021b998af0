/*
 * A confirm dialog with a title, a message, confirm and cancel buttons, a close icon and an
 * optional top image. Callers fill the fields through the setters before showing, and fillViews
 * copies them into the layout each time the view is bound. References to the message view and the
 * confirm button are kept while the view lives, so setMessage, setButtonText and setErrorVisible
 * can change a dialog already on screen. onDestroyView drops those references and resets the error
 * style, but the shared instance itself is never cleared in this class, so the other settings
 * carry over to the next showing unless replaced.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;

/**
 * 带标题、内容、确定/取消按钮和关闭按钮的确认弹窗
 */
public class ConfirmDialog extends BaseDialog {
    protected String title; // 标题
    protected String content; // 提示内容
    protected String positiveText, negativeText; // 确定文本内容、取消文本内容
    protected OnDialogViewListener positiveListener, negativeListener; // 点击事件

    private int topBgResId;
    private Pair<Integer, Integer> topBgSize; // 顶部图片尺寸
    private boolean showClose; // 是否展示关闭按钮
    private boolean errorVisible; // 指纹提示：内容是否以错误样式显示

    // 当前显示中的内容与确定按钮，指纹识别过程中据此更新提示
    private TextView contentView;
    private Button positiveButton;

    /**
     * Never reset here, so the title, listeners, texts and top image settings of one showing stay
     * for the next until a setter replaces them.
     */
    private static ConfirmDialog instance;

    public static ConfirmDialog getInstance() {
        if (instance == null) {
            instance = new ConfirmDialog();
        }
        return instance;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_identify_auth_confirm_dialog;
    }

    @Override
    public void onBindView(View view) {
        fillViews(view);
    }

    public void fillViews(View view) {
        // isBottomSheet comes from BaseDialog: a bottom sheet gets a plain white fill, any other
        // style gets the rounded white shape.
        view.setBackgroundResource(isBottomSheet ? R.color.color_FFFFFF : R.drawable.shape_white_4corners);
        TextView tv_title = view.findViewById(R.id.dialog_title);
        TextView tv_msg = view.findViewById(R.id.dialog_content);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_top_bg = view.findViewById(R.id.iv_top_bg);
        Button btn_negative = view.findViewById(R.id.btn_negative);
        Button btn_positive = view.findViewById(R.id.btn_positive);
        // Kept so the fingerprint setters below can update the live view instead of only the
        // fields.
        contentView = tv_msg;
        positiveButton = btn_positive;
        // Both null and "" hide the message line, so a dialog with only a title shows no empty
        // gap.
        tv_msg.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // The cancel button appears only when a listener is set, whatever negativeText holds.
        btn_negative.setVisibility(negativeListener == null ? View.GONE : View.VISIBLE);
        // A null title or text leaves the label from the layout in place.
        if (title != null) {
            tv_title.setText(title);
        }
        if (content != null) {
            tv_msg.setText(content);
        }
        // Runs after the text is set so the colour matches errorVisible; before binding,
        // setErrorVisible could only store the flag, and this applies it.
        applyErrorState();

        if (negativeListener != null) {
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden first; the dialog is not dismissed here, so the
                    // listener decides whether to close it.
                    DeviceUtils.hideSoftInput(v);
                    negativeListener.onDialogView(v, ConfirmDialog.this);
                }
            });
        }

        if (positiveListener != null) {
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideSoftInput(v);
                    positiveListener.onDialogView(v, ConfirmDialog.this);
                }
            });
        }

        if (positiveText != null) {
            btn_positive.setText(positiveText);
        }

        if (negativeText != null) {
            btn_negative.setText(negativeText);
        }

        // The close icon always dismisses when tapped, but it can only be tapped when showClose is
        // true.
        iv_close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The default 0 keeps the background defined in the layout.
        if (topBgResId > 0) {
            iv_top_bg.setBackgroundResource(topBgResId);
        }

        // Sizes are in dp, and a value of 0 or less keeps that side from the layout; for example,
        // Pair(300, 0) sets only the width, to dpToPx(300).
        if (topBgSize != null) {
            ViewGroup.LayoutParams layoutParams = iv_top_bg.getLayoutParams();
            if (topBgSize.first > 0) {
                layoutParams.width = DeviceUtils.dpToPx(topBgSize.first);
            }
            if (topBgSize.second > 0) {
                layoutParams.height = DeviceUtils.dpToPx(topBgSize.second);
            }
            iv_top_bg.setLayoutParams(layoutParams);
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * 设置确定按钮点击事件、提示文本内容
     *
     * @param text     文本内容
     */
    public void setPositiveButton(String text, OnDialogViewListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    /**
     * 设置取消按钮点击事件、提示文本内容
     *
     * @param text     文本内容
     */
    public void setNegativeButton(String text, OnDialogViewListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setTopBgResId(int topBgResId) {
        this.topBgResId = topBgResId;
    }

    /**
     * 调整顶部图片尺寸
     */
    public void setTopBgSize(Pair<Integer, Integer> size) {
        this.topBgSize = size;
    }

    /**
     * 指纹提示：更新提示内容，弹窗已显示时直接刷新
     */
    public void setMessage(String message) {
        // The field is updated too, so if the view is rebuilt, fillViews shows this latest message
        // rather than the one set before showing.
        this.content = message;
        if (contentView != null) {
            contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            contentView.setText(message);
        }
    }

    /**
     * 指纹提示：更换确定按钮的文字和点击事件，弹窗已显示时直接刷新
     */
    public void setButtonText(String text, final OnDialogViewListener listener) {
        // Stored first so a rebuilt view keeps the new button; on the live button, a null text
        // keeps the current label and a null listener removes click handling.
        setPositiveButton(text, listener);
        if (positiveButton != null) {
            if (text != null) {
                positiveButton.setText(text);
            }
            positiveButton.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideSoftInput(v);
                    listener.onDialogView(v, ConfirmDialog.this);
                }
            });
        }
    }

    /**
     * 指纹提示：内容是否以错误样式（红色文字）显示
     */
    public void setErrorVisible(boolean visible) {
        this.errorVisible = visible;
        applyErrorState();
    }

    /**
     * Does nothing before the view is bound or after onDestroyView, because contentView is null
     * then.
     */
    private void applyErrorState() {
        if (contentView != null) {
            contentView.setTextColor(contentView.getResources().getColor(errorVisible ? R.color.font_error : R.color.color_333333));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 弹窗关闭后错误样式不带到下一次显示，也不再持有旧的视图
        errorVisible = false;
        contentView = null;
        positiveButton = null;
    }

}
