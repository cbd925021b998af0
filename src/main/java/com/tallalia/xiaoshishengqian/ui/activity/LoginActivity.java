/*
 * Runs the sign-in screen: a phone number plus either an SMS code or a password, entered in one of
 * two tab panes, or a carrier one-tap login through SecVerify. Every route ends in loginRequest,
 * which posts to ACCOUNT_LOGIN. On success, fetchInitInfo loads and caches layout config, then
 * onLoginSuccess writes session values to CacheStore, posts EventBus events and hands off to
 * finishAfterLogin. One-tap login is gated by a server flag read in fetchAutoLoginConfig, then
 * runs preVerify, the permission request and verify in that order, sharing the oneKeyLoginClicked
 * and preVerifySucceeded flags. Sending an SMS may first require an image captcha, held in
 * captchaDialog and resent until the server reports the message went out.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseDialog;
import unnamed.CacheStore;
import unnamed.ImageVerifyCodeDialog;
import unnamed.JsonUtils;
import unnamed.Rsa2048Utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.BottomTabsBean;
import com.tallalia.xiaoshishengqian.entities.CommConfigInfo;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.InitCustomInfo;
import com.tallalia.xiaoshishengqian.entities.LoginResultInfo;
import com.tallalia.xiaoshishengqian.entities.SendSmsCodeInfo;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.SetGesturePasswordActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.EditTextWithDel;
import com.google.android.material.tabs.TabLayout;
import com.mob.MobSDK;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.vcredit.hbcollection.vcreditantifraud.VcreditAntiFraud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.AppConfig;
import unnamed.ChannelUtils;
import unnamed.CountDownButtonTimer;
import unnamed.DeviceUtils;
import unnamed.EnvFlags;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.LoginPageSettings;
import unnamed.NetworkRequest;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.PhoneDataHelper;
import unnamed.PhoneValidator;
import unnamed.TextWatcherAdapter;
import unnamed.ImageVerifyCodeDialogHelper;

/**
 * 登录界面
 */
@EventBusUtils.EventBusRegister
public class LoginActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar mBaseTitleBar;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_service_contract)
    TextView mTvServiceContract;
    /**
     * Both tabs share this field. Its trimmed text is read fresh by each validation, the SMS and
     * captcha requests and the forgot-password bundle.
     */
    @BindView(R.id.edit_number)
    EditTextWithDel mEditPhoneNumber;
    @BindView(R.id.iv_onekey_login)
    ImageView ivOnekeyLogin;
    /**
     * Its visibility is set only from the server flag in fetchAutoLoginConfig, so the one-tap
     * entry stays in its layout state until that request succeeds.
     */
    @BindView(R.id.group_onkey_login)
    Group groupOnekeyLogin;
    @BindView(R.id.tv_onekey_login_tips)
    TextView tvOnekeyLoginTips;

    // 动画集合
    private AnimatorSet logoAnimatorSet;
    // 当前标签布局索引: 0 = 验证码登录; 1 = 密码登录
    private int currentTabIndex = 0;
    // 密码登录布局
    private View passwordLayout;
    /**
     * These are assigned only when initListener inflates the panes. initView and
     * updatePasswordVisibility dereference them, so both only work after initListener has run.
     */
    private EditTextWithDel etPassword;
    private ImageView ivPasswordToggle;
    /**
     * Starts false, so the password is masked. Each tab switch resets it to false.
     */
    private boolean passwordVisible;
    // 验证码登录布局
    private View verifyCodeLayout;
    private EditTextWithDel etVerifyCode;
    private Button btnGetVerifyCode;
    /**
     * Replaced on every successful send and cancelled in onDestroy, so at most one timer drives
     * btnGetVerifyCode.
     */
    private CountDownButtonTimer countDownTimer;
    // 标签布局数组
    private View[] tabContentViews;
    // 图形验证码弹窗
    private ImageVerifyCodeDialog captchaDialog;
    // 一键登录点击标志
    private boolean oneKeyLoginClicked;
    // 是否预校验通过
    private boolean preVerifySucceeded;
    // 用户是否取消或选择了其他登录方式
    private boolean oneKeyUserCancelled = false;
    // 一键登录认证结果（强引用，保证属性键在请求期间有效）
    private Map<String, Object> oneKeyAttributes;

    // 启动方式
    public static void start(@NonNull Activity activity) {
        // Goes through ActivityStackManager rather than startActivity, so the stack manager knows
        // about the new screen.
        ActivityStackManager.getInstance().startActivity(activity, LoginActivity.class);
    }

    public static void startWithBundle(@NonNull Activity activity, Bundle bundle) {
        // onLoginSuccess reads a "source" value from the launching intent's extras. A matching
        // value makes it forward those extras in a JS_GETTOKEN event.
        ActivityStackManager.getInstance().startActivity(activity, LoginActivity.class, bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills the @BindView fields. Until this call every bound view is null.
        ButterKnife.bind(this);
    }

    @Override
    public void hideLoading() {
        // 自动填充手机号码
        String phone = (String) CacheStore.getInstance().get("accountLogin", "");
        if (!TextUtils.isEmpty(phone)) {
            mEditPhoneNumber.setText(phone);
            mEditPhoneNumber.setSelection(phone.length());
        }
        // Starts the one-tap flow without a click. oneKeyLoginClicked is still false here, so
        // preVerify runs only if the flag is on and SecVerify reports support. A successful
        // preVerify then opens the verify page by itself.
        fetchAutoLoginConfig();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initView() {
        // Each of the three watchers re-evaluates the login button after every edit, so the button
        // follows whichever field changed.
        mEditPhoneNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initImmersionBar();
            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initImmersionBar();
            }
        });
        etPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initImmersionBar();
            }
        });
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position indexes tabContentViews directly: 0 is the SMS-code pane and 1 is
                // the password pane. initListener adds exactly two tabs, so no other position can
                // occur.
                currentTabIndex = mTablayout.getSelectedTabPosition();
                // A View can have only one parent, so the old pane is removed first. Adding
                // without removing would stack both panes and would throw when a pane is added a
                // second time.
                mFlContainer.removeAllViews();
                mFlContainer.addView(tabContentViews[currentTabIndex]);
                // Returning to the password tab therefore always shows the password masked,
                // whatever its state was before the switch.
                passwordVisible = false;
                updatePasswordVisibility(passwordVisible);
                // The enable rule differs per tab. For example, with a valid phone and a typed
                // code, switching to an empty password tab disables the button.
                initImmersionBar();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // onViewClick below has a case for each of these view ids.
        mBtnLogin.setOnClickListener(this);
        mTvServiceContract.setOnClickListener(this);
        ivOnekeyLogin.setOnClickListener(this);
        tvOnekeyLoginTips.setOnClickListener(this);
    }

    /**
     * 根据输入动态更新登录按钮的可用状态
     */
    private void initImmersionBar() {
        boolean phoneValid = PhoneValidator.isMobileNumber(mEditPhoneNumber.getText().toString().trim());
        boolean verifyCodeEntered = !TextUtils.isEmpty(etVerifyCode.getText().toString().trim());
        boolean passwordEntered = !TextUtils.isEmpty(etPassword.getText().toString().trim());
        // Any index other than 0 or 1 leaves the button state unchanged.
        switch (currentTabIndex) {
            case 0:
                // 验证码登录标签：手机号和验证码都已输入
                mBtnLogin.setEnabled(phoneValid && verifyCodeEntered);
                break;
            case 1:
                // 密码登录标签：手机号和密码都已输入
                mBtnLogin.setEnabled(phoneValid && passwordEntered);
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        // The label order fixes the index mapping used by currentTabIndex, onViewClick and
        // tabContentViews.
        String[] tabLabels = {"验证码登录", "密码登录"};
        for (int i = 0; i < tabLabels.length; i++) {
            mTablayout.addTab(mTablayout.newTab().setText(tabLabels[i]));
        }
        // Both panes must be inflated before the array is built, or tabContentViews would hold
        // nulls.
        initVerifyCodeLayout();
        initPasswordLayout();
        // 构建标签布局数组，索引 0 对应验证码登录，索引 1 对应密码登录
        tabContentViews = new View[]{verifyCodeLayout, passwordLayout};
        // 默认展示验证码登录标签
        mFlContainer.addView(verifyCodeLayout);
        mBaseTitleBar.setTitle("登录").setImmersionBar(immersionBar);
        // Starts the one-tap logo pulse once the views exist.
        initStatusBar();
    }

    /**
     * 启动一键登录Logo的动画效果
     */
    private void initStatusBar() {
        // The logo pulses between 0.8 and 1.0 alpha and 0.95 and 1.05 scale. Each pass takes 1000
        // ms and reverses, so one full pulse lasts 2 s. The set repeats forever until onDestroy
        // cancels it.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ivOnekeyLogin, "alpha", 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ivOnekeyLogin, "scaleY", 0.95f, 1.0f, 1.05f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ivOnekeyLogin, "scaleX", 0.95f, 1.0f, 1.05f);
        alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setDuration(1000L);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setDuration(1000L);
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setDuration(1000L);
        logoAnimatorSet = new AnimatorSet();
        logoAnimatorSet.playTogether(alphaAnimator, scaleYAnimator, scaleXAnimator);
        logoAnimatorSet.start();
    }

    private void initPasswordLayout() {
        // Inflated with a null parent so mFlContainer can take it later. With a null parent,
        // layout_ attributes on the XML root are ignored.
        passwordLayout = LayoutInflater.from(this).inflate(R.layout.layout_moudle_loginwithpassword, null);
        etPassword = passwordLayout.findViewById(R.id.edit_password);
        TextView tvForgetPassword = passwordLayout.findViewById(R.id.tv_forget_password);
        ivPasswordToggle = passwordLayout.findViewById(R.id.iv_password_showHide);
        // Applies the initial masked state before the first toggle click.
        updatePasswordVisibility(passwordVisible);
        tvForgetPassword.setOnClickListener(this);
        ivPasswordToggle.setOnClickListener(this);
    }

    private void initVerifyCodeLayout() {
        verifyCodeLayout = LayoutInflater.from(this).inflate(R.layout.layout_moudle_loginwithverifycode, null);
        btnGetVerifyCode = verifyCodeLayout.findViewById(R.id.btn_get_verifycode);
        etVerifyCode = verifyCodeLayout.findViewById(R.id.edit_verifyCode);
        btnGetVerifyCode.setOnClickListener(this);
    }

    private void updatePasswordVisibility(boolean visible) {
        // The icon and the transformation change together. HideReturnsTransformationMethod shows
        // plain text, and PasswordTransformationMethod masks it.
        ImageLoader.load(this, Integer.valueOf(visible ? R.mipmap.icon_show_password : R.mipmap.icon_hide_password), ivPasswordToggle);
        etPassword.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Moves the cursor to the trimmed length, because changing the transformation resets the
        // selection. For "abc  " (length 5) the cursor lands at 3, before the trailing spaces.
        etPassword.setSelection(etPassword.getText().toString().trim().length());
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Every branch that reaches the server checks the network first and stops with a toast.
        switch (v.getId()) {
            // The first send carries no captcha (null). The server's reply in sendSmsCode decides
            // whether a captcha dialog follows.
            case R.id.btn_get_verifycode:
                // 请求短信验证码
                if (!DeviceUtils.isNetworkAvailable()) {
                    showToast(getResources().getString(R.string.net_error_check));
                    return;
                }
                if (!PhoneValidator.isMobileNumber(mEditPhoneNumber.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.please_input_current_number));
                    return;
                }
                sendSmsCode(null);
                break;
            case R.id.btn_login:
                if (!DeviceUtils.isNetworkAvailable()) {
                    showToast(getResources().getString(R.string.net_error_check));
                    return;
                }
                // The same checks as the enable rule run again here, each with a specific toast.
                // Mode 1 sends the code and mode 2 sends the password, both passed through
                // loginRequest's smsCode parameter.
                switch (currentTabIndex) {
                    case 0:
                        // 验证码登录
                        if (!PhoneValidator.isMobileNumber(mEditPhoneNumber.getText().toString().trim())) {
                            showToast(getResources().getString(R.string.please_input_current_number));
                            return;
                        }
                        if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
                            showToast(getResources().getString(R.string.please_input_verify_code));
                            return;
                        }
                        loginRequest(mEditPhoneNumber.getText().toString().trim(), 1,
                                etVerifyCode.getText().toString().trim(), null);
                        break;
                    case 1:
                        // 密码登录
                        if (!PhoneValidator.isMobileNumber(mEditPhoneNumber.getText().toString().trim())) {
                            showToast(getResources().getString(R.string.please_input_current_number));
                            return;
                        }
                        if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                            showToast(getResources().getString(R.string.please_input_login_password));
                            return;
                        }
                        loginRequest(mEditPhoneNumber.getText().toString().trim(), 2,
                                etPassword.getText().toString().trim(), null);
                        break;
                }
                break;
            case R.id.iv_onekey_login:
            case R.id.tv_onekey_login_tips:
                // 一键登录
                oneKeyLoginClicked = true;
                // Re-reads the server flag on each click, so a tap follows the current config
                // rather than the value cached at screen start.
                fetchAutoLoginConfig();
                break;
            case R.id.iv_password_showHide:
                // 切换密码可见性
                passwordVisible = !passwordVisible;
                updatePasswordVisibility(passwordVisible);
                break;
            case R.id.tv_forget_password:
                // 忘记密码
                Bundle forgetPasswordBundle = new Bundle();
                // The phone is passed on only when it validates. Otherwise the next screen opens
                // with no account, and the field stays editable because of the false flag.
                if (PhoneValidator.isMobileNumber(mEditPhoneNumber.getText().toString().trim())) {
                    forgetPasswordBundle.putString("account", mEditPhoneNumber.getText().toString().trim());
                }
                forgetPasswordBundle.putString("smsType", "UPDATE_PWD");
                forgetPasswordBundle.putBoolean("phonenumber_edit_disable", false);
                startActivityWithBundle(this, VerifyPhoneNumberActivity.class, forgetPasswordBundle);
                break;
            case R.id.tv_service_contract:
                if (!DeviceUtils.isNetworkAvailable()) {
                    showToast(getResources().getString(R.string.net_error_check));
                    return;
                }
                // Uses a contract URL cached under "USER_CONTRACT_URL" when present, and falls
                // back to the built-in REGIST_CONTRACT page.
                CommWebViewActivity.start(this,
                        (String) CacheStore.getInstance().get("USER_CONTRACT_URL", H5Page.REGIST_CONTRACT.getUrl()),
                        H5Page.REGIST_CONTRACT.getTitle());
                break;
        }
    }

    /**
     * 检查权限并发起一键登录
     */
    private void requestPermissionAndPreVerify() {
        // 校验当前运营商SDK是否支持
        if (!SecVerify.isVerifySupport()) {
            showToast("请开始数据流量才能实现一键登录");
            return;
        }

        // Request code 3 asks for the phone permission. Both outcomes continue to
        // startOneKeyVerify, and a never-ask denial also shows the settings dialog first.
        PermissionHelper.requestPermissions(this, 3,
                new PermissionType[]{PermissionType.PERMISSION_PHONE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        startOneKeyVerify();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, List<String> deniedPermissions, Boolean neverAsk) {
                        if (neverAsk) {
                            PermissionHelper.showSettingsDialog(LoginActivity.this, requestCode, perms);
                        }
                        startOneKeyVerify();
                    }
                });
    }

    /**
     * 发起预校验请求
     */
    private void preVerify() {
        // Success records preVerifySucceeded and chains straight into the permission step and
        // verify. Failure only shows the SDK message when the user tapped one-tap; the automatic
        // attempt fails silently.
        SecVerify.preVerify(new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                // 预校验成功
                preVerifySucceeded = true;
                // 检查系统权限
                requestPermissionAndPreVerify();
            }

            @Override
            public void onFailure(VerifyException e) {
                int code = e.getCode();
                String message = e.getMessage();
                if (oneKeyLoginClicked) {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 发起一键登录校验
     */
    private void startOneKeyVerify() {
        // Guards against verify running before a successful preVerify, for example from the
        // permission callback.
        if (!preVerifySucceeded) {
            showToast("一键登录未准备就绪，请稍后再试");
            return;
        }

        // 清除用户取消标志
        oneKeyUserCancelled = false;
        // Reports privacy-policy consent to MobSDK and applies the custom auth page settings. Both
        // happen before verify opens its page.
        MobSDK.submitPolicyGrantResult(true, null);
        SecVerify.setUiSettings(LoginPageSettings.buildUiSettings());
        // Each of the four verify callbacks dismisses this dialog, so it never outlives the SDK
        // page.
        LoadingDialogUtils.showDialog(this);
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onComplete(VerifyResult result) {
                LoadingDialogUtils.dismissDialog();
                // Round-trips the SDK result through JSON to get a plain map. An empty JSON string
                // or a null parse ends here with no toast and no login.
                String jsonString = JsonUtils.toJson(result);
                if (TextUtils.isEmpty(jsonString)) {
                    return;
                }
                Map<String, Object> parsed = JsonUtils.fromJson(jsonString, HashMap.class);
                if (parsed == null) {
                    return;
                }
                oneKeyAttributes = parsed;
                // A copy of the parsed result plus attributeMode 2 becomes loginAttributes in the
                // mode-5 request.
                WeakHashMap<String, Object> dataMaps = new WeakHashMap<>(parsed);
                dataMaps.put("attributeMode", 2);
                loginWithAttributes(dataMaps);
            }

            @Override
            public void onFailure(VerifyException e) {
                LoadingDialogUtils.dismissDialog();
            }

            @Override
            public void onUserCanceled() {
                // 用户取消一键登录
                LoadingDialogUtils.dismissDialog();
                oneKeyUserCancelled = true;
            }

            @Override
            public void onOtherLogin() {
                // 用户选择其他登录方式
                LoadingDialogUtils.dismissDialog();
                oneKeyUserCancelled = true;
            }
        });
    }

    /**
     * 将校验结果传给服务端获取登录令牌
     *
     * @param dataMaps 校验返回的认证结果
     */
    private void loginWithAttributes(WeakHashMap<String, Object> dataMaps) {
        // 5 表示手机号码一键登录
        int mode = 5;
        // Account and secret are null in mode 5. loginRequest's success path then takes the
        // account from the server response instead.
        loginRequest(null, mode, null, dataMaps);
    }

    /**
     * 发起登录请求
     */
    private void loginRequest(@NonNull String account, int loginMode, @NonNull String smsCode, @NonNull WeakHashMap<String, Object> dataMaps) {
        // Every mode sends loginMode, the channel code and the anti-fraud device id. The switch
        // below adds the mode-specific fields.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("loginMode", loginMode);
        weakHashMap.put("registerChannelCode", ChannelUtils.getChannelCode());
        // 设置反欺诈设备ID
        weakHashMap.put("vcreditId", VcreditAntiFraud.getDeviceId());
        // Mode 1 sends the code as typed. Mode 2 sends only the Rsa2048Utils-encrypted password,
        // taken from the smsCode parameter. Mode 5 nests the one-tap result, and any other mode
        // sends only the common fields.
        switch (loginMode) {
            case 1:
                // 验证码登录
                weakHashMap.put("account", account);
                weakHashMap.put("smsCode", smsCode);
                break;
            case 2:
                // 密码登录
                weakHashMap.put("account", account);
                // 密码加密处理
                weakHashMap.put("password", Rsa2048Utils.encrypt(smsCode));
                break;
            case 5:
                // 一键登录属性
                weakHashMap.put("loginAttributes", dataMaps);
                break;
            default:
                break;
        }

        recordRequest(ApiEndpoint.ACCOUNT_LOGIN);
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.ACCOUNT_LOGIN, weakHashMap, LoginResultInfo.class, new NetworkRequest.RequestCallback<LoginResultInfo>() {
            @Override
            public void onSuccess(String callType, LoginResultInfo loginResultInfo, String extra) {
                // 服务端访问令牌
                String accessToken = loginResultInfo.getAccessToken();
                if (!TextUtils.isEmpty(accessToken)) {
                    CacheStore.getInstance().put("accessToken", accessToken);
                }
                LoadingDialogUtils.dismissDialog();
                // 根据返回数据获取视图配置
                fetchInitInfo(loginResultInfo, TextUtils.isEmpty(account) ? loginResultInfo.getAccount() : account);
                // 统计登录事件
                if (EnvFlags.isProduction) {
                    MobclickAgent.onEvent(App.getApplicationInstance(), "login");
                }
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                LoadingDialogUtils.dismissDialog();
                showToast(errorMsg);
            }

            @Override
            public void onTokenExpired() {
                // On token expiry the dialog is closed without a toast, so the user sees no
                // message.
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * 从服务端获取账号视图配置
     */
    public void fetchInitInfo(LoginResultInfo loginResultInfo, @NonNull String phone) {
        // Sends no parameters and shows no loading dialog. If it fails, the token already stored
        // stays in CacheStore, but IS_LOGIN and accountLogin are not written and the screen stays
        // open.
        recordRequest(ApiEndpoint.VIEW_INITINFO_V3);
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        NetworkRequest.request(ApiEndpoint.VIEW_INITINFO_V3, weakHashMap, InitCustomInfo.class, new NetworkRequest.RequestCallback<InitCustomInfo>() {
            @Override
            public void onSuccess(String str, InitCustomInfo initCustomInfo, String extra) {
                // 缓存底部标签及我的页面配置
                List<BottomTabsBean> allBottomTabs = initCustomInfo.getBottomTabs();
                List<String> mineBigModuleItems = initCustomInfo.getMineTabBigItems();
                List<String> mineSmallModuleItems = initCustomInfo.getMineTabSmallItems();
                // The lists are cached as JSON strings under fixed keys for other screens to
                // parse.
                String allTabs = JsonUtils.toJson(allBottomTabs);
                String bigItems = JsonUtils.toJson(mineBigModuleItems);
                String smallItems = JsonUtils.toJson(mineSmallModuleItems);
                CacheStore.getInstance().put("APP_BOTTOM_TABS", allTabs);
                CacheStore.getInstance().put("APP_MINE_BIG_ITEMS", bigItems);
                CacheStore.getInstance().put("APP_MINE_SMALL_ITEMS", smallItems);
                // 获取整个流程 Url
                AppConfig.EMPTY_STRING = initCustomInfo.getH5WholeProcessUrl();

                // Runs only after the config is cached, so later screens find it in place.
                onLoginSuccess(loginResultInfo, phone);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                showToast(errorMsg);
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    private void onLoginSuccess(LoginResultInfo loginResultInfo, @NonNull String phone) {
        // IS_LOGIN and accountLogin are written here and read back by finishAfterLogin, so this
        // order must hold. accountLogin is also what hideLoading prefills next time.
        String accountMask = loginResultInfo.getAccountMask();
        CacheStore.getInstance().put("IS_LOGIN", Boolean.valueOf(true));
        if (!TextUtils.isEmpty(accountMask)) {
            CacheStore.getInstance().put("accountMask", accountMask);
        }
        CacheStore.getInstance().remove("LOCATION_TRACK");

        CacheStore.getInstance().put("accountLogin", phone);
        // 发送登录事件给所有订阅者
        EventBusUtils.post(new EventBusBean("LOGIN"));
        if (AppConfig.FLAG_DEBUG_MODE) {
            EventBusUtils.post(new EventBusBean("H5_GETTOKEN"));
        }

        AppConfig.FLAG_DISABLED = true;
        Bundle bundle = getIntent().getExtras();
        // Only a launch whose "source" extra equals the checked value gets a JS_GETTOKEN event
        // carrying the original extras.
        if (bundle != null && TextUtils.equals(bundle.getString("source"),
                "dqhGetToken")) {
            EventBusUtils.post(new EventBusBean("JS_GETTOKEN", bundle));
        }

        // Bugly and the Umeng profile sign-in both get DeviceUtils.scrambleNumber(phone), not the
        // raw number.
        Bugly.setUserId(App.getApplicationInstance(), DeviceUtils.scrambleNumber(phone)); //设置用户的id
        // 在登录页面需要调hbcollection sdk
        VcreditAntiFraud.sendCustomerInfo("贝贝省钱", null, phone, 203);
        MobclickAgent.onProfileSignIn(DeviceUtils.scrambleNumber(phone));
        finishAfterLogin();
    }

    /**
     * 登录完成后决定下一步行为：
     * 1. 用户未设置手势密码 → 跳转手势密码设置
     * 2. 已设置手势密码 → 直接关闭
     */
    private void finishAfterLogin() {
        // Gesture state is looked up by the account just cached. gestureSet needs all three
        // conditions: logged in, gesture turned on and a non-empty stored gesture. The setup
        // screen opens only when EnvFlags.isDebug is set and gestureSet is false; every other case
        // just finishes.
        String accountId = (String) CacheStore.getInstance().get("accountLogin", "");
        boolean isLoggedIn = (boolean) CacheStore.getInstance().get("IS_LOGIN", Boolean.valueOf(false));
        boolean hasGesture = PhoneDataHelper.getInstance().isGesturePasswordOpen(accountId);
        String gesturePwd = PhoneDataHelper.getInstance().getGesturePassword(accountId);
        boolean gestureSet = isLoggedIn && hasGesture && !TextUtils.isEmpty(gesturePwd);
        if (gestureSet && EnvFlags.isDebug) {
            finish();
            return;
        }
        if (!gestureSet && EnvFlags.isDebug) {
            startActivity(this, SetGesturePasswordActivity.class);
            finish();
            return;
        }
        finish();
    }

    // smsType = LOGIN
    private void sendSmsCode(String imageVerdifyCode) {
        // imageVerdifyCode is null on the first send and holds the typed captcha when sent from
        // the dialog. The server answers with a result code instead of an error.
        recordRequest(ApiEndpoint.SMSCODE_NEWSEND);
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("account", mEditPhoneNumber.getText().toString().trim());
        weakHashMap.put("smsType", "LOGIN");
        weakHashMap.put("captcha", imageVerdifyCode);

        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.SMSCODE_NEWSEND, weakHashMap, SendSmsCodeInfo.class, new NetworkRequest.RequestCallback<SendSmsCodeInfo>() {
            @Override
            public void onSuccess(String callType, SendSmsCodeInfo sendSmsCodeInfo, String extra) {
                LoadingDialogUtils.dismissDialog();
                // Ignores replies that arrive after the activity is finishing, so no dialog is
                // shown on a dead window.
                if (sendSmsCodeInfo != null && !isFinishing() && !isDestroyed()) {
                    // Result codes other than 1, 2 and 3 do nothing.
                    switch (sendSmsCodeInfo.getResultCode()) {
                        case 1:
                            // 需要图形验证码
                            if (captchaDialog != null) {
                                captchaDialog.dismiss();
                                captchaDialog.clearInput();
                                captchaDialog = null;
                            }
                            showCaptchaDialog();
                            break;
                        case 2:
                            // 图形验证码错误，刷新验证码
                            if (captchaDialog != null) {
                                // A wrong captcha keeps the same dialog open. The old image is
                                // hidden, a new one is fetched and the input is cleared.
                                captchaDialog.setImageHidden(true);
                                fetchCaptcha(captchaDialog);
                                captchaDialog.clearInput();
                                showToast("图形验证码错误，请重新输入");
                            }
                            break;
                        // Success closes the dialog, starts the 60 s lockout and shows the sent
                        // toast.
                        case 3:
                            // 短信已发送
                            if (captchaDialog != null) {
                                captchaDialog.dismiss();
                                captchaDialog.clearInput();
                                captchaDialog = null;
                            }
                            // 开始计时，防止重复发送
                            startCountDown();
                            showToast(getResources().getString(R.string.send_sms_sucess));
                            break;
                    }
                }
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                LoadingDialogUtils.dismissDialog();
                showToast(errorMsg);
                // The dialog is dismissed but captchaDialog keeps its reference. The next code-1
                // reply dismisses it again and clears the field.
                if (captchaDialog != null) captchaDialog.dismiss();
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                if (captchaDialog != null) captchaDialog.dismiss();
            }
        });
    }

    private void showCaptchaDialog() {
        // The confirm button resends with the typed captcha and leaves the dialog open until the
        // server's verdict. The cancel button dismisses it, and the third callback hides and
        // refetches the image.
        captchaDialog = ImageVerifyCodeDialogHelper.showVerifyCode(this, "请输入图形验证码",
                false, getResources().getString(R.string.confirm), getResources().getString(R.string.cancel),
                new BaseDialog.OnDialogViewCreatedListener() {
                    @Override
                    public void onDialogViewCreated(View view, DialogFragment baseDialog, Bundle bundle) {
                        // A blank entry only shows a toast. No request is sent, and the dialog
                        // stays open.
                        if (bundle != null && !TextUtils.isEmpty(bundle.getString("image_Verdify_Code"))) {
                            String value = bundle.getString("image_Verdify_Code");
                            sendSmsCode(value);
                        } else {
                            showToast("验证码不能为空");
                            return;
                        }
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment baseDialog) {
                        baseDialog.dismiss();
                    }
                }, new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment baseDialog) {
                        if (baseDialog != null) {
                            ((ImageVerifyCodeDialog) baseDialog).setImageHidden(true);
                            // 刷新图形验证码
                            fetchCaptcha(baseDialog);
                        }
                    }
                });
        // Loads the first image right after the dialog is created, since it starts without one.
        if (captchaDialog != null) {
            captchaDialog.setImageHidden(true);
            // 刷新图形验证码
            fetchCaptcha(captchaDialog);
        }
    }

    /**
     * Callers always pass a ImageVerifyCodeDialog, which the success branch relies on. The image
     * arrives as base64 under "captchaBase64". If it is missing, the image stays hidden.
     */
    private void fetchCaptcha(DialogFragment baseDialog) {
        // 图形验证码
        WeakHashMap<String, Object> captchaParams = new WeakHashMap<String, Object>();
        // The captcha is requested for the phone currently typed.
        captchaParams.put("mobile", mEditPhoneNumber.getText().toString().trim()); //手机号
        recordRequest(ApiEndpoint.CAPTCHA_GEN);
        NetworkRequest.request(ApiEndpoint.CAPTCHA_GEN, captchaParams, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String response, String data, String message) {
                LoadingDialogUtils.dismissDialog();
                // Drops the reply if there is no data or the activity is going away.
                if (data == null || isFinishing() || isDestroyed())
                    return;
                String value = JsonUtils.getJsonValue(data, "captchaBase64");
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                ((ImageVerifyCodeDialog) baseDialog).loadImage(value);
            }

            @Override
            public void onError(String error, int i) {
                LoadingDialogUtils.dismissDialog();
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    private void startCountDown() {
        // Cancels any running timer first so two timers never drive the same button. The new one
        // runs for 60000 ms, which is 60 s.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownButtonTimer(60000L, btnGetVerifyCode, null);
        countDownTimer.start();
        btnGetVerifyCode.setEnabled(!btnGetVerifyCode.isEnabled());
    }

    @Override
    public void onDestroy() {
        // Stops the timer and the infinitely repeating logo animation so neither touches views
        // after destroy.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (logoAnimatorSet != null) {
            logoAnimatorSet.cancel();
            logoAnimatorSet = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // A LOGIN event from anywhere closes this screen. For both network events the title bar
        // reads the live network state rather than trusting which event arrived.
        switch (eventBusBean.getType()) {
            case "LOGIN":
                finish();
                break;
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                if (mBaseTitleBar != null) {
                    mBaseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When AppConfig.FLAG_ENABLED is set, back asks ActivityStackManager to confirm an exit
        // instead of just closing this screen.
        if (AppConfig.FLAG_ENABLED) {
            ActivityStackManager.getInstance().confirmExit();
            return;
        }
        finish();
    }

    private void fetchAutoLoginConfig() {
        // Called from hideLoading and from each one-tap click. The server value "1" turns the
        // feature on; any other value, including null, turns it off.
        recordRequest(ApiEndpoint.CONFIG_GET);
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("valueType", "String");
        weakHashMap.put("configKey", "BEIBEI:MOBILE_AUTO_LOGIN:FLAG:@dyn");
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CONFIG_GET, weakHashMap, CommConfigInfo.class, new NetworkRequest.RequestCallback<CommConfigInfo>() {
            @Override
            public void onSuccess(String callType, CommConfigInfo commConfigInfo, String extra) {
                //0：表示OFF，关闭，1表示ON，开启
                LoadingDialogUtils.dismissDialog();
                if (commConfigInfo == null || isFinishing() || isDestroyed())
                    return;
                boolean flag = TextUtils.equals(commConfigInfo.getConfigValue(), "1");
                boolean isSupport = SecVerify.isVerifySupport();
                // With the flag off, nothing starts. With it on, a click forces preVerify even
                // without SDK support, which lets the user see the failure reason; without a
                // click, preVerify runs only on supported devices.
                if (flag) {
                    // 点击过一键登录或当前设备支持时发起预校验
                    if (oneKeyLoginClicked) {
                        preVerify();
                    } else if (isSupport) {
                        preVerify();
                    }
                }
                // Visibility follows the flag alone, whether or not preVerify was started.
                groupOnekeyLogin.setVisibility(flag ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                LoadingDialogUtils.dismissDialog();
                showToast(errorMsg);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
            }
        });
    }
}
