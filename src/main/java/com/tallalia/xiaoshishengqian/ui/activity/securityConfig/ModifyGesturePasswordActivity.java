/*
 * Checks the current gesture password and then either clears it or takes a new one, entered twice.
 * Two GestureContentView instances take turns in gestureContainer. verifyGestureView is attached
 * first and checks drawings against the stored password. When it passes with type "1", the stored
 * password is cleared, GESTURE_PASSWORD_STATE false is posted and the screen finishes. With any
 * other type, setGestureView replaces it, and its first valid drawing is kept and shown on
 * lockIndicator. A second drawing that matches is saved. Failed checks add to a counter in
 * CacheStore, and the fifth one calls initImmersionBar, which logs the account out.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.gesturePassword.GestureContentView;
import com.tallalia.xiaoshishengqian.view.gesturePassword.GestureDrawline;
import com.tallalia.xiaoshishengqian.view.gesturePassword.LockIndicator;

import java.util.WeakHashMap;

import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.CacheStore;
import unnamed.EventBusUtils;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneDataHelper;

public class ModifyGesturePasswordActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;

    @BindView(R.id.lockIndicator)
    LockIndicator lockIndicator;

    @BindView(R.id.tv_gesturePassword_tips)
    TextView tvGesturePasswordTips;

    @BindView(R.id.gesture_container)
    FrameLayout gestureContainer;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    /**
     * Built in initData but attached only after verification succeeds in a mode other than "1".
     */
    private GestureContentView setGestureView;
    private GestureContentView verifyGestureView;
    /**
     * "0" means verify then set a new password, and "1" means verify then clear it. The default
     * holds when no extras or no key are passed.
     */
    private String gestureType = String.valueOf(0);
    /**
     * True until the first valid drawing on setGestureView, after which every later drawing counts
     * as the confirmation.
     */
    private boolean isFirstInput = true;
    /**
     * The first valid drawing, kept so that later drawings can be compared with it.
     */
    private String firstPassword = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_modify_gesture_password;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListener() {
        tvSkip.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_skip:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only "0" and "1" get a title below. Any other value leaves the title empty, and
            // later it follows the non-"1" path.
            gestureType = extras.getString("gesture_password_type", String.valueOf(0));
        }
        String conTent = "";
        switch (gestureType) {
            case "0":
                conTent = "修改手势密码";
                break;
            case "1":
                conTent = "关闭手势密码";
                break;
        }

        baseTitleBar.setTitle(conTent);

        setGestureView = new GestureContentView(this, false, "", new GestureDrawline.OnGestureEventListener() {
            @Override
            public void onGestureComplete(String password) {
                if (!isValidPassword(password)) {
                    tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_warning, getString(R.string.gesture_password_too_short))));
                    setGestureView.clearDrawState(0);
                    return;
                }

                if (isFirstInput) {
                    firstPassword = password;
                    updateIndicatorPath(password);
                    setGestureView.clearDrawState(0);
                    tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_normal, getString(R.string.please_input_confirm_again))));
                } else {
                    // Only an exact string match with firstPassword saves the password for the
                    // current account and closes the screen.
                    if (password.equals(firstPassword)) {
                        String username = (String) CacheStore.getInstance().get("accountLogin", "");
                        PhoneDataHelper.getInstance().saveGesturePassword(username, password);
                        showToast("设置成功");
                        setGestureView.clearDrawState(0);
                        finish();
                    } else {
                        // firstPassword is kept, so each later attempt is compared with the same
                        // first drawing and not with the failed one. The 1300 ms clear leaves the
                        // wrong drawing visible while the tip shakes.
                        tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_warning, getString(R.string.different_password_please_set_again))));
                        Animation shake = AnimationUtils.loadAnimation(ModifyGesturePasswordActivity.this, R.anim.shake);
                        tvGesturePasswordTips.startAnimation(shake);
                        setGestureView.clearDrawState(1300L);
                    }
                }
                // This runs after both the first-drawing and confirmation paths, but not after a
                // rejected short drawing, which has already returned.
                isFirstInput = false;

            }

            @Override
            public void onGestureVerified() {
            }

            @Override
            public void onGestureError() {
            }
        });
        String username = (String) CacheStore.getInstance().get("accountLogin", "");
        String gesturePassword = PhoneDataHelper.getInstance().getGesturePassword(username);
        // The verify view receives the stored password for the account. A successful drawing calls
        // onGestureVerified and a wrong one calls onGestureError.
        verifyGestureView = new GestureContentView(this, true, gesturePassword, new GestureDrawline.OnGestureEventListener() {
            @Override
            public void onGestureComplete(String password) {
            }

            @Override
            public void onGestureVerified() {
                verifyGestureView.clearDrawState(0);
                // A success resets the stored failure count, so the next series of wrong drawings
                // starts again at 1.
                CacheStore.getInstance().remove("VERIFY_GESTURE_PASSWORD_FAIL_COUNT");
                if (TextUtils.equals(gestureType, "1")) {
                    showToast("关闭成功");
                    tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_normal, getString(R.string.correct_gesture_password))));
                    EventBusUtils.post(new EventBusBean("GESTURE_PASSWORD_STATE", false));
                    String username = (String) CacheStore.getInstance().get("accountLogin", "");
                    PhoneDataHelper.getInstance().clearGesturePassword(username);
                    finish();
                } else {
                    // The verify view is removed before the set view is attached, so only one
                    // gesture pad is in the container at a time.
                    gestureContainer.removeAllViews();
                    setGestureView.setParentView(gestureContainer);
                    tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_normal, getString(R.string.input_new_gesture_password))));
                }
            }

            @Override
            public void onGestureError() {
                // The count is kept in CacheStore and is not tied to this screen. For example, a
                // stored 4 plus this failure gives 5, which reaches the limit below and starts the
                // logout.
                int failCounts = 1 + ((int) CacheStore.getInstance().get("VERIFY_GESTURE_PASSWORD_FAIL_COUNT", 0));
                CacheStore.getInstance().put("VERIFY_GESTURE_PASSWORD_FAIL_COUNT", failCounts);
                verifyGestureView.clearDrawState(1300L);
                Animation shake = AnimationUtils.loadAnimation(ModifyGesturePasswordActivity.this, R.anim.shake);
                tvGesturePasswordTips.startAnimation(shake);
                tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_warning, getResources().getString(R.string.verify_gesture_password_fail_tips, failCounts))));
                // At 5 or more failures the logout request runs. Every failure at that count calls
                // it again.
                if (failCounts >= 5) {
                    initImmersionBar();
                    return;
                }
            }
        });

        verifyGestureView.setParentView(gestureContainer);

    }

    @Override
    public void initView() {
    }

    //密码验证次数超过限制次数
    private void initImmersionBar() {
        // Sends ACCOUNT_LOGOUT with an empty parameter map. The loading dialog is shown until one
        // of the three callbacks dismisses it.
        recordRequest(ApiEndpoint.ACCOUNT_LOGOUT);
        WeakHashMap weakHashMap = new WeakHashMap<String, Object>();
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.requestSync(ApiEndpoint.ACCOUNT_LOGOUT, weakHashMap, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String tag, String response, String md5) {
                LoadingDialogUtils.dismissDialog();
                // After login data is cleared, LOGOUT is posted, which closes
                // ManagerSecurityPasswordActivity. Then the gesture password for the name read
                // from CacheStore is cleared and the login screen opens.
                CacheStore.getInstance().clearLoginData(); //清除登陆信息
                EventBusUtils.post(new EventBusBean("LOGOUT"));
                String username = (String) CacheStore.getInstance().get("accountLogin", "");
                PhoneDataHelper.getInstance().clearGesturePassword(username);
                LoginActivity.start(ModifyGesturePasswordActivity.this);
                ModifyGesturePasswordActivity.this.finish();
            }

            @Override
            public void onError(String tag, int error) {
                LoadingDialogUtils.dismissDialog();
                // On failure the dialog closes and the tag is shown as a toast. No state is
                // cleared, so the user stays signed in.
                showToast(tag);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(ModifyGesturePasswordActivity.this);
            }
        });
    }


    /**
     * Null or empty is invalid, and so is anything shorter than 4 characters. For example, "123"
     * fails and "1234" passes.
     */
    private boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 4;
    }

    private void updateIndicatorPath(String password) {
        // Shows the first accepted drawing on the indicator, so the user can see the pattern to
        // repeat.
        lockIndicator.setPath(password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through ModifyGesturePasswordActivity_ViewBinding after the
        // base activity has been created.
        ButterKnife.bind(this);
    }

}
