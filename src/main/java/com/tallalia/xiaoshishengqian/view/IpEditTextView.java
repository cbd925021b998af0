/*
 * Holds a horizontal input for a server address, with an IP field and a port field created in
 * code. Each field gets zero width and a weight, so the row is split 3:1. The setters only pass
 * hints and text through to the two fields.
 */
package com.tallalia.xiaoshishengqian.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 服务器地址输入
 */
public class IpEditTextView {

    /**
     * IP与端口两个输入框
     */
    public static class IPView extends LinearLayout {
        private final EditText mEtIp;
        private final EditText mEtPort;

        public IPView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
            mEtIp = new EditText(context);
            mEtIp.setInputType(InputType.TYPE_CLASS_PHONE);
            // With zero width and weights 3 and 1, a 400 px row gives the IP field 300 px and the
            // port field 100 px.
            addView(mEtIp, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
            mEtPort = new EditText(context);
            mEtPort.setInputType(InputType.TYPE_CLASS_NUMBER);
            addView(mEtPort, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        public void setHintIp(String hint) {
            mEtIp.setHint(hint);
        }

        public void setHintPort(String hint) {
            mEtPort.setHint(hint);
        }

        public void setIp(String ip) {
            mEtIp.setText(ip);
        }

        public void setPort(String port) {
            mEtPort.setText(port);
        }
    }
}
