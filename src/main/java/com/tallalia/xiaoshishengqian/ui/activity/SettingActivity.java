/*
 * Drives the settings screen, where three rows open password change, account removal and logout,
 * each only when the cached IS_LOGIN flag is true. Account removal is a chain of network calls
 * whose callbacks start the next step: a pre-check, a confirmation dialog, an SMS-code request
 * that the server may answer by asking for an image captcha, and finally the removal call with the
 * SMS code. imageCodeDialog, smsCodeDialog and countdownSeconds are shared between these callbacks
 * and the EventBus handler, which feeds countdown ticks into the SMS dialog's button. Logout and
 * successful removal both clear cached login data, post a LOGOUT event and close the screen.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseDialog;
import unnamed.ImageVerifyCodeDialog;
import unnamed.JsonUtils;
import unnamed.SmsVerifyCodeDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.SendSmsCodeInfo;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiEndpoint;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.CommonDialogHelper;
import unnamed.CacheStore;
import unnamed.CountDownButtonTimer;
import unnamed.DeviceUtils;
import unnamed.DialogHelper;
import unnamed.EventBusUtils;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.ImageVerifyCodeDialogHelper;
import unnamed.SmsVerifyCodeDialogHelper;

/**
 * 设置
 */
@EventBusUtils.EventBusRegister
public class SettingActivity extends BaseActivity {

    /**
     * These view fields are set by SettingActivity_ViewBinding from the layout and reset to null
     * by its unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.cl_modify_password)
    ConstraintLayout clModifyPassword;
    @BindView(R.id.cl_destroy_account)
    ConstraintLayout clDestroyAccount;
    @BindView(R.id.btn_loginout)
    Button btnLoginout;
    //图形验证码对话框
    private ImageVerifyCodeDialog imageCodeDialog;
    //短信验证码
    private SmsVerifyCodeDialog smsCodeDialog;
    private CountDownButtonTimer loadingDialog;
    //倒计时间
    private long countdownSeconds;

    /**
     * Left empty, because this screen shows and hides its progress dialog directly through
     * LoadingDialogUtils around each request.
     */
    @Override
    public void hideLoading() {
        //do nothing
    }

    @Override
    public void initViews() {

    }

    /**
     * Makes the activity the click listener of the three views whose ids onViewClick switches on.
     */
    @Override
    public void initView() {
        clModifyPassword.setOnClickListener(this);
        clDestroyAccount.setOnClickListener(this);
        btnLoginout.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The bundle is built on every click but is filled and used only by the password branch.
        Bundle bundle = new Bundle();
        // Each branch below returns silently when this cached flag is false, so clicks from a
        // logged-out user do nothing.
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        switch (v.getId()) {
            case R.id.cl_modify_password:
                if (!isLogin) return;
                String accountLogin = (String) CacheStore.getInstance().get("accountLogin", "");
                bundle.putString("account", accountLogin);
                bundle.putString("smsType", "UPDATE_PWD");
                bundle.putBoolean("phonenumber_edit_disable", true);
                // The target screen receives the cached account, the UPDATE_PWD SMS type and a
                // flag that locks the phone number field.
                startActivityWithBundle(SettingActivity.this, VerifyPhoneNumberActivity.class, bundle);
                break;
            case R.id.cl_destroy_account:
                if (!isLogin) return;
                showWarningStatement();
                break;
            case R.id.btn_loginout:
                if (!isLogin) return;
                showLogoutConfirm();
                break;
        }
    }

    /**
     * 显示警告声明
     */
    private void showWarningStatement() {
        // This pre-check runs before any removal dialog and sends an empty parameter map.
        recordRequest(ApiEndpoint.ACCOUNT_PREREMOVEACCOUNT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.ACCOUNT_PREREMOVEACCOUNT, params,
                String.class, new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String tag, String obj, String msg) {
                        LoadingDialogUtils.dismissDialog();
                        // A non-empty data value read from the tag string stops the flow and shows
                        // obj as a message; only an empty one goes on to the confirmation dialog.
                        if (!TextUtils.isEmpty(JsonUtils.getJsonValue(tag, "data"))) {
                            showMessage(obj);
                        } else {
                            showDestroyWarning();
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        LoadingDialogUtils.dismissDialog();
                        // An error only shows a toast, so the user has to click the removal row
                        // again to retry.
                        showToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        // Token expiry opens the login screen without clearing cached login data.
                        LoginActivity.start(SettingActivity.this);
                    }
                });
    }

    /**
     * 账号销毁，显示警告语句
     */
    private void showDestroyWarning() {
        // The first button only closes the dialog; the second closes it and starts SMS
        // verification with a null captcha, leaving it to the server's result code whether an
        // image captcha is needed first.
        CommonDialogHelper.showDialog(SettingActivity.this, "尊敬的用户您好！您确定要注销当前账户吗？",
                "注意：此操作无法变更，一旦注销您在本APP中的功能和权益都将无法使用，请慎重！", true, "我再想想",
                "去意已决", new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                        sendSmsCode(null);
                    }
                });
    }

    /**
     * 退出登录
     */
    private void showLogoutConfirm() {
        // This is a two-button confirmation with an empty title, and the logout request is sent
        // only from the confirm listener.
        DialogHelper.showWithTwoButtons(this,
                "",
                App.getApplicationInstance().getResources().getString(R.string.sign_out_dialog_tip),
                true, true,
                App.getApplicationInstance().getResources().getString(R.string.cancel),
                App.getApplicationInstance().getResources().getString(R.string.confirm),
                new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        recordRequest(ApiEndpoint.ACCOUNT_LOGOUT);
                        WeakHashMap<String, Object> params = new WeakHashMap<>();
                        LoadingDialogUtils.showDialog(SettingActivity.this);
                        NetworkRequest.request(ApiEndpoint.ACCOUNT_LOGOUT, params,
                                String.class, new NetworkRequest.RequestCallback<String>() {
                                    @Override
                                    public void onSuccess(String tag, String obj, String msg) {
                                        // The confirm dialog stays open while the request runs and
                                        // is closed only here or on token expiry, so after an
                                        // error it remains for another try.
                                        LoadingDialogUtils.dismissDialog();
                                        dialog.dismiss();
                                        // Cached login data is cleared before LOGOUT is posted;
                                        // the login screen opens only when AppConfig.FLAG_ENABLED
                                        // is true, and the activity finishes either way.
                                        CacheStore.getInstance().clearLoginData();
                                        EventBusUtils.post(new EventBusBean("LOGOUT"));
                                        if (AppConfig.FLAG_ENABLED)
                                            LoginActivity.start(SettingActivity.this);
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
                                        // An expired token closes the confirm dialog and opens
                                        // the login screen. Local login data is kept.
                                        dialog.dismiss();
                                        LoginActivity.start(SettingActivity.this);
                                    }
                                });
                    }
                });
    }

    @Override
    public void initListener() {
        // Applies the activity's immersion bar to the title bar and sets the settings title.
        baseTitleBar.setImmersionBar(immersionBar)
                .setTitle(getResources().getString(R.string.setting));
    }


    /**
     * 请求发送短信验证码
     *
     * @param verifyCode 图形验证码
     */
    private void sendSmsCode(String verifyCode) {
        // Called with null from the warning dialog and from the resend button, and with the typed
        // captcha from the image dialog; a null captcha is still put into the map.
        String accountLogin = (String) CacheStore.getInstance().get("accountLogin", "");
        recordRequest(ApiEndpoint.SMSCODE_NEWSEND);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("account", accountLogin);
        params.put("smsType", "REMOVE_ACCOUNT");
        params.put("captcha", verifyCode);
        LoadingDialogUtils.showDialog(SettingActivity.this);
        NetworkRequest.request(ApiEndpoint.SMSCODE_NEWSEND, params, SendSmsCodeInfo.class,
                new NetworkRequest.RequestCallback<SendSmsCodeInfo>() {
                    @Override
                    public void onSuccess(String tag, SendSmsCodeInfo obj, String msg) {
                        LoadingDialogUtils.dismissDialog();
                        // Skips all dialog work when no body was parsed or the activity is
                        // finishing or destroyed, so no dialog is opened on a closing screen.
                        if (obj == null || isFinishing() || isDestroyed()) return;
                        // The result code picks the next step: 1 asks for an image captcha, 2
                        // means the captcha was wrong, and 3 means the SMS was sent; any other
                        // code only closes the loading dialog.
                        switch (obj.getResultCode()) {
                            case 1:
                                //需要图形验证码，弹出图形验证码输入框
                                if (imageCodeDialog != null) {
                                    imageCodeDialog.dismiss();
                                    imageCodeDialog.clearInput();
                                    imageCodeDialog = null;
                                }
                                showImageCodeDialog();
                                break;
                            case 2:
                                //输入验证码返回错误，重新进行输入
                                if (imageCodeDialog != null) {
                                    imageCodeDialog.setImageHidden(true);
                                    requestCaptcha(imageCodeDialog);
                                    imageCodeDialog.clearInput();
                                    showToast("图形验证码错误，请重新输入");
                                }
                                break;
                            case 3:
                                //显示短信输入框
                                if (imageCodeDialog != null) {
                                    imageCodeDialog.dismiss();
                                    imageCodeDialog.clearInput();
                                    imageCodeDialog = null;
                                }
                                showSmsCodeDialog();
                                showToast(getResources().getString(R.string.send_sms_sucess));
                                break;
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        LoadingDialogUtils.dismissDialog();
                        showToast(msg);
                        // Errors close the captcha dialog but keep the field, so a later code 1
                        // dismisses it again before replacing it.
                        if (imageCodeDialog != null) imageCodeDialog.dismiss();
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        // On token expiry the open dialogs are closed but, unlike the other
                        // token-expiry callbacks here, the login screen is not opened.
                        if (imageCodeDialog != null) imageCodeDialog.dismiss();
                    }
                });
    }

    /**
     * 显示图形验证码
     */
    private void showImageCodeDialog() {
        // The returned dialog is kept in imageCodeDialog so that later result codes and the
        // refresh path can reach it.
        imageCodeDialog = ImageVerifyCodeDialogHelper.showVerifyCode(this,
                "请输入图形验证码", false,
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new BaseDialog.OnDialogViewCreatedListener() {
                    @Override
                    public void onDialogViewCreated(View v, DialogFragment dialog, Bundle arg) {
                        // Confirm sends the SMS request again with the typed captcha read under
                        // the image_Verdify_Code key; an empty entry keeps the dialog open and
                        // shows a toast.
                        if (arg != null && !TextUtils.isEmpty(arg.getString("image_Verdify_Code"))) {
                            String code = arg.getString("image_Verdify_Code");
                            sendSmsCode(code);
                        } else {
                            showToast("验证码不能为空");
                        }
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        // Refresh hides the current image before asking for a new one. The cast
                        // assumes this dialog is a ImageVerifyCodeDialog.
                        if (dialog != null) {
                            ((ImageVerifyCodeDialog) dialog).setImageHidden(true);
                            requestCaptcha(dialog);
                        }
                    }
                });
        // A new dialog starts with its image hidden and immediately requests its first captcha.
        if (imageCodeDialog != null) {
            imageCodeDialog.setImageHidden(true);
            requestCaptcha(imageCodeDialog);
        }
    }

    /**
     * 申请图形验证码
     */
    private void requestCaptcha(DialogFragment dialog) {
        // The captcha is requested for the cached account, sent under the mobile key.
        String accountLogin = (String) CacheStore.getInstance().get("accountLogin", "");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("mobile", accountLogin);
        recordRequest(ApiEndpoint.CAPTCHA_GEN);
        NetworkRequest.request(ApiEndpoint.CAPTCHA_GEN, params,
                String.class, new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String tag, String obj, String msg) {
                        // Only dismisses the shared loading dialog; this method never shows one
                        // itself.
                        LoadingDialogUtils.dismissDialog();
                        if (obj != null && !isFinishing() && !isDestroyed()) {
                            String imageBase64 = JsonUtils.getJsonValue(obj, "captchaBase64");
                            // An empty captchaBase64 leaves the image hidden, and the cast below
                            // requires an ImageVerifyCodeDialog, which every caller here passes.
                            if (TextUtils.isEmpty(imageBase64)) return;
                            ((ImageVerifyCodeDialog) dialog).loadImage(imageBase64);
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // Errors are silent, and the image stays hidden until the user refreshes.
                        LoadingDialogUtils.dismissDialog();
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                    }
                });
    }

    /**
     * 显示短信验证码输入框
     */
    private void showSmsCodeDialog() {
        // The dialog is kept in smsCodeDialog so that the countdown handler and onDestroy can
        // reach it.
        smsCodeDialog = SmsVerifyCodeDialogHelper.showVerifyCodeDialog(this,
                "输入验证码",
                false,
                "确认",
                "取消",
                new BaseDialog.OnDialogViewCreatedListener() {
                    @Override
                    public void onDialogViewCreated(View v, DialogFragment dialog, Bundle arg) {
                        // A non-empty code closes the dialog, hides the keyboard for the focused
                        // view and submits the removal.
                        if (arg != null && !TextUtils.isEmpty(arg.getString("smsCode"))) {
                            dialog.dismiss();
                            DeviceUtils.hideSoftInput(getCurrentFocus());
                            removeAccount(arg.getString("smsCode"));
                        } else {
                            showToast("验证码不能为空");
                        }
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        // isFastClick drops rapid repeats; resend closes this dialog and restarts
                        // at sendSmsCode, which opens a new SMS dialog on result code 3.
                        if (isFastClick()) return;
                        if (smsCodeDialog != null) smsCodeDialog.dismiss();
                        //发送验证码
                        sendSmsCode(null);
                    }
                });
        //获取验证码按钮可见时，按剩余倒计时更新
        if (smsCodeDialog != null && !smsCodeDialog.isCodeButtonHidden()) {
            // countdownSeconds holds the last value from a countdown event: 0 or less starts a new
            // countdown, while for example 42 left over from an earlier send shows "42秒" instead
            // of restarting.
            if (countdownSeconds <= 0) {
                smsCodeDialog.startCountDown();
            } else {
                smsCodeDialog.getCodeButton().setText(countdownSeconds + "秒");
            }
        }
    }

    /**
     * 移除账号
     *
     * @param code 验证码
     */
    private void removeAccount(String code) {
        // Only the SMS code is sent, under the smsCode key.
        recordRequest(ApiEndpoint.ACCOUNT_REMOVEACCOUNT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("smsCode", code);
        LoadingDialogUtils.showDialog(SettingActivity.this);
        NetworkRequest.request(ApiEndpoint.ACCOUNT_REMOVEACCOUNT, params,
                String.class, new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String tag, String obj, String msg) {

                        //关闭Loading
                        LoadingDialogUtils.dismissDialog();
                        // The success path matches logout success, adding a toast and hiding the
                        // keyboard before finishing.
                        CacheStore.getInstance().clearLoginData();
                        EventBusUtils.post(new EventBusBean("LOGOUT"));
                        if (AppConfig.FLAG_ENABLED) LoginActivity.start(SettingActivity.this);
                        showToast("账户注销成功");
                        DeviceUtils.hideSoftInput(getCurrentFocus());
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
                        // Token expiry opens the login screen without clearing cached login data.
                        LoginActivity.start(SettingActivity.this);
                    }
                });
    }


    /**
     * 接收EventBus消息事件
     *
     * @param eventBusBean 实体类对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Runs on the main thread for non-sticky events; event types other than the three cases
        // below are ignored.
        switch (eventBusBean.getType()) {
            //网络状态变化
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                // The null check covers events that arrive while the bound views are cleared.
                if (baseTitleBar != null) {
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
            //验证码倒计时
            case "VERDIFY_CODE_COUNTDOWN":
                // The event data must be a boxed Long or this cast throws; the value is kept even
                // with no dialog open so that showSmsCodeDialog can resume from it.
                countdownSeconds = (long) eventBusBean.getData();
                if (smsCodeDialog != null) {
                    // For example, 30 shows "30秒" with the button disabled, while 0 shows "重新发送",
                    // enables the button and restores its visibility from isCodeButtonHidden.
                    if (countdownSeconds > 0) {
                        smsCodeDialog.getCodeButton().setText(countdownSeconds + "秒");
                        smsCodeDialog.getCodeButton().setEnabled(false);
                    } else {
                        boolean isHidden = smsCodeDialog.isCodeButtonHidden();
                        smsCodeDialog.getCodeButton().setText("重新发送");
                        smsCodeDialog.getCodeButton().setEnabled(true);
                        smsCodeDialog.getCodeButton().setVisibility(isHidden ? View.GONE : View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden for the focused view before super.onDestroy, and the dialog's
        // countdown is stopped after it.
        DeviceUtils.hideSoftInput(getCurrentFocus());
        super.onDestroy();
        if (smsCodeDialog != null) smsCodeDialog.stopCountDown();
    }

    @Override
    public int getContentLayoutId() {
        // Supplies the layout that holds the four views bound by SettingActivity_ViewBinding.
        return R.layout.activity_setting;
    }
}
