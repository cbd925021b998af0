/*
 * Shows a shared dialog with an optional title and content and up to two buttons, filled from
 * values the setters store each time BaseDialog binds the view. The negative button appears only
 * when it has a listener, and the content text size can be overridden. getInstance creates the
 * dialog on demand, and onDestroy releases it while it is still the registered instance.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;

/**
 * Shared two-button dialog. Values set on the instance persist across shows until they are
 * changed or the dialog has been destroyed.
 */
public class TwoButtonDialog extends BaseDialog {
    
    private static TwoButtonDialog instance;

    public static TwoButtonDialog getInstance() {
        if (instance == null) {
            instance = new TwoButtonDialog();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    protected String title;
    protected String content;
    protected String positiveText;
    protected String negativeText;
    protected OnDialogViewListener positiveListener;
    protected OnDialogViewListener negativeListener;

    /**
     * Holds the size requested by setContentTextSize; it is 0 until set.
     */
    private int contentTextSize;

    @Override
    public void onBindView(View bindView) {
        initViews(bindView);
    }

    public void initViews(View bindView) {
        // Bottom-sheet mode gets a flat white fill; otherwise the dialog gets the shape drawable.
        bindView.setBackgroundResource(isBottomSheet ? R.color.color_FFFFFF : R.drawable.shape_white_4corners);
        TextView tvTitle = bindView.findViewById(R.id.dialog_title);
        TextView tvContent = bindView.findViewById(R.id.dialog_content);
        Button btnNegative = bindView.findViewById(R.id.btn_negative);
        Button btnPositive = bindView.findViewById(R.id.btn_positive);
        // Title and content collapse when null or empty. The negative button collapses when no
        // listener is set, regardless of its text.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        btnNegative.setVisibility(negativeListener == null ? View.GONE : View.VISIBLE);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (content != null) {
            tvContent.setText(content);
        }

        // Example: setContentTextSize(16) shows the content at 16sp, while 0 or less leaves the
        // layout's size.
        if (contentTextSize > 0) {
            tvContent.setTextSize(contentTextSize);
        }

        if (negativeListener != null) {
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the static instance, which is the same object as this
                    // while this dialog is registered. Nothing here dismisses the dialog.
                    negativeListener.onDialogView(v, instance);
                }
            });
        }

        if (positiveListener != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onDialogView(v, instance);
                }
            });
        }

        // Null labels keep the layout's text; any non-null label replaces it, including an empty
        // string.
        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }

        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public void setPositiveButton(String text, OnDialogViewListener onDialogViewListener) {
        this.positiveText = text;
        this.positiveListener = onDialogViewListener;
    }

    /**
     * Stored values carry over to later shows, so pass null to drop a listener an earlier caller
     * set.
     */
    public void setNegativeButton(String text, OnDialogViewListener onDialogViewListener) {
        this.negativeText = text;
        this.negativeListener = onDialogViewListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_dialog;
    }

}
