/*
 * Shows a dialog with a code field and a get-code button, forwarding button taps to listeners set
 * before initViews runs. The positive listener receives a Bundle with the trimmed input under
 * "smsCode", after which the field is cleared. startCountDown and cancelCountDown manage one
 * VerifyCodeTimer held in a field, replacing it or dropping it. setButtonHidden can hide the
 * get-code button, and getVerifyCodeButton exposes it.
 */
package com.tallalia.xiaoshishengqian.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.base.BaseDialogFragment;

import unnamed.ClickGuard;
import unnamed.VerifyCodeTimer;

public class VerifyCodeDialog extends BaseDialogFragment {

    /**
     * Never reset in this class, so one object, with its title, listeners and timer, is reused
     * across showings.
     */
    private static VerifyCodeDialog instance;

    private String title;
    private String positiveText;
    private String negativeText;
    private OnDialogViewBundleListener positiveListener;
    private OnDialogViewListener negativeListener;
    private EditText codeInput;
    private OnDialogViewListener verifyCodeListener;
    private boolean buttonHidden;
    private VerifyCodeTimer countDownTimer;
    /**
     * Kept as a field so callers can reach it through getVerifyCodeButton after initViews; it is
     * null before that.
     */
    private Button verifyCodeButton;

    public static final VerifyCodeDialog getInstance() {
        if (instance == null) {
            instance = new VerifyCodeDialog();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_verify_code_dialog;
    }

    @Override
    public void initViews(View rootView) {
        codeInput = rootView.findViewById(R.id.et_verify_code);
        TextView titleView = rootView.findViewById(R.id.tv_title);
         verifyCodeButton = rootView.findViewById(R.id.btn_get_verifycode);
        Button negativeButton = rootView.findViewById(R.id.btn_negative);
        Button positiveButton = rootView.findViewById(R.id.btn_positive);
        if (title != null) {
            titleView.setText(title);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.onViewClick(v);
                    negativeListener.onDialogView(v, VerifyCodeDialog.this);
                    codeInput.setText("");
                }
            });
        }
        if (positiveListener != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The trimmed text goes into the Bundle before the field is cleared on the
                    // next lines, so the listener sees "123456" for the input " 123456 ".
                    bundle.putString("smsCode", codeInput.getText().toString().trim());
                    positiveListener.onDialogView(v, VerifyCodeDialog.this, bundle);
                    codeInput.setText("");
                    ClickGuard.onViewClick(v);
                }
            });
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        // The button is hidden unless there is both a non-empty label and a listener; a listener
        // with an empty label still hides it.
        if (TextUtils.isEmpty(negativeText) || negativeListener == null) {
            negativeButton.setVisibility(View.GONE);
        }
        if (verifyCodeListener != null) {
            verifyCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.onViewClick(v);
                    verifyCodeListener.onDialogView(v, VerifyCodeDialog.this);
                }
            });
        }
        // Visibility is set from the stored flag on every build, so a change through
        // setButtonHidden shows up the next time the views are built.
        verifyCodeButton.setVisibility(buttonHidden ? View.GONE : View.VISIBLE);
    }

    public void startCountDown() {
        // Any running timer is cancelled first so that at most one counts at a time; the new one
        // is built with 60 × 1000 = 60000.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new VerifyCodeTimer(60 * 1000L);
        countDownTimer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonHidden(boolean hidden) {
        this.buttonHidden = hidden;
    }

    public void resetCodeInput() {
        if (codeInput != null) {

        }
    }

    public void setPositiveButton(String text, OnDialogViewBundleListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, OnDialogViewListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    public void setVerifyCodeButton(OnDialogViewListener listener) {
        this.verifyCodeListener = listener;
    }

    public Button getVerifyCodeButton() {
        return verifyCodeButton;
    }

    public boolean isButtonHidden() {
        return buttonHidden;
    }

    public void cancelCountDown() {
        // Setting the field to null lets startCountDown and this method run again without
        // cancelling the same timer twice.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
