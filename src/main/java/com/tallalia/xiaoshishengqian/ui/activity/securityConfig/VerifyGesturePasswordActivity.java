/*
 * Locks the app behind a gesture password for the cached login account. The drawn pattern is
 * checked against the stored password, and a failure count kept in CacheStore persists across
 * visits to this screen. A match clears the count and finishes, while the fifth or later failure
 * logs out through initImmersionBar. A link switches to the fingerprint screen when that option is
 * usable, and a forgot-pattern action logs out after confirmation. Back presses are handed to
 * ActivityStackManager.confirmExit.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.DialogFragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.gesturePassword.GestureContentView;
import com.tallalia.xiaoshishengqian.view.gesturePassword.GestureDrawline;

import java.util.WeakHashMap;

import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.CacheStore;
import unnamed.DialogHelper;
import unnamed.EventBusUtils;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneDataHelper;

public class VerifyGesturePasswordActivity extends BaseActivity {
    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.gesture_container)
    FrameLayout gestureContainer;
    @BindView(R.id.tv_forget_gesture_password)
    TextView tvForgetGesturePassword;
    @BindView(R.id.tv_verify_finger_password)
    TextView tvVerifyFingerPassword;
    @BindView(R.id.tv_gesturePassword_tips)
    TextView tvGesturePasswordTips;
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;

    /**
     * Created in initListener and used by the verify callbacks to reset the drawn pattern after
     * each attempt.
     */
    private GestureContentView gestureContentView;

    /**
     * The switch-to-fingerprint link is shown only when three checks all hold: the device has
     * fingerprint hardware with an enrolled finger, the user is logged in, and fingerprint unlock
     * is on for the cached account. If any check fails, the link is GONE.
     */
    @Override
    public void hideLoading() {
        // 初始化账号数据
        boolean IS_LOGIN = (Boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        String account = (String) CacheStore.getInstance().get("accountLogin", "");
        boolean hasFingerPrint = PhoneDataHelper.getInstance().isFingerPrintOpen(account);
        FingerprintManagerCompat auth = FingerprintManagerCompat.from(App.getApplicationInstance());
        boolean isFingerEnable = auth != null && auth.isHardwareDetected() && auth.hasEnrolledFingerprints();

        tvVerifyFingerPassword.setVisibility(isFingerEnable && IS_LOGIN && hasFingerPrint ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_verify_gesture_password;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initView() {
        tvForgetGesturePassword.setOnClickListener(this);
        tvVerifyFingerPassword.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        baseTitleBar.setTitle(getResources().getString(R.string.unlock_gesture_password))
                .setImmersionBar(immersionBar);

        // The welcome text is formatted with the masked account, or with an empty string when none
        // is cached.
        tvAccount.setText(getResources().getString(R.string.welcome_verify_password_tips, CacheStore.getInstance().get("accountMask", "")));
        String account = (String) CacheStore.getInstance().get("accountLogin", "");
        String p = PhoneDataHelper.getInstance().getGesturePassword(account);
        // Drawings are checked against the gesture password stored for the cached account. Only
        // the verify callbacks act; onGestureDrawn is left empty.
        gestureContentView = new GestureContentView(this, true, p, new GestureDrawline.OnGestureListener() {
            @Override
            public void onGestureDrawn(String inputCode) {

            }

            @Override
            public void onVerifyFailed() {
                // The count lives in CacheStore under one fixed key, so it outlives this screen
                // and is cleared only by a success here. Example: a stored 3 becomes 4 and is
                // written back before the checks below.
                int count = (int) CacheStore.getInstance().get("VERIFY_GESTURE_PASSWORD_FAIL_COUNT", 0)
                        + 1;
                CacheStore.getInstance().put("VERIFY_GESTURE_PASSWORD_FAIL_COUNT", count);
                gestureContentView.clearDrawState(1300);
                // The shake plays on the tips text on every failure, including the one that
                // triggers logout.
                Animation animation = AnimationUtils.loadAnimation(VerifyGesturePasswordActivity.this, R.anim.shake);
                tvGesturePasswordTips.startAnimation(animation);
                // Counts 1 to 4 show a toast with the count. The fifth failure logs out
                // instead.
                if (count >= 5) {
                    initImmersionBar();
                } else
                    showToast(getResources().getString(R.string.verify_gesture_password_fail_tips, count));
            }

            @Override
            public void onVerifySuccess() {
                gestureContentView.clearDrawState(0);
                // Removing the key makes the next failure count from 1 again.
                CacheStore.getInstance().remove("VERIFY_GESTURE_PASSWORD_FAIL_COUNT");
                finish();
            }
        });
        gestureContentView.setParentView(gestureContainer);
    }

    /**
     * Back does not dismiss the lock; it defers to ActivityStackManager.confirmExit.
     */
    @Override
    public void onBackPressed() {
        ActivityStackManager.getInstance().confirmExit();
    }

    /**
     * Same logout flow as the fingerprint screen, but on success it clears the account's gesture
     * password instead of disabling fingerprint, and LoginActivity starts before that cleanup.
     * Errors leave the user here with a toast, and token expiry opens login without finishing.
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
                LoginActivity.start(VerifyGesturePasswordActivity.this);
                String account = (String) CacheStore.getInstance().get("accountLogin", "");
                PhoneDataHelper.getInstance().clearGesturePassword(account);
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
                LoginActivity.start(VerifyGesturePasswordActivity.this);
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // For a forgotten pattern the user must confirm first. Only the confirm button logs
            // out; the cancel button just closes the dialog.
            case R.id.tv_forget_gesture_password:
                DialogHelper.showWithTwoButtons(this, null, "是否确定重新登录账号?", true, true,
                        getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)
                        , new BaseDialog.OnDialogViewListener() {
                            @Override
                            public void onDialogView(View view, DialogFragment dialog) {
                                dialog.dismiss();
                                initImmersionBar();
                            }
                        }, new BaseDialog.OnDialogViewListener() {
                            @Override
                            public void onDialogView(View view, DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case R.id.tv_verify_finger_password:
                // Switches lock screens and finishes this one, so backing out of the fingerprint
                // screen does not return here.
                startActivity(this, VerifyFingerPrintActivity.class);
                finish();
                break;
        }
    }

    /**
     * Binding follows super.onCreate because ButterKnife searches the window's decor view, which
     * must already hold the layout for the lookups to succeed.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

}
