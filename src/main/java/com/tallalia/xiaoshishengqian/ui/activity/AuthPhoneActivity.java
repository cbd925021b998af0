/*
 * Screen that collects a mobile number and its service password, shows server-supplied contract
 * links, and runs a submit flow that can branch into an SMS captcha dialog. hideLoading reads the
 * intent extras and cached login state, then initImmersionBar fetches the init data and builds the
 * clickable contract text. The confirm button runs checkPhoneValid and then submitServicePassword,
 * and handleSubmitResult routes the server's finishStatus to the captcha dialog, to finish, or to
 * submitAuth when onlyUnAuth is set. Captcha submissions feed back into the same
 * handleSubmitResult. Countdown ticks arrive as EventBus events that update the dialog's code
 * button, and productId, onlyUnAuth and captchaDialog are shared across all these callbacks.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseDialog;
import unnamed.CacheStore;
import unnamed.JsonUtils;
import unnamed.SmsVerifyCodeDialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.AuthPhoneInfo;
import com.tallalia.xiaoshishengqian.entities.AuthPhoneSubmitInfo;
import com.tallalia.xiaoshishengqian.entities.CommContractInfo;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneValidator;
import unnamed.TextWatcherAdapter;
import unnamed.SmsVerifyCodeDialogHelper;

@EventBusUtils.EventBusRegister
public class AuthPhoneActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar mBaseTitleBar; // 顶部导航条

    @BindView(R.id.et_phone)
    EditText mEtPhone; // 手机号输入框

    @BindView(R.id.tv_service_password)
    EditText mTvServicePassword; // 服务密码输入框

    @BindView(R.id.tv_get_service_password_tips)
    TextView mTvGetServicePasswordTips; // 获取服务密码提示


    @BindView(R.id.btn_confirm)
    Button mBtnConfirm; // 确认按钮

    @BindView(R.id.iv_service_password_showHide)
    ImageView mIvServicePasswordShowHide; // 服务密码显示/隐藏切换图标

    private boolean passwordVisible = false; // 密码是否可见标记
    private SmsVerifyCodeDialog captchaDialog; // 验证码对话框

    /**
     * Holds the agreement sentence, with one clickable span per contract, built by
     * buildContractSpan.
     */
    @BindView(R.id.tv_contract)
    TextView tvContract;

    /**
     * Ticked once the init data arrives, and it only gates the confirm button while flContract is
     * visible.
     */
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * Visible only when the init response has at least one contract, and updateConfirmButton reads
     * this visibility to decide whether the checkbox is required.
     */
    @BindView(R.id.fl_contract)
    FrameLayout flContract;

    /**
     * Its background colour is set in initListener.
     */
    @BindView(R.id.cl_contract_select)
    ConstraintLayout clContractSelect;

    @BindView(R.id.iv_edit_phone)
    ImageView ivEditPhone;

    /**
     * Shown only while the phone field has text, and a tap on it focuses the phone field.
     */
    @BindView(R.id.fl_edit_phone)
    FrameLayout flEditPhone;
    /**
     * Read from the extras and 0 when absent; it goes through DeviceUtils.nullIfZero before the
     * init, submit, captcha and auth requests.
     */
    private int productId;

    /**
     * When true, a successful authorisation continues into submitAuth instead of just closing the
     * screen.
     */
    private boolean onlyUnAuth;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_auth_phone;
    }

    @Override
    public boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public void initViews() {

    }

    /**
     * Sets up the screen: it reads the extras, pre-fills the phone for a logged-in user, filters
     * the password input and starts the init request.
     */
    @Override
    public void hideLoading() {

        // Without extras, productId stays 0 and onlyUnAuth stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productId = extras.getInt("productId");
            onlyUnAuth = extras.getBoolean("onlyUnAuth", false);
        }


        // The cached login flag and account number pre-fill the phone field only when both are
        // present, and the cursor is then placed after the last digit.
        CacheStore helper = CacheStore.getInstance();
        boolean islogin = (boolean) helper.get("IS_LOGIN", false);
        String phone = (String) helper.get("accountLogin", "");
        if (islogin && !TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
            mEtPhone.setSelection(phone.length());
        }

        // Uses the same condition as the pre-fill, so the edit-phone control shows exactly when a
        // number was filled in.
        flEditPhone.setVisibility(islogin && !TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE);


        // Rejects any insertion that contains a space: returning "" drops the inserted text, and
        // returning null keeps it. Pasting "ab c" inserts nothing, while "abc" goes in unchanged.
        // For a deletion the source is empty, and the "" result still lets the deletion happen.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (TextUtils.isEmpty(source)) {
                    return "";
                }
                String str = source.toString();
                if (str.contains(" ")) {
                    return "";
                }
                return null;
            }
        };


        // The filters run in array order, so the space check applies first and then the
        // 16-character cap.
        mTvServicePassword.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});

        // Starts the init request that supplies the contract list.
        initImmersionBar();


    }

    /**
     * Fetches the init data for productId behind a loading dialog. On success it shows flContract
     * only for a non-empty contract list, ticks the checkbox and builds the agreement text. When
     * the token has expired it opens login and closes this screen.
     */
    private void initImmersionBar() {
        recordRequest(ApiEndpoint.MOBILEAUTH_INIT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productId", DeviceUtils.nullIfZero(productId));
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.MOBILEAUTH_INIT, params, AuthPhoneInfo.class, new NetworkRequest.RequestCallback<AuthPhoneInfo>() {
            @Override
            public void onSuccess(String code, AuthPhoneInfo data, String msg) {
                LoadingDialogUtils.dismissDialog();
                // The loader is dismissed first, so it also goes away when the data is empty or
                // the activity is finishing.
                if (data == null || isFinishing()) return;
                List<CommContractInfo> contractList = data.getContractList();
                flContract.setVisibility(contractList != null && contractList.size() > 0 ? View.VISIBLE : View.GONE);
                checkbox.setChecked(true);
                // With contracts "A" and "B" the text becomes "我已阅读已经同意 《A》  《B》  ". The
                // two-space separators are what buildContractSpan splits on.
                StringBuilder builder = new StringBuilder("我已阅读已经同意 ");
                if (contractList != null && contractList.size() > 0) {
                    for (CommContractInfo contractInfo : contractList) {
                        builder.append("《").append(contractInfo.getContractName()).append("》").append("  ");
                    }
                }
                String content = builder.toString();
                // The SPANNABLE buffer type together with LinkMovementMethod lets the
                // ClickableSpans receive taps.
                tvContract.setText(buildContractSpan(content, contractList), TextView.BufferType.SPANNABLE);
                tvContract.setMovementMethod(LinkMovementMethod.getInstance());
            }

            @Override
            public void onError(String msg, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(msg);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthPhoneActivity.this);
                finish();
            }
        });
    }


    /**
     * Copies content into a builder and adds one ClickableSpan per two-space-separated segment.
     * Tapping a span opens the matching contract URL, with the source parameter added, in the web
     * view, titled with the contract name.
     */
    private SpannableStringBuilder buildContractSpan(String content, List<CommContractInfo> contractList) {

        // This empty prefix has length 0, so offsets in content equal offsets in the builder.
        SpannableString spannableString = new SpannableString("");

        SpannableStringBuilder style = new SpannableStringBuilder(spannableString);
        style.append(content);

        // For the example text, split gives ["我已阅读已经同意 《A》", "《B》"]. The trailing empty piece is
        // dropped, so there is one segment per contract, and segment i opens contract i. The first
        // span also covers the leading text.
        String[] arrays = content.split("  ");

        if (arrays.length > 0) {
            for (int i = 0; i < arrays.length; i++) {
                String cooli = arrays[i];
                // The offset comes from the first match of the segment in content. For "《B》" in
                // the example it starts right after "《A》  ", so the span covers exactly "《B》".
                int startIndex = content.indexOf(cooli) + spannableString.length();
                // A per-iteration copy of i that the anonymous span can capture.
                int index = i;
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommContractInfo commContractInfo = contractList.get(index);
                        CommWebViewActivity.start(AuthPhoneActivity.this, appendSourceParam(commContractInfo.getContractUrl()), commContractInfo.getContractName());
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); //去除下划线
                        ds.setColor(getResources().getColor(R.color.color_FF6D6A)); //字体颜色
                    }
                }, startIndex, startIndex + cooli.length(), 0);
            }
        }

        return style.append("");
    }


    /**
     * Adds the source parameter "xssq" + "Android", using & when the URL already contains any '?'
     * and ? otherwise. For example, "a?x=1" becomes "a?x=1&source=xssqAndroid" and "a" becomes
     * "a?source=xssqAndroid".
     */
    public String appendSourceParam(String url) {
        StringBuilder builder = new StringBuilder(url);
        // 追加H5访问来源参数
        if (builder.indexOf("?") != -1) {
            builder.append("&").append("source").append("=").append("xssq").append("Android");
        } else {
            builder.append("?").append("source").append("=").append("xssq").append("Android");
        }
        return builder.toString();
    }

    /**
     * Clicks go to onViewClick. Every edit of either field and every checkbox change recomputes
     * the confirm button through updateConfirmButton.
     */
    @Override
    public void initView() {
        mTvGetServicePasswordTips.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEtPhone.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateConfirmButton();
            }
        });
        mTvServicePassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateConfirmButton();
            }
        });
        mIvServicePasswordShowHide.setOnClickListener(this);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateConfirmButton();
            }
        });
        flEditPhone.setOnClickListener(this);
    }

    // 手机号和服务密码都已填写，且协议可见时已勾选，确认按钮才可用
    private void updateConfirmButton() {
        String phone = mEtPhone.getText().toString().trim();
        String password = mTvServicePassword.getText().toString().trim();
        boolean enabled = DeviceUtils.isAllNotEmpty(new String[]{phone, password});
        // For example, with contracts shown and the box unticked, a filled phone and password
        // still leave the button disabled. With flContract hidden, only the two fields count.
        boolean agreed = flContract.getVisibility() == View.VISIBLE && checkbox.isChecked();
        if (flContract.getVisibility() == View.VISIBLE) {
            enabled = enabled && agreed;
        }
        mBtnConfirm.setEnabled(enabled);
        // Also keeps the edit-phone control in step with whether the phone field has text.
        flEditPhone.setVisibility(TextUtils.isEmpty(mEtPhone.getText().toString().trim()) ? View.GONE : View.VISIBLE);
    }

    /**
     * The title bar uses the inherited immersionBar. The call at the end applies the initial
     * hidden state and its icon.
     */
    @Override
    public void initListener() {
        clContractSelect.setBackgroundColor(getResources().getColor(R.color.color_F7F8FA));

        mBaseTitleBar
                .setImmersionBar(immersionBar)
                .setTitle(getString(R.string.phone_auth))
                .setActionTipsText(getString(R.string.phone_auth_tips));

        // 初始化密码可见性状态
        updatePasswordVisibility(passwordVisible);
    }


    /**
     * The confirm path validates the number before any request is sent.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // 确认按钮点击事件处理
                if (!checkPhoneValid()) {
                    return;
                }
                submitServicePassword();
                break;

            case R.id.iv_service_password_showHide: // 切换服务密码显示/隐藏
                passwordVisible = !passwordVisible;
                updatePasswordVisibility(passwordVisible);
                break;

            case R.id.tv_get_service_password_tips: // 查询服务密码使用说明
                showMessage(getString(R.string.get_service_password));
                break;

            // Focuses the phone field so the pre-filled number can be changed.
            case R.id.fl_edit_phone:
                mEtPhone.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * When visible it uses HideReturnsTransformationMethod, which shows plain text, and otherwise
     * password masking. The icon follows the same flag.
     */
    private void updatePasswordVisibility(boolean visible) {
        // 切换显示/隐藏图标
        ImageLoader.load(this, visible ? R.mipmap.icon_show_password : R.mipmap.icon_hide_password, mIvServicePasswordShowHide);
        // 切换密码明文/密文显示
        mTvServicePassword.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());

        // Changing the transformation moves the cursor, so it is put back at the end. The trimmed
        // length never exceeds the raw length, so setSelection stays in range.
        int selectionStart = mTvServicePassword.getText().toString().trim().length();
        mTvServicePassword.setSelection(selectionStart);
    }


    /**
     * Sends the trimmed number and password together with productId, and the response goes through
     * handleSubmitResult. When the token has expired it opens login but, unlike the init request,
     * leaves this screen open.
     */
    private void submitServicePassword() {
        recordRequest(ApiEndpoint.CUSTOMER_MOBILEAUTH_SUBMITSERVICEPWD);
        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("mobileNo", mEtPhone.getText().toString().trim());
        params.put("servicePwd", mTvServicePassword.getText().toString().trim());
        params.put("productId", DeviceUtils.nullIfZero(productId));


        NetworkRequest.request(ApiEndpoint.CUSTOMER_MOBILEAUTH_SUBMITSERVICEPWD, params, AuthPhoneSubmitInfo.class, new NetworkRequest.RequestCallback<AuthPhoneSubmitInfo>() {

            @Override
            public void onSuccess(String code, AuthPhoneSubmitInfo data, String msg) {
                LoadingDialogUtils.dismissDialog();
                handleSubmitResult(data);
            }

            @Override
            public void onError(String msg, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(msg);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthPhoneActivity.this);
            }
        });
    }

    /**
     * Routes on finishStatus. 0 opens the captcha dialog only when isShowWindow is true. 1 shows a
     * toast and then either finishes or, with onlyUnAuth, calls submitAuth. 2 shows the server's
     * error message, and other values do nothing. Captcha responses come here too, so one captcha
     * round can lead to another.
     */
    private void handleSubmitResult(AuthPhoneSubmitInfo result) {
        // Drops responses that arrive once the screen is finishing or destroyed, before any dialog
        // or navigation is started.
        if (result == null || isFinishing() || isDestroyed()) return;
        switch (result.getFinishStatus()) {
            case 0: // 需要验证码
                if (result.isShowWindow()) {
                    showCaptchaDialog(result);
                }
                break;
            case 1: // 授权成功

                showToast("提交成功");
                if (onlyUnAuth) {
                    submitAuth();
                }else {
                    finish();
                }

                break;
            case 2: // 授权失败
                showToast(result.getErrorMessage());
                break;
            default:
                break;
        }
    }
    /**
     * Submits the auth items for productId. On success it asks the stack manager to close
     * AuthInformationActivity and GetMoneyActivity. It then opens the member web page or a new
     * GetMoneyActivity, and closes itself either way.
     */
    private void submitAuth() {
        recordRequest(ApiEndpoint.CUSTOMER_AUTHSUBMIT);
        // 提交授权项
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productId", DeviceUtils.nullIfZero(productId));
        LoadingDialogUtils.showDialog(this);
        // No response class is given; data is read as a JSON string below.
        NetworkRequest.request(ApiEndpoint.CUSTOMER_AUTHSUBMIT, params, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String code, String data, String msg) {
                LoadingDialogUtils.dismissDialog();
                List<Class> finishList = new ArrayList<>();
                finishList.add(AuthInformationActivity.class);
                finishList.add(GetMoneyActivity.class);
                ActivityStackManager.getInstance().finishActivities(finishList);

                // Boolean.valueOf is true only for "true", ignoring case, so any other value,
                // including null, leads to GetMoneyActivity.
                boolean isRedirectVipPage = Boolean.valueOf(JsonUtils.getJsonValue(data, "redirectVipPageFlag")).booleanValue();
                if (isRedirectVipPage) {
                    CommWebViewActivity.start(AuthPhoneActivity.this, H5Page.COMMMEMBERADDRESS.getUrl(), H5Page.COMMMEMBERADDRESS.getTitle());
                    finish();
                    return;
                }

                startActivity(AuthPhoneActivity.this, GetMoneyActivity.class);
                finish();
            }

            @Override
            public void onError(String msg, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(msg);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthPhoneActivity.this);
            }
        });
    }

    /**
     * Builds the SMS dialog from the server's window message and passes the negation of
     * isShowResendBtn to the helper. The three listeners handle submit, cancel and resend. reqType
     * is captured so that the code goes back with the same request type.
     */
    private void showCaptchaDialog(AuthPhoneSubmitInfo result) {
        // 验证码弹窗逻辑
        String reqType = result.getReqType();
        captchaDialog = SmsVerifyCodeDialogHelper.showVerifyCodeDialog(this,
                result.getWindowMessage(),
                true,
                !result.isShowResendBtn(),
                getResources().getString(R.string.submit),
                getResources().getString(R.string.cancel),
                new BaseDialog.OnDialogViewCreatedListener() {
                    @Override
                    public void onDialogViewCreated(View view, DialogFragment dialogFragment, Bundle bundle) {
                        // A missing or empty smsCode keeps the dialog open and shows a toast. A
                        // code closes the dialog, submits it and stops the countdown.
                        if (bundle != null && !TextUtils.isEmpty(bundle.getString("smsCode"))) {
                            dialogFragment.dismiss();
                            submitCaptcha(bundle.getString("smsCode"), reqType);
                            // captchaDialog is the helper's return value, assigned before any
                            // button can be tapped.
                            captchaDialog.stopCountDown();
                        } else {
                            showToast("验证码不能为空");
                        }
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        captchaDialog.stopCountDown();
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialogFragment) {
                        // 重新发送验证码逻辑
                        if (isFastClick()) return;
                        // isFastClick drops rapid repeat taps. The countdown stopped here is
                        // restarted in resendCaptcha's success callback unless the code button is
                        // hidden.
                        resendCaptcha(dialogFragment, result);
                        captchaDialog.stopCountDown();
                    }
                });

        // The null check guards against the helper returning no dialog.
        if (captchaDialog != null) {
            captchaDialog.startCountDown();
        }
    }

    /**
     * Requests a new SMS code with an empty parameter map. On success, a null fragment reopens the
     * dialog from result; otherwise the existing dialog's countdown restarts unless its code
     * button is hidden.
     */
    private void resendCaptcha(DialogFragment finalDialogFragment, AuthPhoneSubmitInfo result) {
        recordRequest(ApiEndpoint.CUSTOMER_MOBILEAUTH_RESENDCAPTCHA);
        LoadingDialogUtils.showDialog(this);

        // 重新发送验证码逻辑
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        NetworkRequest.request(ApiEndpoint.CUSTOMER_MOBILEAUTH_RESENDCAPTCHA, params, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String code, String data, String msg) {
                if (finalDialogFragment == null) {
                    showCaptchaDialog(result);
                } else {
                    // 已经存在验证码弹窗，需要重新倒计时
                    if (!captchaDialog.isCodeButtonHidden()) {
                        captchaDialog.startCountDown();
                    }

                }
                LoadingDialogUtils.dismissDialog();
                showToast(getResources().getString(R.string.send_sms_sucess));
            }

            @Override
            public void onError(String msg, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(msg);
            }

            @Override
            public void onTokenExpired() {
                // When the token has expired this only dismisses the loader; there is no redirect
                // to login.
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Checks the trimmed number with PhoneValidator.isMobileNumber and shows a prompt toast when
     * the check fails.
     */
    private boolean checkPhoneValid() {
        if (!PhoneValidator.isMobileNumber(mEtPhone.getText().toString().trim())) {
            showToast(getResources().getString(R.string.please_input_current_number));
            return false;
        }
        return true;
    }

    /**
     * Submits the entered code with the reqType from the previous response and with productId. The
     * reply reuses handleSubmitResult, so status 0 can show a further captcha dialog.
     */
    private void submitCaptcha(String smsCode, String reqType) {
        recordRequest(ApiEndpoint.CUSTOMER_MOBILEAUTH_SUBMITCAPTCHA);
        LoadingDialogUtils.showDialog(this);
        // 提交验证码逻辑
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("captcha", smsCode);
        params.put("reqType", reqType);
        params.put("productId", DeviceUtils.nullIfZero(productId));

        NetworkRequest.request(ApiEndpoint.CUSTOMER_MOBILEAUTH_SUBMITCAPTCHA, params, AuthPhoneSubmitInfo.class, new NetworkRequest.RequestCallback<AuthPhoneSubmitInfo>() {
            @Override
            public void onSuccess(String code, AuthPhoneSubmitInfo data, String msg) {
                LoadingDialogUtils.dismissDialog();
                handleSubmitResult(data);
            }

            @Override
            public void onError(String msg, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(msg);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Network events refresh the title bar's error flag from current connectivity, not from which
     * of the two event types arrived. Countdown events carry the remaining seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean message) {
        switch (message.getType()) {
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                if (mBaseTitleBar != null) {
                    mBaseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
            case "VERDIFY_CODE_COUNTDOWN":
                // The payload is cast to a boxed Long, so any other type throws
                // ClassCastException.
                long time = (long) message.getData();

                if (captchaDialog != null) {
                    // For 5 the button reads "5秒" and is disabled. At 0 or below it reads "重新发送",
                    // is enabled, and is shown unless the dialog marks it hidden.
                    if (time > 0) {
                        captchaDialog.getCodeButton().setText(time + "秒");
                        captchaDialog.getCodeButton().setEnabled(false);
                    } else {
                        boolean codeButtonHidden = captchaDialog.isCodeButtonHidden();
                        captchaDialog.getCodeButton().setText("重新发送");
                        captchaDialog.getCodeButton().setEnabled(true);
                        captchaDialog.getCodeButton().setVisibility(codeButtonHidden ? View.GONE : View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Stops the captcha countdown once the screen is destroyed; when no dialog was ever shown
     * there is nothing to stop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (captchaDialog != null) {
            captchaDialog.stopCountDown();
        }
    }

}
