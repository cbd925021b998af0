/*
 * Shows one shared confirmation dialog. Setters store its title, content, button labels and click
 * listeners, and those values are applied to the inflated layout whenever BaseDialog binds the
 * view. Callers fetch the dialog with getInstance, call the setters, then show it; onBindView
 * hands the root view to initViews, which reads the stored fields. onDestroy drops the shared
 * reference, so the next getInstance builds a fresh dialog with empty fields.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;

/**
 * Shared instance. Fields persist between shows until the dialog has been destroyed, so callers
 * must set every value again or the previous ones carry over.
 */
public class AccountDestroyDialog extends BaseDialog {
    
    private static AccountDestroyDialog instance;

    public static AccountDestroyDialog getInstance() {
        if (instance == null) {
            instance = new AccountDestroyDialog();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check stops an older dialog being destroyed from clearing a newer instance created
        // after it.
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

    @Override
    public void onBindView(View bindView) {
        initViews(bindView);
    }

    public void initViews(View bindView) {
        // isBottomSheet comes from BaseDialog: a bottom sheet gets a plain white color fill, and a
        // centred dialog gets the shape drawable instead.
        bindView.setBackgroundResource(isBottomSheet ? R.color.color_FFFFFF : R.drawable.shape_white_4corners);
        TextView tvTitle = bindView.findViewById(R.id.dialog_title);
        TextView tvContent = bindView.findViewById(R.id.dialog_content);
        Button btnNegative = bindView.findViewById(R.id.btn_negative);
        Button btnPositive = bindView.findViewById(R.id.btn_positive);
        // Null and empty strings both hide the text views. The negative button shows only when a
        // listener is set, so a label without a listener stays hidden; the positive button is
        // always visible.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        btnNegative.setVisibility(negativeListener == null ? View.GONE : View.VISIBLE);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (content != null) {
            tvContent.setText(content);
        }

        if (negativeListener != null) {
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The soft keyboard is hidden first, then the listener gets the clicked view
                    // and this dialog; nothing here dismisses the dialog, so the listener must do
                    // that.
                    DeviceUtils.hideSoftInput(v);
                    negativeListener.onDialogView(v, AccountDestroyDialog.this);
                }
            });
        }

        if (positiveListener != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideSoftInput(v);
                    positiveListener.onDialogView(v, AccountDestroyDialog.this);
                }
            });
        }

        // Labels are written only when non-null, so a null keeps the layout's default button text.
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

    public void setPositiveButton(String text, OnDialogViewListener onDialogViewListener) {
        this.positiveText = text;
        this.positiveListener = onDialogViewListener;
    }

    /**
     * A null listener hides the negative button on the next bind, whatever text is passed with it.
     */
    public void setNegativeButton(String text, OnDialogViewListener onDialogViewListener) {
        this.negativeText = text;
        this.negativeListener = onDialogViewListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_account_destory_confirm_dialog;
    }

}
