/*
 * Shows a privacy agreement text followed by clickable link texts, plus a confirm button and a
 * decline text that forward taps to caller listeners. buildSpannableText joins the link texts
 * after a resource string and attaches one ClickableSpan to each text. A tap on the span at
 * position i reports linkValues[i] through the SpanClickListener. The setters store values in
 * fields that initViews reads once, and onDestroy drops the shared instance so the next
 * getInstance starts empty.
 */
package com.tallalia.xiaoshishengqian.view;

import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.base.BaseDialogFragment;

public class PrivacyAgreementDialog extends BaseDialogFragment {

    private static PrivacyAgreementDialog instance;

    private String confirmText;
    private String unagreeText;

    private OnDialogViewListener confirmListener;
    private OnDialogViewListener unagreeListener;

    /**
     * These are parallel arrays: linkTexts[i] is the visible text and linkValues[i] is what a tap
     * on it reports, so both need the same order and linkValues must be at least as long.
     */
    private String[] linkValues;
    private String[] linkTexts;

    private SpanClickListener spanClickListener;

    public static PrivacyAgreementDialog getInstance() {
        if (instance == null) {
            instance = new PrivacyAgreementDialog();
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

    @Override
    public int getLayoutId() {
        return R.layout.layout_privacy_agreement_webview;
    }

    @Override
    public void initViews(View view) {
        TextView mContent = view.findViewById(R.id.tv_content1);
        Button confirmButton = view.findViewById(R.id.btn_confirm);
        TextView unagreeText = view.findViewById(R.id.tv_unagree);
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // links are drawn but do not react.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Passing SPANNABLE keeps the spans attached to the stored text.
        mContent.setText(buildSpannableText(getResources().getString(R.string.privacy_contract_content), linkTexts, linkValues),
                TextView.BufferType.SPANNABLE);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(this.unagreeText)) {
            unagreeText.setText(this.unagreeText);
        }
        if (this.confirmListener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this dialog.
                    confirmListener.onDialogView(view, PrivacyAgreementDialog.this);
                }
            });
        }
        if (this.unagreeListener != null) {
            unagreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unagreeListener.onDialogView(view, PrivacyAgreementDialog.this);
                }
            });
        }
    }

    public void setLinkValues(String[] linkValues) {
        this.linkValues = linkValues;
    }

    public void setLinkTexts(String[] linkTexts) {
        this.linkTexts = linkTexts;
    }

    public void setConfirmButton(String text, OnDialogViewListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
    }

    public void setUnagreeButton(String text, OnDialogViewListener listener) {
        this.unagreeText = text;
        this.unagreeListener = listener;
    }

    public void setSpanClickListener(SpanClickListener listener) {
        this.spanClickListener = listener;
    }

    // Appends the link texts after the content and makes each one clickable.
    private SpannableStringBuilder buildSpannableText(String originText, String[] linkTexts, final String[] linkValues) {
        SpannableString spannableString = new SpannableString(originText);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(spannableString);
        SpannableStringBuilder linkValueBuilder = new SpannableStringBuilder("");
        // With an empty array the builder stays empty and only the resource text is returned.
        if (linkTexts.length > 0) {
            for (String linkText : linkTexts) {
                linkValueBuilder.append(linkText);
            }
            for (int i = 0; i < linkTexts.length; i++) {
                final int index = i;
                String linkText = linkTexts[i];
                // Texts are joined with no separator, so ["Terms", "Policy"] gives "TermsPolicy"
                // with spans 0–5 and 5–11. Each position comes from the first match, so a repeated
                // text puts both spans on its first occurrence.
                int start = linkValueBuilder.toString().indexOf(linkText);
                ClickableSpan linkSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (spanClickListener != null) {
                            // index is captured as a final copy on each pass, so each span reports
                            // its own entry rather than the last one.
                            spanClickListener.onSpanClick(linkValues[index], PrivacyAgreementDialog.this);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Applies a color resource and removes the default link underline each
                        // time the span is drawn.
                        ds.setColor(getResources().getColor(R.color.color_FF5371));
                        ds.setUnderlineText(false);
                    }
                };
                linkValueBuilder.setSpan(linkSpan, start, start + linkText.length(), 0);
            }
        }
        // Appending copies the spans and shifts them by the length of the resource text, so they
        // still cover the link texts.
        spannableBuilder.append(linkValueBuilder);
        return spannableBuilder;
    }

    public interface SpanClickListener {

        void onSpanClick(String linkValue, DialogFragment dialog);
    }
}
