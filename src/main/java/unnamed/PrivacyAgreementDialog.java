/*
 * A privacy agreement dialog: a main text from string resources, followed by link texts that can
 * be tapped, plus agree and disagree buttons. Each tapped link reports the URL at the same index
 * to linkClickListener. setLinkTexts must be given a non-null array before showing, and linkUrls
 * needs at least as many entries as linkTexts, because both are read by index. The shared instance
 * is cleared in onDestroy, and the listeners always receive that static instance.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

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

/**
 * 底部二次确认隐私弹框
 * 用户隐私协议弹框，多链接文本
 */

public class PrivacyAgreementDialog extends BaseDialog {
    private OnDialogViewListener confirmListener; /// 确认同意 按钮点击事件
    private OnDialogViewListener cancelListener; //不同意  按钮点击事件
    private String confirmText, cancelText;// 同意按钮文本   不同意按钮文本
    // 加载链接地址 显示提示链接显示文本
    private String[] linkUrls, linkTexts;

    private OnLinkClickListener linkClickListener; // 返回 链接地址和触发事件的弹框

    private static PrivacyAgreementDialog instance;

    public static PrivacyAgreementDialog getInstance() {
        if (instance == null) {
            instance = new PrivacyAgreementDialog();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current shared instance clears the static field, so a newer singleton is not
        // lost.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_privacy_agreement_webview;
    }

    @Override
    public void onBindView(View view) {
        TextView tv_content1 = view.findViewById(R.id.tv_content1);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        TextView tv_unagree = view.findViewById(R.id.tv_unagree);
        // Without LinkMovementMethod, the ClickableSpans would be drawn but would never receive
        // taps.
        tv_content1.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content1.setText(buildLinkText(getResources().getString(R.string.privacy_contract_content), linkTexts, linkUrls), TextView.BufferType.SPANNABLE);
        if (!TextUtils.isEmpty(confirmText)) {
            btn_confirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tv_unagree.setText(cancelText);
        }
        if (confirmListener != null) {
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the static instance rather than this; once onDestroy has
                    // run, that can be null.
                    confirmListener.onDialogView(v, instance);
                }
            });
        }
        if (cancelListener != null) {
            tv_unagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onDialogView(v, instance);
                }
            });
        }
    }


    // 设置帮助链接显示内容
    public void setLinkTexts(String[] linkTexts) {
        this.linkTexts = linkTexts;
    }

    // 链接指向资源地址  帮助链接资源地址
    public void setLinkUrls(String[] linkUrls) {
        this.linkUrls = linkUrls;
    }

    /**
     * 确定按钮 点击事件
     */
    public void setConfirmButton(String text, OnDialogViewListener confirmListener) {
        this.confirmText = text;
        this.confirmListener = confirmListener;
    }

    /**
     * 设置取消按钮 文本显示
     */
    public void setCancelButton(String text, OnDialogViewListener cancelListener) {
        this.cancelText = text;
        this.cancelListener = cancelListener;
    }

    public void setLinkClickListener(OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    public interface OnLinkClickListener {
        public void onLinkClick(String url, DialogFragment baseDialog);
    }

    /**
     * 制作 字符串转成 多链接显示，设置 链接文本 颜色每局部范围内
     */
    private SpannableStringBuilder buildLinkText(String text, final String[] linkTexts, final String[] urls) {
        // The link texts are joined end to end and added after the main text, each with its own
        // span; for example, text "Read " with links ["A","B"] becomes "Read AB", where A and B
        // are clickable.
        SpannableString spanableInfo = new SpannableString(text);
        SpannableStringBuilder style = new SpannableStringBuilder(spanableInfo);
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        // An empty array gives only the main text; a null array is read here without a check.
        if (linkTexts.length > 0) {
            for (String text_ : linkTexts) {
                builder.append(text_);
            }
            for (int i = 0; i < linkTexts.length; i++) {
                final String text_ = linkTexts[i];
                // The span starts at the first place the text appears in the joined links, so a
                // repeat goes to the earlier copy: for ["ab","b"], the joined text is "abb" and
                // "b" is found at 1, not at 2.
                final int start = builder.toString().indexOf(text_);
                // Captured per pass so each span reports its own URL, not the last one.
                final int index = i;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (linkClickListener != null) {
                            linkClickListener.onLinkClick(urls[index], instance);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Links take the pink colour from resources with no underline, in place of
                        // the default link style.
                        ds.setColor(getResources().getColor(R.color.color_FF5371));
                        ds.setUnderlineText(false); // 去掉下划线
                    }
                }, start, start + text_.length(), 0);
            }
        }
        // The spans set on builder come along when it is appended, so the returned text keeps
        // every link.
        style.append(builder);
        return style;
    }
}
