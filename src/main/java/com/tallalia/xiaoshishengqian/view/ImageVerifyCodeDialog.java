/*
 * Shows a dialog with a text field for a code and an image area, forwarding taps on the positive
 * button, the negative button and the image area to listeners set before the views are built. The
 * positive listener also receives a Bundle holding the trimmed typed text, while a negative tap
 * clears the field after its listener runs. setImageData decodes a string into a bitmap and puts
 * it into the image view, and clearInput empties the field; both act on views that initViews keeps
 * in fields.
 */
package com.tallalia.xiaoshishengqian.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.base.BaseDialogFragment;

import unnamed.BitmapLoader;
import unnamed.ClickGuard;
import unnamed.ImageCodeHelper;

public class ImageVerifyCodeDialog extends BaseDialogFragment {

    private static ImageVerifyCodeDialog instance;

    private String title;
    private String positiveText;
    private String negativeText;
    private String imageData;
    private OnDialogViewBundleListener positiveListener;
    private OnDialogViewListener negativeListener;
    /**
     * codeInput, codeImage, codeContainer and progressBar are assigned in initViews and stay null
     * until then, which is what clearInput checks for.
     */
    private EditText codeInput;
    private ImageView codeImage;
    private ConstraintLayout codeContainer;
    private OnDialogViewListener verifyCodeListener;
    private ProgressBar progressBar;
    private boolean backgroundTransparent;

    private ImageCodeHelper imageCodeHelper;

    /**
     * Shared single instance. Values set for one showing persist into the next unless they are
     * overwritten or the dialog has been destroyed.
     */
    public static final ImageVerifyCodeDialog getInstance() {
        if (instance == null) {
            instance = new ImageVerifyCodeDialog();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_image_verify_code_dialog;
    }

    @Override
    public void initViews(View rootView) {
        codeInput = rootView.findViewById(R.id.et_verify_code);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        codeContainer = rootView.findViewById(R.id.cl_image_code);
        codeImage = rootView.findViewById(R.id.sdv_vercode);
        progressBar = rootView.findViewById(R.id.pb);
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
                    negativeListener.onDialogView(v, ImageVerifyCodeDialog.this);
                    // The field is cleared only after the listener runs, so the listener can still
                    // read what was typed.
                    codeInput.setText("");
                }
            });
        }
        if (positiveListener != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The typed text is trimmed before it is passed, so "  a1b2 " arrives as
                    // "a1b2"; an empty field gives an empty string, never null.
                    bundle.putString("image_Verdify_Code", codeInput.getText().toString().trim());
                    positiveListener.onDialogView(v, ImageVerifyCodeDialog.this, bundle);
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
        // The negative button is shown only when there is both a non-empty label and a listener;
        // for example, a listener with a null label still hides it.
        if (TextUtils.isEmpty(negativeText) || negativeListener == null) {
            negativeButton.setVisibility(View.GONE);
        }
        if (verifyCodeListener != null) {
            codeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.onViewClick(v);
                    verifyCodeListener.onDialogView(v, ImageVerifyCodeDialog.this);
                }
            });
        }
        // This only makes the background transparent; when the flag is false the layout's own
        // background is left unchanged.
        if (backgroundTransparent) {
            codeImage.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
        if (this.imageData != null) {
            // A null string skips decoding, and a null bitmap from BitmapLoader leaves the current
            // image in place. codeImage is set only by initViews, so this call needs the views to
            // exist.
            Bitmap b = BitmapLoader.decode(this.imageData);
            if (b != null) {
                codeImage.setImageBitmap(b);
            }
        }
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    public void clearInput() {
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    public void setTitle(String title) {
        this.title = title;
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points at this object, so the next
        // getInstance builds a new dialog with empty fields.
        if (instance == this) {
            instance = null;
        }
    }
}
