/*
 * A dialog for typing an SMS code, with a button to request the code, confirm and cancel buttons
 * and a title. Callers set texts and listeners before showing, and onBindView wires them on each
 * new view. The confirm button passes the trimmed code under "smsCode" and then empties the input.
 * startCountDown and stopCountDown run one VerifyCodeTimer at a time, and the shared instance is
 * never cleared in this class, so settings last across showings.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;

public class SmsVerifyCodeDialog extends BaseDialog {
    private String title; // 分割线上显示的文字
    private String confirmText, cancelText; // 确定按钮文本、取消按钮文本
    private OnDialogViewCreatedListener confirmListener; // 确认按钮点击事件
    private OnDialogViewListener cancelListener;   // 取消按钮点击事件
    private OnDialogViewListener codeListener;   // 获取验证码按钮点击事件

    private EditText codeInput;
    private Button codeButton;
    private boolean codeButtonHidden;

    private VerifyCodeTimer countDownTimer;

    private static SmsVerifyCodeDialog instance;

    public static final SmsVerifyCodeDialog getInstance() {
        if (instance == null) {
            instance = new SmsVerifyCodeDialog();
        }
        return instance;
    }

    public SmsVerifyCodeDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_verify_code_dialog;
    }

    @Override
    public void onBindView(View view) {
        // Kept as fields for the click handlers and getCodeButton; getCodeButton returns null
        // until the first binding.
        codeInput = view.findViewById(R.id.et_verify_code);
        TextView tv_title = view.findViewById(R.id.tv_title);
        codeButton = view.findViewById(R.id.btn_get_verifycode);
        Button btn_negative = view.findViewById(R.id.btn_negative);
        Button btn_positive = view.findViewById(R.id.btn_positive);
        if (title != null) {
            tv_title.setText(title);
        }


        if (cancelListener != null) {
            (btn_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideSoftInput(v);
                    cancelListener.onDialogView(v, SmsVerifyCodeDialog.this);
                    // Cleared after the listener has run, so the listener still sees the entry.
                    codeInput.setText("");
                }
            });
        }

        if (confirmListener != null) {
            (btn_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Surrounding spaces are trimmed, so " 123456 " arrives as "123456"; the input
                    // is then emptied, so a retry needs a fresh entry.
                    bundle.putString("smsCode",codeInput.getText().toString().trim());
                    confirmListener.onDialogViewCreated(v, SmsVerifyCodeDialog.this, bundle);
                    codeInput.setText("");
                    DeviceUtils.hideSoftInput(v);
                }
            });
        }

        // These look up the same two buttons again, so they set labels on btn_positive and
        // btn_negative.
        if (!TextUtils.isEmpty(confirmText)) {
            ((Button) view.findViewById(R.id.btn_positive)).setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            ((Button) view.findViewById(R.id.btn_negative)).setText(cancelText);
        }
        // The cancel button needs both a text and a listener, or it is hidden.
        if (TextUtils.isEmpty(cancelText) || cancelListener == null) {
            btn_negative.setVisibility(View.GONE);
        }

        if (codeListener != null) {
            (codeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideSoftInput(v);
                    codeListener.onDialogView(v, SmsVerifyCodeDialog.this);
                }
            });
        }
        // Set on every binding, so changing codeButtonHidden before the next showing takes effect
        // then.
        codeButton.setVisibility(codeButtonHidden ? View.GONE : View.VISIBLE);

    }

    public void startCountDown() {
        // 取消之前的定时器
        if (countDownTimer != null) {
            // Cancelling the old timer first keeps only one running, so each call restarts the
            // countdown.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The length passed is 60 * 1000 = 60000 ms, one minute.
        countDownTimer = new VerifyCodeTimer(60 * 1000);
        countDownTimer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing does not stop a running countdown; stopCountDown must be called for that.
        super.onDismiss(dialog);
    }

    // 设置分割线上显示的文字
    public void setTitle(String title) {
        this.title = title;
    }

    public void setCodeButtonHidden(boolean codeButtonHidden) {
        this.codeButtonHidden = codeButtonHidden;
    }

    public void focusCodeInput() {
        if (codeInput != null) {
        }
    }

    /**
     * 设置取消按钮点击事件、提示文本内容
     *
     * @param text     文本内容
     */
    public void setCancelButton(String text, OnDialogViewListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
    }

    /**
     * 设置确定按钮点击事件、提示文本内容
     *
     * @param text     文本内容
     */
    public void setConfirmButton(String text, OnDialogViewCreatedListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
    }

    /**
     * 设置获取验证码点击事件
     */
    public void setVerifyCodeButton(OnDialogViewListener listener) {
        this.codeListener = listener;
    }

    public Button getCodeButton() {
        return codeButton;
    }

    public boolean isCodeButtonHidden() {
        return codeButtonHidden;
    }

    public void stopCountDown() {
        // Does nothing when no timer is running, and clears the field so a later startCountDown
        // starts from scratch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
