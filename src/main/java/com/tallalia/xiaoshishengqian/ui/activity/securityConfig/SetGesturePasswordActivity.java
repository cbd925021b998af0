/*
 * Lets the user set a gesture password by drawing it twice. The drawing view reports each finished
 * pattern as a string to onDrawFinished, which rejects patterns shorter than four characters,
 * remembers the first valid one and compares later ones against it. A match saves it for the
 * cached account, posts GESTURE_PASSWORD_STATE and SKIP_SET_GESTURE_PASSWORD and closes. A
 * mismatch keeps the first pattern and makes the bottom tip a way to start over; skipping posts
 * SKIP_SET_GESTURE_PASSWORD alone.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import unnamed.CacheStore;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.gesturePassword.GestureContentView;
import com.tallalia.xiaoshishengqian.view.gesturePassword.GestureDrawline;
import com.tallalia.xiaoshishengqian.view.gesturePassword.LockIndicator;

import unnamed.BaseActivity;
import unnamed.EventBusUtils;
import unnamed.PhoneDataHelper;

/**
 * 设置手势密码
 */
public class SetGesturePasswordActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.tv_gesturePassword_tips)
    TextView tvGesturePasswordTips;
    @BindView(R.id.gesture_container)
    FrameLayout gestureContainer;
    @BindView(R.id.lockIndicator)
    LockIndicator lockIndicator;
    @BindView(R.id.tv_bottom_tips)
    TextView tvBottomTips;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    /**
     * Created in initView, not in initViews.
     */
    private GestureContentView gestureContentView;
    //是否是第一次输入手势密码
    private boolean isFirstInput = true;
    //首次绘制的密码
    private String firstPassword = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_gesture_password;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The bottom tip is made clickable by a mismatch and made unclickable again by its own
        // reset below.
        tvBottomTips.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_bottom_tips:
                // Restarting resets only the flag and the indicator; firstPassword keeps its old
                // value, but the next valid drawing overwrites it before any comparison.
                isFirstInput = true;
                setIndicatorPath("");
                tvBottomTips.setText(getResources().getText(R.string.set_gesture_password_tips));
                tvBottomTips.setTextColor(getResources().getColor(R.color.color_999999));
                tvBottomTips.setClickable(false);
                tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_normal, getString(R.string.please_draw_lock_pattern))));
                break;
            case R.id.tv_skip:
                // SetFingerPrintActivity finishes on this event as well, so skipping closes both
                // screens.
                EventBusUtils.post(new EventBusBean("SKIP_SET_GESTURE_PASSWORD"));
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        baseTitleBar
                .setTitle(getResources().getString(R.string.set_gesture_password))
                .setImmersionBar(immersionBar);
        // The drawing view is built here, so it exists only after initView has run.
        gestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

            @Override
            public void onDrawStarted() {

            }

            // Receives the drawn pattern as a string; its length is the only validity check.
            @Override
            public void onDrawFinished(String password) {
                // Example: a three-character pattern fails here and returns before isFirstInput
                // changes, so an invalid drawing never counts as the first entry.
                if (!isPasswordValid(password)) {
                    tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_warning, getString(R.string.gesture_password_too_short))));
                    gestureContentView.clearDrawState(0);
                    return;
                }

                // On the second pass firstPassword is non-null, because isFirstInput turns false
                // only after a valid first drawing has stored it.
                if (isFirstInput) {
                    // 首次输入时
                    firstPassword = password;
                    // The indicator shows the first pattern while the user repeats it.
                    setIndicatorPath(password);
                    gestureContentView.clearDrawState(0);

                    tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_normal, getString(R.string.please_input_confirm_again))));
                } else {
                    // 再次输入时
                    if (password.equals(firstPassword)) {
                        // The pattern is saved under the cached accountLogin key, the same key
                        // SetFingerPrintActivity checks to decide whether to hide its gesture
                        // link.
                        String accountLogin = (String) CacheStore.getInstance().get("accountLogin", "");
                        PhoneDataHelper.getInstance().saveGesturePassword(accountLogin, password);
                        showToast("设置成功");
                        gestureContentView.clearDrawState(0);
                        //发送事件通知
                        EventBusUtils.post(new EventBusBean("GESTURE_PASSWORD_STATE", true));
                        // The state event reports the new password, and the skip event also
                        // finishes SetFingerPrintActivity if it is listening.
                        EventBusUtils.post(new EventBusBean("SKIP_SET_GESTURE_PASSWORD"));
                        finish();
                    } else {
                        tvGesturePasswordTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_warning, getString(R.string.different_password_please_set_again))));
                        Animation animation = AnimationUtils.loadAnimation(SetGesturePasswordActivity.this, R.anim.shake);
                        tvGesturePasswordTips.startAnimation(animation);
                        // firstPassword is kept, so each further drawing is compared against it
                        // until the bottom tip is tapped.
                        gestureContentView.clearDrawState(1300);

                        tvBottomTips.setText(Html.fromHtml(getResources().getString(R.string.set_gesture_password_hold_normal, getString(R.string.set_gesture_password_again))));
                        tvBottomTips.setClickable(true);
                    }
                }
                // Reached by every valid drawing, mismatches included; only the early return for a
                // short pattern skips it.
                isFirstInput = false;
            }

            @Override
            public void onDrawCleared() {

            }
        });
        gestureContentView.setParentView(gestureContainer);
        // The indicator starts empty, the same state the bottom tip's reset returns it to.
        setIndicatorPath("");
    }

    private boolean isPasswordValid(String password) {
        // Example: null or "" fails on isEmpty, "123" fails on length, "1234" passes.
        if (TextUtils.isEmpty(password) || password.length() < 4) {
            return false;
        }
        return true;
    }

    private void setIndicatorPath(String path) {
        lockIndicator.setPath(path);
    }

}
