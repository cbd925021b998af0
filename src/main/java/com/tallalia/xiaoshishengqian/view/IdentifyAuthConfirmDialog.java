/*
 * Builds a confirmation dialog with a title, content text and positive and negative buttons,
 * configured by setters before the views exist. initViews hands the inflated root to setupViews,
 * which reads the stored fields once and wires each button to its listener. Each listener receives
 * the tapped view and this dialog. The single shared instance is never cleared here, so text and
 * listeners set for one showing stay for the next unless they are replaced.
 */
package com.tallalia.xiaoshishengqian.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.base.BaseDialogFragment;

import unnamed.ClickGuard;

public class IdentifyAuthConfirmDialog extends BaseDialogFragment {

    private static IdentifyAuthConfirmDialog instance;

    protected String content;
    protected String title;

    protected String positiveText;
    protected String negativeText;

    protected OnDialogViewListener positiveListener;
    protected OnDialogViewListener negativeListener;

    public static IdentifyAuthConfirmDialog getInstance() {
        if (instance == null) {
            instance = new IdentifyAuthConfirmDialog();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_identify_auth_confirm_dialog;
    }

    @Override
    public void initViews(View rootView) {
        setupViews(rootView);
    }

    public void setupViews(View rootView) {
        // bottomStyle comes from BaseDialogFragment and chooses between a plain color resource and
        // a drawable resource for the root background.
        rootView.setBackgroundResource(bottomStyle ? R.color.color_FFFFFF : R.drawable.shape_white_4corners);
        TextView titleView = rootView.findViewById(R.id.dialog_title);
        TextView contentView = rootView.findViewById(R.id.dialog_content);
        Button negativeButton = rootView.findViewById(R.id.btn_negative);
        Button positiveButton = rootView.findViewById(R.id.btn_positive);
        // Content is hidden when it is null or empty, and the negative button appears only when a
        // listener was given; the positive button keeps the visibility the layout defines.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        negativeButton.setVisibility(negativeListener != null ? View.VISIBLE : View.GONE);
        // A null title or content leaves whatever text the layout already has; an empty string, by
        // contrast, is set and, for content, also hides the view.
        if (title != null) {
            titleView.setText(title);
        }
        if (content != null) {
            contentView.setText(content);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.onViewClick(v);
                    negativeListener.onDialogView(v, IdentifyAuthConfirmDialog.this);
                }
            });
        }
        if (positiveListener != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.onViewClick(v);
                    positiveListener.onDialogView(v, IdentifyAuthConfirmDialog.this);
                }
            });
        }
        // Button labels are applied after the click handlers, and a null label keeps the layout's
        // text.
        if (positiveText != null) {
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
}
