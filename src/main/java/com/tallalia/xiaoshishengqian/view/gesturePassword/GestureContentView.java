package com.tallalia.xiaoshishengqian.view.gesturePassword;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码面板：承载九宫格（GestureDrawline）。
 * In set mode (verifyMode false) a finished drawing is handed to the listener as the password
 * string. In verify mode it is compared with the stored password: a match reports success, any
 * other pattern (or no stored password) is shown in the error colour and reports a failure. The
 * pattern stays on screen until the screen calls clearDrawState.
 */
public class GestureContentView extends FrameLayout {

    private final boolean mVerifyMode;          // 是否为验证模式
    private final String mPassword;             // 验证模式下的已存手势密码
    private final GestureDrawline mDrawline;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 三种回调，构造时只设其一
    private GestureDrawline.GestureCallBack mCallBack;
    private GestureDrawline.OnGestureEventListener mEventListener;
    private GestureDrawline.OnGestureListener mGestureListener;

    public GestureContentView(Context context, boolean verifyMode, String password, GestureDrawline.GestureCallBack callBack) {
        this(context, verifyMode, password);
        mCallBack = callBack;
    }

    public GestureContentView(Context context, boolean verifyMode, String password, GestureDrawline.OnGestureEventListener listener) {
        this(context, verifyMode, password);
        mEventListener = listener;
    }

    public GestureContentView(Context context, boolean verifyMode, String password, GestureDrawline.OnGestureListener listener) {
        this(context, verifyMode, password);
        mGestureListener = listener;
    }

    private GestureContentView(Context context, boolean verifyMode, String password) {
        super(context);
        mVerifyMode = verifyMode;
        mPassword = password;
        mDrawline = new GestureDrawline(context, this);
        addView(mDrawline, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 将面板放入页面的容器（gesture_container），铺满容器
     */
    public void setParentView(FrameLayout parent) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 延时清除已绘制的手势，之后可重新绘制
     *
     * @param delayMillis 0 clears at once; e.g. 1300 keeps a wrong pattern visible for 1.3 s
     */
    public void clearDrawState(long delayMillis) {
        mHandler.removeCallbacksAndMessages(null);
        if (delayMillis <= 0) {
            clearNow();
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearNow();
            }
        }, delayMillis);
    }

    private void clearNow() {
        mDrawline.clear();
        if (mCallBack != null) {
            mCallBack.onDrawCleared();
        }
    }

    void onPatternStarted() {
        if (mCallBack != null) {
            mCallBack.onDrawStarted();
        }
    }

    void onPatternFinished(String password) {
        if (!mVerifyMode) {
            if (mCallBack != null) {
                mCallBack.onDrawFinished(password);
            }
            if (mEventListener != null) {
                mEventListener.onGestureComplete(password);
            }
            if (mGestureListener != null) {
                mGestureListener.onGestureDrawn(password);
            }
            return;
        }
        if (!TextUtils.isEmpty(mPassword) && mPassword.equals(password)) {
            if (mEventListener != null) {
                mEventListener.onGestureVerified();
            }
            if (mGestureListener != null) {
                mGestureListener.onVerifySuccess();
            }
        } else {
            mDrawline.showError();
            if (mEventListener != null) {
                mEventListener.onGestureError();
            }
            if (mGestureListener != null) {
                mGestureListener.onVerifyFailed();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending clear must not run once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
