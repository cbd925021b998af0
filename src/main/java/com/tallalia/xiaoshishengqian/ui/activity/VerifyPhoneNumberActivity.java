/*
 * Drives a phone-verification screen: the user enters a mobile number, asks for an SMS code, types
 * it, and on a successful server check moves on to SetPasswordActivity with the account and a lock
 * flag. Launch extras seed the number, the SMS type sent with every request and whether the number
 * field is locked. Requesting a code calls sendSmsCode, whose result code either opens an image
 * captcha dialog, reloads that captcha, or starts a resend countdown. The captcha dialog feeds its
 * typed text back into sendSmsCode, so several send requests can occur per attempt. Event-bus
 * network events toggle the title bar's error indicator.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.JsonUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.SendSmsCodeInfo;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.EditTextWithDel;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.CountDownButtonTimer;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.ImageVerifyCodeDialog;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneValidator;
import unnamed.TextWatcherAdapter;
import unnamed.ImageVerifyCodeDialogHelper;

@EventBusUtils.EventBusRegister
public class VerifyPhoneNumberActivity extends BaseActivity {

    @BindView(R.id.edit_number)
    EditTextWithDel mEditNumber;
    @BindView(R.id.edit_verifyCode)
    EditTextWithDel mEditVerifyCode;
    @BindView(R.id.baseTitleBar)
    BaseTitleBar mBaseTitleBar;
    @BindView(R.id.btn_get_verifycode)
    Button mBtnGetVerifycode;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    private CountDownButtonTimer countDownTimer;
    private String smsType;
    /**
     * Set only from the launch extras; when true the number field is made non-editable and the
     * flag is forwarded to the next screen.
     */
    private boolean phoneNumberEditDisabled;
    /**
     * Holds the open captcha dialog between send attempts; sendSmsCode clears it to null once the
     * server accepts the send or result code 1 is handled.
     */
    private ImageVerifyCodeDialog captchaDialog;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_verify_phone_number;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void hideLoading() {
        // The number field's lock is applied here, driven by phoneNumberEditDisabled, so it is
        // restored each time the base class hides its loading state.
        mEditNumber.setDrawableIsShow(!phoneNumberEditDisabled);
        mEditNumber.setEnabled(!phoneNumberEditDisabled);
        mEditNumber.setFocusable(!phoneNumberEditDisabled);
    }

    @Override
    public void initView() {
        mBtnGetVerifycode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // Both watchers re-run the same check after every edit, so the next button follows the
        // current contents of both fields.
        mEditNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initImmersionBar();
            }
        });
        mEditVerifyCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initImmersionBar();
            }
        });
    }

    // Enables the next button only when the number is valid and a code is entered
    private void initImmersionBar() {
        // Input is trimmed first, so a number typed with leading or trailing spaces still
        // validates.
        boolean phoneIsVerify = PhoneValidator.isMobileNumber(mEditNumber.getText().toString().trim());
        boolean checkCodeIsVerify = TextUtils.isEmpty(mEditVerifyCode.getText().toString().trim());
        mBtnNext.setEnabled(phoneIsVerify && !checkCodeIsVerify);
    }

    @Override
    public void initListener() {
        mBaseTitleBar.setTitle(getResources().getString(R.string.verify_phone_number))
                .setImmersionBar(immersionBar);
        // Extras may be absent, in which case smsType stays null and is sent as such, and the
        // number field starts empty and editable.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String account = bundle.getString("account");
            smsType = bundle.getString("smsType");
            phoneNumberEditDisabled = bundle.getBoolean("phonenumber_edit_disable", false);
            if (!TextUtils.isEmpty(account)) {
                // Setting the text fires the watcher, so the next button's state is recomputed for
                // the prefilled number.
                mEditNumber.setText(account);
                mEditNumber.setSelection(account.length());
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.btn_get_verifycode:
                //获取验证码
                if (!PhoneValidator.isMobileNumber(mEditNumber.getText().toString().trim())) {
                    showToast(
                            getResources().getString(R.string.please_input_current_number));
                    return;
                }
                // The first send carries no captcha; a captcha is only added when the server
                // answers with result code 1.
                sendSmsCode(null);
                break;
            case R.id.btn_next:
                //下一步
                if (!PhoneValidator.isMobileNumber(mEditNumber.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.please_input_current_number));
                    return;
                }
                if (TextUtils.isEmpty(mEditVerifyCode.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.please_input_verify_code));
                    return;
                }
                // Both values are trimmed here too, matching what the enable check validated.
                checkSmsCode(mEditNumber.getText().toString().trim(), mEditVerifyCode.getText().toString().trim());
                break;
        }
    }

    private void checkSmsCode(final String account, String smsCode) {
        // Records the SMS-check endpoint with the base class before the request is made.
        recordRequest(ApiEndpoint.SMSCODE_CHECK);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("account", account);
        params.put("smsCode", smsCode);
        // smsType is echoed from the launch extras so the server checks the code against the same
        // purpose it was sent for.
        params.put("smsType", smsType);
        //验证验证码
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.requestSync(ApiEndpoint.SMSCODE_CHECK, params, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String tag, String result, String msg) {
                LoadingDialogUtils.dismissDialog();
                //跳入下一页面
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putBoolean("phonenumber_edit_disable", phoneNumberEditDisabled);
                // This screen is finished after the forward, so going back from the password
                // screen skips verification.
                startActivityWithBundle(VerifyPhoneNumberActivity.this, SetPasswordActivity.class, bundle);
                finish();
            }

            @Override
            public void onError(String msg, int tag) {
                // On failure the user stays on this screen with both fields intact and can retry.
                showToast(msg);
                LoadingDialogUtils.dismissDialog();
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                // An expired token sends the user to LoginActivity but does not finish this
                // activity.
                LoginActivity.start(VerifyPhoneNumberActivity.this);
            }
        });
    }

    private void sendSmsCode(String captchaImg) {
        recordRequest(ApiEndpoint.SMSCODE_NEWSEND);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("account", mEditNumber.getText().toString().trim());
        params.put("smsType", smsType);
        params.put("captcha", captchaImg);
        //发送验证码
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.requestSync(ApiEndpoint.SMSCODE_NEWSEND, params, SendSmsCodeInfo.class, new NetworkRequest.RequestCallback<SendSmsCodeInfo>() {
            @Override
            public void onSuccess(String tag, SendSmsCodeInfo result, String msg) {
                LoadingDialogUtils.dismissDialog();
                // The result is ignored once the activity is finishing or destroyed, so no dialog
                // or toast touches a dead window.
                if (result != null && !isFinishing() && !isDestroyed()) {
                    // Result codes handled: 1 means a captcha is required, 2 means the submitted
                    // captcha was wrong, 3 means the SMS was sent; any other code changes nothing.
                    switch (result.getResultCode()) {
                        case 1:
                            // Any previous dialog is dropped before initStatusBar creates a fresh
                            // one, so only one captcha dialog is tracked.
                            if (captchaDialog != null) {
                                captchaDialog.dismiss();
                                captchaDialog.clearInput();
                                captchaDialog = null;
                            }
                            initStatusBar();
                            break;
                        case 2:
                            if (captchaDialog != null) {
                                //显示加载验证码框
                                captchaDialog.setImageHidden(true);
                                loadCaptcha(captchaDialog);
                                captchaDialog.clearInput();
                                showToast("图形验证码错误，请重新输入");
                            }
                            break;
                        case 3:
                            if (captchaDialog != null) {
                                captchaDialog.dismiss();
                                captchaDialog.clearInput();
                                captchaDialog = null;
                            }
                            startCountdown();
                            showToast(getResources().getString(R.string.send_sms_sucess));
                            break;
                    }
                }
            }

            @Override
            public void onError(String msg, int tag) {
                LoadingDialogUtils.dismissDialog();
                showToast(msg);
                // Errors close the dialog but keep the reference, so a later code 2 would still
                // act on it.
                if (captchaDialog != null) {
                    captchaDialog.dismiss();
                }
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(VerifyPhoneNumberActivity.this);
                if (captchaDialog != null) {
                    captchaDialog.dismiss();
                }
            }
        });
    }

    // Shows the image captcha dialog and loads its captcha
    private void initStatusBar() {
        // The returned dialog is stored so later send results can reload, clear or dismiss it.
        captchaDialog = ImageVerifyCodeDialogHelper.showVerifyCode(
                VerifyPhoneNumberActivity.this
                , "请输入图形验证码"
                , false
                , getResources().getString(R.string.confirm)
                , getResources().getString(R.string.cancel)
                , new BaseDialog.OnDialogViewCreatedListener() {
                    @Override
                    public void onDialogViewCreated(View view, DialogFragment baseDialog, Bundle savedInstanceState) {
                        // The typed captcha arrives through this bundle under
                        // "image_Verdify_Code"; a non-empty value triggers another send with it,
                        // and an empty one only shows a toast.
                        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("image_Verdify_Code"))) {
                            String inputCode = savedInstanceState.getString("image_Verdify_Code");
                            //即将提交的输入图形验证码
                            sendSmsCode(inputCode);
                        } else {
                            showToast("验证码不能为空");
                        }
                    }
                }
                , new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment baseDialog) {
                        baseDialog.dismiss();
                    }
                }
                , new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment baseDialog) {
                        // This listener reloads a fresh captcha into the same dialog, casting it
                        // to ImageVerifyCodeDialog.
                        if (baseDialog != null) {
                            //显示加载验证码框
                            ((ImageVerifyCodeDialog) baseDialog).setImageHidden(true);
                            loadCaptcha(baseDialog);
                        }
                    }
                }
        );
        // The first captcha is requested right after the dialog is shown, since showVerifyCode
        // only creates it.
        if (captchaDialog != null) {
            captchaDialog.setImageHidden(true);
            //加载验证码
            loadCaptcha(captchaDialog);
        }
    }

    /**
     * The dialog argument must be an ImageVerifyCodeDialog, because it is cast to that type when
     * the image arrives.
     */
    private void loadCaptcha(DialogFragment baseDialog) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The captcha is requested for the currently typed number, trimmed.
        params.put("mobile", mEditNumber.getText().toString().trim());
        recordRequest(ApiEndpoint.CAPTCHA_GEN);
        NetworkRequest.requestSync(ApiEndpoint.CAPTCHA_GEN, params, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String tag, String result, String msg) {
                // The loading dialog is dismissed here even though this method never showed one.
                LoadingDialogUtils.dismissDialog();
                if (result != null && !isFinishing() && !isDestroyed()) {
                    // The response is read as JSON and only its captchaBase64 field is used; an
                    // empty value leaves the image hidden.
                    String base64 = JsonUtils.getJsonValue(result, "captchaBase64");
                    if (TextUtils.isEmpty(base64)) {
                        return;
                    }
                    ((ImageVerifyCodeDialog) baseDialog).loadImage(base64);
                }
            }

            @Override
            public void onError(String msg, int tag) {
                LoadingDialogUtils.dismissDialog();
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    private void startCountdown() {
        // Cancelling first keeps a single countdown on the button when codes are resent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60 * 1000 gives a 60000 ms, one-minute countdown bound to the get-code button.
        countDownTimer = new CountDownButtonTimer(60 * 1000, mBtnGetVerifycode, null);
        countDownTimer.start();
        mBtnGetVerifycode.setEnabled(!mBtnGetVerifycode.isEnabled());
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before teardown so it never ticks against a destroyed button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        // Both network events re-read the current connection state rather than trusting the event
        // type; any other event type is ignored.
        switch (event.getType()) {
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                // Guards against the bound title bar being null when an event arrives.
                if (mBaseTitleBar != null) {
                    mBaseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
        }
    }
}
