/*
 * Shows a verification dialog with content text and two buttons, configured through setters before
 * setupViews reads them. It keeps the content view and the positive button in fields, so callers
 * can change the text, the positive button and cancelability while the dialog is showing. They do
 * this through setContentText, showPositiveButton and setFingerPrintCancelable.
 */
package com.tallalia.xiaoshishengqian.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.base.BaseDialogFragment;

import unnamed.ClickGuard;

public class VerifyFingerPrintDialog extends BaseDialogFragment {

    private static VerifyFingerPrintDialog instance;

    protected String content;
    protected String title;

    protected String positiveText;
    protected String negativeText;

    protected OnDialogViewListener positiveListener;
    protected OnDialogViewListener negativeListener;
    /**
     * Assigned in setupViews and null before it, so setContentText and showPositiveButton need the
     * views to exist.
     */
    private TextView contentView;
    private Button positiveButton;

    public static VerifyFingerPrintDialog getInstance() {
        if (instance == null) {
            instance = new VerifyFingerPrintDialog();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_verify_finger_print_dialog;
    }

    @Override
    public void initViews(View rootView) {
        setupViews(rootView);
    }

    public void setupViews(View rootView) {
        rootView.setBackgroundResource(bottomStyle ? R.color.color_FFFFFF : R.drawable.shape_white_4corners);
        contentView = rootView.findViewById(R.id.dialog_content);
        Button negativeButton = rootView.findViewById(R.id.btn_negative);
        positiveButton = rootView.findViewById(R.id.btn_positive);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // The positive button is shown only for a non-empty label. A click handler is attached
        // only when there is both a label and a listener, so a label without a listener shows a
        // button that does nothing here.
        positiveButton.setVisibility(TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
        if (content != null) {
            contentView.setText(content);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.onViewClick(v);
                    negativeListener.onDialogView(v, VerifyFingerPrintDialog.this);
                }
            });
        }
        if (positiveText != null) {
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickGuard.onViewClick(v);
                        positiveListener.onDialogView(v, VerifyFingerPrintDialog.this);
                    }
                });
            }
            positiveButton.setText(positiveText);
        }
        if (negativeText != null) {
            negativeButton.setText(negativeText);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPositiveButton(String text, OnDialogViewListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, OnDialogViewListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    public void setContentText(String content) {
        // Null or empty text is ignored and the current content stays. The content view's
        // visibility is not changed here, so if it was hidden at build time the new text stays
        // hidden.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setFingerPrintCancelable(boolean cancelable) {
        // Acts on the shared instance rather than on this, which is the same object when the
        // dialog came from getInstance; setBackCancelable comes from BaseDialogFragment.
        instance.setBackCancelable(cancelable);
        instance.setCancelable(cancelable);
    }

    public void showPositiveButton(final String text, final OnDialogViewListener listener) {
        // The button is shown only for a non-empty label and a listener; a label with a null
        // listener hides it. In that case the label is still set and any handler attached earlier
        // stays in place.
        positiveButton.setVisibility(TextUtils.isEmpty(text) || listener == null ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
            if (listener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickGuard.onViewClick(v);
                        listener.onDialogView(v, VerifyFingerPrintDialog.this);
                    }
                });
            }
        }
    }
}
