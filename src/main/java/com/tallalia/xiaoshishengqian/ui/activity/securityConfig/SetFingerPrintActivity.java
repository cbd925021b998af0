/*
 * Runs the screen where a user turns on fingerprint unlock. It shows the masked account when
 * logged in and starts fingerprint authentication through FingerprintHelper as soon as data is
 * loaded, and again when the icon or tip is tapped. The helper's callbacks drive a cancel-only
 * dialog through the shared fields fingerPrintDialog and retryPending, and each onStart replaces
 * any dialog left from an earlier attempt. On success it stores the enabled flag for the cached
 * account, posts FINGER_PRINT_STATE and closes; LOGOUT and SKIP_SET_GESTURE_PASSWORD events, the
 * latter posted by the gesture-password screen, also close it.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseDialog;
import unnamed.CacheStore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogHelper;
import unnamed.DeviceUtils;
import unnamed.DialogHelper;
import unnamed.EventBusUtils;
import unnamed.FingerprintHelper;
import unnamed.PhoneDataHelper;

/**
 * 设置指纹
 */
@EventBusUtils.EventBusRegister
public class SetFingerPrintActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.tv_mask_account)
    TextView tvMaskAccount;
    @BindView(R.id.tv_set_finger_tips)
    TextView tvSetFingerTips;
    @BindView(R.id.tv_set_gesture_password)
    TextView tvSetGesturePassword;
    @BindView(R.id.tv_skip_finger_tips)
    TextView tvSkipFingerTips;
    @BindView(R.id.iv_fingerPrint)
    ImageView ivFingerPrint;
    /**
     * Dialog of the current authentication attempt. It is null before the first attempt and after
     * success or a closing error; the dialog's cancel button dismisses the dialog but leaves this
     * reference set, so later callbacks may still write to it.
     */
    private ConfirmDialog fingerPrintDialog;
    /**
     * Set by onFailed and cleared by onError and by each new start. An error that follows a
     * failed match closes the dialog. An error with no failed match before it leaves the dialog
     * open in its error state.
     */
    private boolean retryPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_finger_print;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Both reads fall back to defaults, so a missing login entry counts as logged out and a
        // missing mask as empty; the layout's own text stays unless both checks pass.
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        String accountMask = (String) CacheStore.getInstance().get("accountMask", "");
        if (isLogin && !TextUtils.isEmpty(accountMask))
            tvMaskAccount.setText(accountMask);

        // initImmersionBar, below, calls FingerprintHelper.authenticate, so the fingerprint prompt
        // opens as soon as data is initialised, before any tap.
        initImmersionBar();
        String accountLogin = (String) CacheStore.getInstance().get("accountLogin", "");
        // The gesture link is hidden only when the user is logged in and that account already has
        // a gesture password; for example, logged out with one saved still shows it.
        boolean gesturePasswordOpen = PhoneDataHelper.getInstance().isGesturePasswordOpen(accountLogin);
        tvSetGesturePassword.setVisibility((gesturePasswordOpen && isLogin) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        // All four views report to onViewClick through this activity as the listener.
        tvSetFingerTips.setOnClickListener(this);
        tvSetGesturePassword.setOnClickListener(this);
        tvSkipFingerTips.setOnClickListener(this);
        ivFingerPrint.setOnClickListener(this);
    }

    @Override
    public void initView() {
        baseTitleBar
                .setTitle(getResources().getString(R.string.open_finger_print))
                .setImmersionBar(immersionBar);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The icon and the tip both start a new authentication attempt; its onStart dismisses
            // any dialog still showing, so repeated taps do not stack dialogs.
            case R.id.iv_fingerPrint:
            case R.id.tv_set_finger_tips:
                initImmersionBar();
                break;

            case R.id.tv_set_gesture_password:
                // The gesture screen posts SKIP_SET_GESTURE_PASSWORD when skipped or completed,
                // and onMessageEvent below then finishes this screen too.
                startActivity(this, SetGesturePasswordActivity.class);
                break;

            case R.id.tv_skip_finger_tips:
                finish();
                break;
        }
    }

    /**
     * 订阅接收消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean busBean) {
        // Only the four types below are handled and any other is ignored; type must be non-null,
        // since a switch on a null String throws.
        String type = busBean.getType();
        switch (type) {
            // Both network events re-read the real connectivity instead of trusting the type, and
            // the null check covers a title bar already cleared by the binding's unbind.
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                //修改网络变态状态
                if (baseTitleBar != null)
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                break;
            case "SKIP_SET_GESTURE_PASSWORD":
            case "LOGOUT":
                finish();
                break;
        }
    }

    /**
     * Starts one authentication attempt; each callback below runs for that attempt and reads or
     * replaces the shared dialog and retryPending fields.
     */
    private void initImmersionBar() {
        FingerprintHelper.authenticate(this, new FingerprintHelper.FingerprintCallbackAdapter() {
            // Nothing beyond the adapter's default happens here, so an unsupported device gets no
            // dialog or message from this screen.
            @Override
            public void onNotAvailable() {
                super.onNotAvailable();
                //该设备不支持指纹
            }

            @Override
            public void onNotEnrolled() {
                // Unlike onStart, this path creates no fingerprint dialog; only the simple notice
                // is shown.
                super.onNotEnrolled();
                //该设备还未设置指纹,请先录制指纹
                DialogHelper.showSimple(SetFingerPrintActivity.this, "当前设备还未设置指纹,请先到系统设置录制指纹");
            }

            @Override
            public void onStart() {
                super.onStart();
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.dismiss();
                    fingerPrintDialog = null;
                }
                retryPending = false;

                // Only the second listener acts: the cancel button stops the sensor through
                // FingerprintHelper first and then dismisses the dialog fragment.
                fingerPrintDialog = ConfirmDialogHelper.showConfirmDialog(SetFingerPrintActivity.this, "开始指纹识别", false, null, "取消",
                        new BaseDialog.OnDialogViewListener() {
                            @Override
                            public void onDialogView(View view, DialogFragment fragment) {
                            }
                        },
                        new BaseDialog.OnDialogViewListener() {
                            @Override
                            public void onDialogView(View view, DialogFragment fragment) {
                                FingerprintHelper.cancelAuthentication();
                                fragment.dismiss();
                            }
                        });
            }

            @Override
            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onSucceeded(result);
                // The toast needs a non-null result, but the flag below is saved either way.
                if (result != null) {
                    showToast("设置成功");
                }
                // Authentication is cancelled only when a dialog was showing; saving the flag,
                // posting the event and finishing happen either way.
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.dismiss();
                    fingerPrintDialog = null;
                    FingerprintHelper.cancelAuthentication();
                }
                //本地保存指纹开关标识
                String accountLogin = (String) CacheStore.getInstance().get("accountLogin", "");
                // The flag is stored under the cached accountLogin key, read the same way initData
                // reads it.
                PhoneDataHelper.getInstance().enableFingerPrint(accountLogin);
                //发送事件通知
                EventBusUtils.post(new EventBusBean("FINGER_PRINT_STATE", true));
                finish();
            }

            @Override
            public void onFailed() {
                super.onFailed();
                // A failed match leaves the dialog open with a retry message, so the user can try
                // again within the same attempt.
                retryPending = true;
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.setMessage("再试一次");
                }
            }

            @Override
            public void onError(int errorCode, final CharSequence errString) {
                super.onError(errorCode, errString);
                // The error text and error state are set even when the dialog is dismissed just
                // after; with no dialog showing, the error is ignored.
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.setMessage(errString.toString());
                    fingerPrintDialog.setErrorVisible(true);
                    if (retryPending) {
                        retryPending = false;
                        fingerPrintDialog.dismiss();
                        fingerPrintDialog = null;
                        FingerprintHelper.cancelAuthentication();
                    }
                }
            }

            @Override
            public void onHelp(int helpCode, CharSequence helpString) {
                // Help messages only reach the adapter's default and are not shown in the dialog.
                super.onHelp(helpCode, helpString);
            }
        });
    }


}
