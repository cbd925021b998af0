/*
 * Lets the user pick a new password for the account named in the launching intent, sends it to the
 * reset endpoint and, on success, logs the user in. hideLoading reads the account name, and
 * initView wires the clicks and text watchers. A confirm click runs initImmersionBar's checks,
 * then resetPassword. A successful reset chains into loadInitInfo, and only when that also
 * succeeds does onLoginSuccess write the login state to CacheStore, post the LOGIN event and
 * either close the page or route through navigateNext. accountName and the two visibility flags
 * are the state these steps share.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import org.greenrobot.eventbus.Subscribe;
import unnamed.JsonUtils;
import unnamed.Rsa2048Utils;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.BottomTabsBean;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.InitCustomInfo;
import com.tallalia.xiaoshishengqian.entities.LoginResultInfo;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.SetGesturePasswordActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.EditTextWithDel;
import com.vcredit.hbcollection.vcreditantifraud.VcreditAntiFraud;

import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiEndpoint;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.CacheStore;
import unnamed.ChannelUtils;
import unnamed.DeviceUtils;
import unnamed.EnvFlags;
import unnamed.EventBusUtils;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneDataHelper;
import unnamed.PhoneValidator;
import unnamed.TextWatcherAdapter;

/**
 * 文件描述：  密码设置页面
 */
@EventBusUtils.EventBusRegister
public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar     mBaseTitleBar;
    @BindView(R.id.edit_set_password)
    EditTextWithDel mEditSetPassword;
    @BindView(R.id.edit_confirm_password)
    EditTextWithDel mEditConfirmPassword;
    @BindView(R.id.iv_confirm_password_showHide)
    ImageView        mIvConfirmPasswordShowHide;
    @BindView(R.id.iv_set_password_showHide)
    ImageView        mIvSetPasswordShowHide;
    @BindView(R.id.btn_confirm)
    Button           mBtnConfirm;
    /**
     * false means the field is masked; both start masked and are switched only in onViewClick.
     */
    private boolean setPasswordVisible     = false;
    private boolean confirmPasswordVisible = false;
    /**
     * Sent as the account in resetPassword and cached as accountLogin after login; stays null if
     * the intent carries no extras or no "account" key.
     */
    private String accountName;

    /**
     * Only reads the "account" extra; when there are no extras, accountName keeps its current
     * value.
     */
    @Override
    public void hideLoading() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountName = bundle.getString("account");
        }
    }

    /**
     * Both text watchers call initStatusBar after every edit, so the confirm button's enabled
     * state follows the two fields as they are typed.
     */
    @Override
    public void initView() {
        mIvSetPasswordShowHide.setOnClickListener(this);
        mIvConfirmPasswordShowHide.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEditSetPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                initStatusBar();
            }
        });
        mEditConfirmPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                initStatusBar();
            }
        });
    }

    /***
     * 设置界面按钮状态
     */
    private void initStatusBar() {

        // Trimming makes whitespace-only input count as empty: "   " in either field keeps the
        // button disabled.
        boolean isPasswordNull = TextUtils.isEmpty(mEditSetPassword.getText().toString().trim());
        boolean isConfirmNull = TextUtils.isEmpty(mEditConfirmPassword.getText().toString().trim());
        mBtnConfirm.setEnabled(!isPasswordNull && !isConfirmNull);
    }

    /**
     * Sets the title and applies the starting flags, so both fields open masked with the hide
     * icon.
     */
    @Override
    public void initListener() {
        mBaseTitleBar
                .setTitle(getResources().getString(R.string.set_password))
                .setImmersionBar(immersionBar);
        setConfirmPasswordVisible(confirmPasswordVisible);
        setSetPasswordVisible(setPasswordVisible);
    }

    /**
     * HideReturnsTransformationMethod shows the text plainly, PasswordTransformationMethod masks
     * it; the icon is swapped to match.
     */
    private void setSetPasswordVisible(boolean visible) {
        ImageLoader.load(this, visible ? R.mipmap.icon_show_password : R.mipmap.icon_hide_password, mIvSetPasswordShowHide);
        mEditSetPassword.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Moves the cursor to the end after the transformation change, using the trimmed length:
        // for "ab  " the length is 4, the trimmed length 2, so the cursor lands at 2, before the
        // trailing spaces, and never past the end.
        mEditSetPassword.setSelection(mEditSetPassword.getText().toString().trim().length());
    }

    /**
     * Same as setSetPasswordVisible, for the confirm field and its icon.
     */
    private void setConfirmPasswordVisible(boolean visible) {
        ImageLoader.load(this, visible ? R.mipmap.icon_show_password : R.mipmap.icon_hide_password, mIvConfirmPasswordShowHide);
        mEditConfirmPassword.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        mEditConfirmPassword.setSelection(mEditConfirmPassword.getText().toString().trim().length());
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_set_password_showHide:
            case R.id.iv_confirm_password_showHide:
                // Either icon switches both fields together. Both flags start false and only this
                // branch flips them, always both at once, so they stay equal.
                confirmPasswordVisible = !confirmPasswordVisible;
                setConfirmPasswordVisible(confirmPasswordVisible);
                setPasswordVisible = !setPasswordVisible;
                setSetPasswordVisible(setPasswordVisible);
                break;
            case R.id.btn_confirm:
                // The request is sent only when validation passes; a failed check has already
                // shown its toast.
                if (initImmersionBar()) {
                    resetPassword();
                }
                break;
        }
    }

    /**
     * Builds the reset request, shows the loading dialog, and dismisses it in each of the
     * request's three callbacks.
     */
    private void resetPassword() {

        ApiEndpoint url = ApiEndpoint.ACCOUNT_RESETPASSWORD;
        recordRequest(url);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("account", accountName);
        // Only the confirm field is encrypted and sent; validation has already required it to
        // equal the first field after trimming.
        params.put("password", Rsa2048Utils.encrypt(mEditConfirmPassword.getText().toString().trim()));
        params.put("registerChannelCode", ChannelUtils.getChannelCode());
        params.put("vcreditId", VcreditAntiFraud.getDeviceId());
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(url, params, LoginResultInfo.class, new NetworkRequest.RequestCallback<LoginResultInfo>() {
            @Override
            public void onSuccess(String tag, LoginResultInfo data, String requestId) {
                LoadingDialogUtils.dismissDialog();
                // An empty token leaves any token already in CacheStore untouched.
                String accessToken = data.getAccessToken();
                if (!TextUtils.isEmpty(accessToken)) {
                    CacheStore.getInstance().put("accessToken", accessToken);
                }
                // Login finishes only after the init info loads. If that call fails, the page
                // stays open with only a toast, but the token cached above remains.
                loadInitInfo(data);
            }

            @Override
            public void onError(String tag, int stateCode) {
                LoadingDialogUtils.dismissDialog();
                showToast(tag);
            }

            // No toast on an expired token; the dialog closes and the page stays as it is.
            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * 加载初始化个人中心信息
     */
    public void loadInitInfo(final LoginResultInfo resultInfo) {
        // Requests the init info with empty params and no loading dialog; on success it caches
        // three lists as JSON and then calls onLoginSuccess, and on error it only shows a toast.
        ApiEndpoint initInfoUrl = ApiEndpoint.VIEW_INITINFO_V3;
        recordRequest(initInfoUrl);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        NetworkRequest.request(initInfoUrl, params, InitCustomInfo.class, new NetworkRequest.RequestCallback<InitCustomInfo>() {
            @Override
            public void onSuccess(String tag, InitCustomInfo data, String requestId) {
                List<BottomTabsBean> bottomTabs = data.getBottomTabs();
                List<String> bigItems = data.getMineTabBigItems();
                List<String> smallItems = data.getMineTabSmallItems();

                String bottomTabsJson = JsonUtils.toJson(bottomTabs);
                String bigItemsJson = JsonUtils.toJson(bigItems);
                String smallItemsJson = JsonUtils.toJson(smallItems);

                // The three lists are stored before onLoginSuccess runs, so they are already in
                // CacheStore when the LOGIN event is posted.
                CacheStore.getInstance().put("APP_BOTTOM_TABS", bottomTabsJson);
                CacheStore.getInstance().put("APP_MINE_BIG_ITEMS", bigItemsJson);
                CacheStore.getInstance().put("APP_MINE_SMALL_ITEMS", smallItemsJson);

                onLoginSuccess(resultInfo);
            }

            @Override
            public void onError(String tag, int stateCode) {
                showToast(tag);
            }

            // Left empty: an expired token here ends the flow with no message and no login.
            @Override
            public void onTokenExpired() {
            }
        });
    }

    /**
     * Marks the user logged in, caches the token, mask and account, and posts LOGIN (plus
     * H5_GETTOKEN when AppConfig.FLAG_DEBUG_MODE is set). The token is written again with the same
     * value resetPassword cached, and accountLogin gets accountName even when it is null.
     */
    private void onLoginSuccess(LoginResultInfo resultInfo) {
        String accessToken = resultInfo.getAccessToken();
        String accountMask = resultInfo.getAccountMask();
        CacheStore.getInstance().put("IS_LOGIN", true);
        if (!TextUtils.isEmpty(accessToken))
            CacheStore.getInstance().put("accessToken", accessToken);
        if (!TextUtils.isEmpty(accountMask)) {
            CacheStore.getInstance().put("accountMask", accountMask);
        }
        CacheStore.getInstance().put("accountLogin", accountName);
        EventBusUtils.post(new EventBusBean("LOGIN"));
        AppConfig.FLAG_DISABLED = true;
        //H5获取Token
        if (AppConfig.FLAG_DEBUG_MODE) {
            EventBusUtils.post(new EventBusBean("H5_GETTOKEN"));
        }
        VcreditAntiFraud.sendCustomerInfo("\u793a\u4f8b\u5e94\u7528", null, accountName, 203);
        Bundle bundle = getIntent().getExtras();
        // Defaults to true: with no extras it goes to navigateNext, and only an extra
        // phonenumber_edit_disable = true makes it plain finish().
        boolean isFromPhoneNumber = true;
        if (bundle != null) {
            isFromPhoneNumber = !bundle.getBoolean("phonenumber_edit_disable", false);
        }
        if (isFromPhoneNumber) {
            navigateNext();
            return;
        }

        finish();
    }

    /**
     * Reads back the account and IS_LOGIN just cached, so isLogin is true here. Every branch
     * finishes the page; only the middle one first opens SetGesturePasswordActivity.
     */
    private void navigateNext() {

        String account = (String) CacheStore.getInstance().get("accountLogin", "");
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        boolean isGesturePasswordOpen = PhoneDataHelper.getInstance().isGesturePasswordOpen(account);
        String strGesture = PhoneDataHelper.getInstance().getGesturePassword(account);
        boolean isFingerPrintPasswordOpen = PhoneDataHelper.getInstance().isFingerPrintOpen(account);
        FingerprintManagerCompat fpAuthentication = FingerprintManagerCompat.from(App.getApplicationInstance());
        // A gesture counts only if the user is logged in, gestures are switched on for this
        // account and a non-empty gesture is stored.
        boolean hasGesturePassword = isLogin && isGesturePasswordOpen && !TextUtils.isEmpty(strGesture);
        // Fingerprint needs API 23 or higher, detected hardware and at least one enrolled print.
        boolean hasFingerprint = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fpAuthentication != null && fpAuthentication.isHardwareDetected() && fpAuthentication.hasEnrolledFingerprints();
        // When EnvFlags.isDebug is false, every case reaches the last finish(). With it true, no
        // gesture and fingerprint either unavailable or not switched on, the second branch opens
        // gesture setup; an active gesture, or fingerprint on and available, only finishes.
        if ((hasGesturePassword || (hasFingerprint && isFingerPrintPasswordOpen)) && EnvFlags.isDebug) {
            finish();
        } else if (!hasGesturePassword && EnvFlags.isDebug) {
            startActivity(this, SetGesturePasswordActivity.class);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Returns true only when both fields are non-blank, equal after trimming, and each passes
     * PhoneValidator.isValidPassword. Checks run in that order and show one toast: "abc123"
     * against "abc124" gets the mismatch toast even if the format is also invalid.
     */
    protected boolean initImmersionBar() {
        String password = mEditSetPassword.getText().toString().trim();
        String confirmPassword = mEditConfirmPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
            // Compares trimmed text, so "pass1 " and "pass1" count as equal.
            boolean uniqueness = TextUtils.equals(mEditSetPassword.getText().toString().trim(), mEditConfirmPassword.getText().toString().trim());
            boolean jsonTypeMatches = PhoneValidator.isValidPassword(mEditSetPassword.getText().toString().trim());
            boolean typeMatches = PhoneValidator.isValidPassword(mEditConfirmPassword.getText().toString().trim());
            if (!uniqueness) {
                showToast(getString(R.string.confirm_password_twice));
                return false;
            } else if (jsonTypeMatches && typeMatches) {
                return true;
            } else {
                showToast(getString(R.string.str_invalid_password_normal));
                return false;
            }
        } else {
            showToast(getString(R.string.password_not_null));
            return false;
        }
    }


    /**
     * The layout that holds every view bound in SetPasswordActivity_ViewBinding.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initViews() {

    }

    //订阅事件信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        // Both network events update the bar the same way: its visibility comes from
        // DeviceUtils.isNetworkAvailable() at delivery, not from which event arrived. Other event
        // types are ignored.
        String eventType = event.getType();
        switch (eventType) {
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                // mBaseTitleBar is null before binding and after unbind, so the update is skipped
                // then.
                if (mBaseTitleBar != null) {
                    mBaseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
            default:
                break;
        }
    }
}
