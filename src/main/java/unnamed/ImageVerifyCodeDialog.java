/*
 * A dialog that asks for a picture captcha. Callers set the title, the button texts and the
 * listeners before showing. onBindView wires the views each time they are created. After binding,
 * loadImage shows a new captcha decoded from base64. The confirm button hands the trimmed input to
 * its listener in a Bundle, and the shared instance is dropped in onDestroy, so the next
 * getInstance starts with no settings.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallalia.xiaoshishengqian.R;

/**
 * 输入图形验证码弹框类  当进来输入图形验证码的时候，回显图片
 */
public class ImageVerifyCodeDialog extends BaseDialog {
    private String title; // 标题
    private String positiveText, negativeText; // 确定文本内容、取消文本内容
    private OnDialogViewCreatedListener positiveListener; // 确认按钮点击事件
    private OnDialogViewListener negativeListener; // 取消按钮点击事件
    private OnDialogViewListener verifyListener; // 图形验证码区域点击事件

    private EditText codeInput;
    private CountDownButtonTimer codeHelper;
    private String imagePath; // 验证码图片文件路径
    private ImageView codeImage;
    private ConstraintLayout imageLayout;
    private ProgressBar progressBar;

    private boolean imageHidden;  // 是否去掉验证码图片背景

    private static ImageVerifyCodeDialog instance;

    /**
     * One shared instance keeps its title, texts and listeners across showings until they are
     * replaced or the dialog has been destroyed.
     */
    public static final ImageVerifyCodeDialog getInstance() {
        // Returns the same object until onDestroy clears it, so settings from an earlier call are
        // still there.
        if (instance == null) {
            instance = new ImageVerifyCodeDialog();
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

    public ImageVerifyCodeDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_image_verify_code_dialog;
    }

    @Override
    public void onBindView(View view) {
        // Stored as fields because click handlers, clearInput and loadImage use these views after
        // binding.
        codeInput = view.findViewById(R.id.et_verify_code);
        TextView tv_title = view.findViewById(R.id.tv_title);
        imageLayout = view.findViewById(R.id.cl_image_code);
        codeImage = view.findViewById(R.id.sdv_vercode);
        progressBar = view.findViewById(R.id.pb);
        Button bt_negative = view.findViewById(R.id.btn_negative);
        Button bt_positive = view.findViewById(R.id.btn_positive);

        if (title != null) {
            tv_title.setText(title);
        }

        if (negativeListener != null) {
            bt_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideSoftInput(v);
                    negativeListener.onDialogView(v, ImageVerifyCodeDialog.this);
                    // The input is cleared only after the listener has run, so the listener still
                    // sees what was typed.
                    codeInput.setText("");
                }
            });
        }
        if (positiveListener != null) {
            bt_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is spelled as it stands and callers must use it exactly; surrounding
                    // spaces are trimmed, so " ab12 " arrives as "ab12". The input is not cleared
                    // here, and clearInput exists for that.
                    Bundle data = new Bundle();
                    data.putString("image_Verdify_Code",codeInput.getText().toString().trim());
                    positiveListener.onDialogViewCreated(v, ImageVerifyCodeDialog.this, data);
                    // Unlike the other buttons, the keyboard is hidden after the listener runs.
                    DeviceUtils.hideSoftInput(v);
                }
            });
        }

        // An empty or null text keeps the label from the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            bt_positive.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            bt_negative.setText(negativeText);
        }
        // The cancel button needs both a text and a listener; a text with a null listener, or a
        // listener with an empty text, hides it.
        if (TextUtils.isEmpty(negativeText) || negativeListener == null) {
            bt_negative.setVisibility(View.GONE);
        }

        // The whole image area is the tap target; showing a new picture is up to the listener,
        // through loadImage.
        if (verifyListener != null) {
            (imageLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceUtils.hideSoftInput(v);
                    verifyListener.onDialogView(v, ImageVerifyCodeDialog.this);
                }
            });
        }

        // Only clears the background when the flag is set; false keeps the background from the
        // layout, because each binding starts from fresh views.
        if (imageHidden) {
            codeImage.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Call this only after onBindView, which assigns codeImage. The argument is the base64 image
     * data of the captcha. When decoding returns null, the image already shown stays.
     */
    public void loadImage(String url) {
        // The string is stored even when decoding fails, and a null argument changes nothing on
        // screen.
        imagePath = url;
            if (imagePath != null) {
                Bitmap image = ImageUtils.base64ToBitmap(imagePath);
                if (image != null) {
                    codeImage.setImageBitmap(image);
                }
            }
    }

    public void setImageHidden(boolean imageHidden) {
        this.imageHidden = imageHidden;
    }

    public void clearInput() {
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置确定按钮点击事件、提示文本内容
     *
     * @param text     文本内容
     */
    public void setPositiveButton(String text, OnDialogViewCreatedListener listener) {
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

    /**
     * 设置图形验证码点击事件
     */
    public void setVerifyCodeButton(OnDialogViewListener listener) {
        this.verifyListener = listener;
    }


}
