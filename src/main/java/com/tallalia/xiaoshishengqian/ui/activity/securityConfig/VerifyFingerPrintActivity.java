/*
 * Locks the app behind a fingerprint check for the cached login account. hideLoading fills in the
 * masked account and decides whether to offer the gesture-password link, then starts
 * authentication through initStatusBar. The authentication callbacks share one prompt dialog in
 * fingerPrintDialog and a retryMode flag: a match finishes this screen, and a failed match turns
 * the prompt into a retry with a fallback button. Logout goes through initImmersionBar, which
 * calls the logout endpoint and on success clears login data and opens LoginActivity. Back presses
 * are handed to ActivityStackManager.confirmExit.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.DialogFragment;
import unnamed.ConfirmDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import java.util.WeakHashMap;

import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.CacheStore;
import unnamed.ConfirmDialogHelper;
import unnamed.DialogHelper;
import unnamed.EventBusUtils;
import unnamed.FingerprintHelper;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneDataHelper;

public class VerifyFingerPrintActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.tv_mask_account)
    TextView tvMaskAccount;
    @BindView(R.id.tv_verify_gesture_password)
    TextView tvVerifyGesturePassword;
    @BindView(R.id.tv_loginOut)
    TextView tvLoginOut;
    @BindView(R.id.tv_set_finger_tips)
    TextView tvSetFingerTips;
    @BindView(R.id.iv_fingerPrint)
    ImageView ivFingerPrint;

    /**
     * True only between an onFailed callback and the next onStart or retry-mode onError; it
     * decides whether an authentication error closes the prompt or only shows the error text.
     */
    private boolean retryMode = false;
    /**
     * Read in hideLoading for the cached accountLogin. After a failed match it picks both the
     * button label and whether that button opens the gesture screen or logs out.
     */
    private boolean hasGesturePassword;

    /**
     * The prompt currently on screen, or null. Each callback that dismisses it also nulls it, so
     * later callbacks see null and leave it alone.
     */
    private ConfirmDialog fingerPrintDialog;

    /**
     * Both the masked account text and the gesture link require IS_LOGIN. With IS_LOGIN false or
     * an empty accountMask, the account text is left unchanged and the link is GONE.
     * Authentication starts at the end whatever those checks gave.
     */
    @Override
    public void hideLoading() {
        // 初始化账号数据
        boolean IS_LOGIN = (Boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        String maskAccount = (String) CacheStore.getInstance().get("accountMask", "");
        if (IS_LOGIN && !TextUtils.isEmpty(maskAccount)) {
            tvMaskAccount.setText(maskAccount);
        }
        String account = (String) CacheStore.getInstance().get("accountLogin", "");
        hasGesturePassword = PhoneDataHelper.getInstance().isGesturePasswordOpen(account);
        tvVerifyGesturePassword.setVisibility(IS_LOGIN && hasGesturePassword ? View.VISIBLE : View.GONE);
        initStatusBar();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_verify_finger_print;
    }

    @Override
    public void initViews() {

    }

    /**
     * All four clicks are routed to onViewClick on this activity; the title bar is set up
     * separately in initListener.
     */
    @Override
    public void initView() {
        tvSetFingerTips.setOnClickListener(this);
        tvVerifyGesturePassword.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        ivFingerPrint.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        baseTitleBar.setTitle(getResources().getString(R.string.finger_lock))
                .setImmersionBar(immersionBar);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Tapping the tip text or the fingerprint icon starts authentication again, which lets the
        // user retry after the prompt was cancelled or closed by an error. The gesture link
        // finishes this screen after starting the other, so only one lock screen stays on the
        // stack.
        switch (view.getId()) {
            case R.id.tv_verify_gesture_password:
                startActivity(this, VerifyGesturePasswordActivity.class);
                finish();
                break;
            case R.id.tv_set_finger_tips:
            case R.id.iv_fingerPrint:
                initStatusBar();
                break;
            // Logs out straight away, with no confirmation dialog.
            case R.id.tv_loginOut:
                initImmersionBar();
                break;
        }
    }

    /**
     * Back does not close the lock screen; exiting goes through ActivityStackManager.confirmExit.
     */
    @Override
    public void onBackPressed() {
        ActivityStackManager.getInstance().confirmExit();
    }

    /**
     * Calls ACCOUNT_LOGOUT with an empty parameter map behind a loading dialog, which each of the
     * three callbacks dismisses. Only onSuccess clears login data, posts the LOGOUT event, turns
     * off fingerprint unlock for the accountLogin value read at that point, opens login and
     * finishes. onError leaves the user here with a toast, and onTokenExpired opens login without
     * finishing.
     */
    private void initImmersionBar() {
        recordRequest(ApiEndpoint.ACCOUNT_LOGOUT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.ACCOUNT_LOGOUT, params, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String endpoint, String s, String msg) {
                LoadingDialogUtils.dismissDialog();
                //初始化缓存
                CacheStore.getInstance().clearLoginData();
                EventBusUtils.post(new EventBusBean("LOGOUT"));
                String account = (String) CacheStore.getInstance().get("accountLogin", "");
                PhoneDataHelper.getInstance().disableFingerPrint(account);
                LoginActivity.start(VerifyFingerPrintActivity.this);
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
                LoginActivity.start(VerifyFingerPrintActivity.this);
            }
        });
    }

    /**
     * Starts fingerprint authentication and drives the prompt from its callbacks. onStart shows
     * the prompt, onSucceeded closes it and finishes, onFailed turns it into a retry prompt with a
     * fallback button, and onError shows the error text. When onStart fires again, any earlier
     * prompt is dismissed first so dialogs do not stack.
     */
    private void initStatusBar() {

        FingerprintHelper.authenticate(this, new FingerprintHelper.FingerprintCallbackAdapter() {
            @Override
            public void onNotAvailable() {
                super.onNotAvailable();
            }

            @Override
            public void onNotEnrolled() {
                super.onNotEnrolled();
                DialogHelper.showSimple(VerifyFingerPrintActivity.this, "当前设备还未设置指纹,请先到系统设置录制指纹");
            }

            @Override
            public void onStart() {
                super.onStart();
                if(fingerPrintDialog!=null){
                    fingerPrintDialog.dismiss();
                    fingerPrintDialog=null;
                }
                // A fresh attempt starts outside retry mode, so an error before any failed match
                // only shows its text and keeps the prompt up.
                retryMode = false;
                // The prompt has no confirm action and a single cancel button. Cancelling
                // dismisses the dialog and cancels the pending authentication through
                // FingerprintHelper.
                fingerPrintDialog = ConfirmDialogHelper.showConfirmDialog(VerifyFingerPrintActivity.this,
                        "请验证已有指纹", false, null, "取消", null, new BaseDialog.OnDialogViewListener() {
                            @Override
                            public void onDialogView(View view, DialogFragment dialog) {
                                //隐藏验证指纹
                                dialog.dismiss();
                                FingerprintHelper.cancelAuthentication();

                            }
                        });
            }

            @Override
            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onSucceeded(result);
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.dismiss();
                    fingerPrintDialog=null;
                }
                // A match only closes this screen, uncovering whatever activity lies beneath it;
                // nothing is written to the cache here.
                finish();
            }

            @Override
            public void onFailed() {
                super.onFailed();
                // Marks retry mode so the next error closes the prompt. The button is replaced:
                // with a gesture password it opens the gesture screen and finishes, otherwise it
                // runs the logout in initImmersionBar.
                retryMode = true;
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.setMessage("再试一次");
                    fingerPrintDialog.setButtonText(hasGesturePassword ? "手势密码解锁" : "退出登录重设", new BaseDialog.OnDialogViewListener() {
                        @Override
                        public void onDialogView(View view, DialogFragment dialog) {
                            //隐藏验证指纹
                            dialog.dismiss();
                            if (hasGesturePassword) {
                                startActivity(VerifyFingerPrintActivity.this, VerifyGesturePasswordActivity.class);
                                finish();
                            } else {
                                initImmersionBar();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, CharSequence errString) {
                super.onError(errorCode, errString);
                // Example: a match fails (retryMode becomes true), then an error arrives. The text
                // is set, then the dialog is dismissed and retryMode reset. An error with no
                // earlier failure leaves the dialog up with the error shown.
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.setMessage(errString.toString());
                    fingerPrintDialog.setErrorVisible(true);
                    if (retryMode) {
                        fingerPrintDialog.dismiss();
                        fingerPrintDialog=null;
                        retryMode = false;
                    }
                }
            }

            @Override
            public void onHelp(int helpCode, CharSequence helpString) {
                super.onHelp(helpCode, helpString);
            }
        });

    }

    /**
     * ButterKnife.bind on an activity looks its views up in the window's decor view, so it only
     * finds them once the layout is in place. That is why binding comes after super.onCreate.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }


}
