/*
 * Base for dialogs shown as fragments: a subclass supplies a layout id and initViews, and callers
 * set size, position, animation, dim and cancel rules through setters before calling
 * show(FragmentManager). onCreateView inflates the layout onto a transparent window. onStart then
 * applies the stored settings to the window each time the fragment starts, so values changed later
 * take effect at the next start. show adds at most one instance per class to a given
 * FragmentManager, keyed by the class's canonical name.
 */
package com.tallalia.xiaoshishengqian.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;

import unnamed.ClickGuard;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * 返回按钮是否可以隐藏
     */
    protected boolean backCancelable;
    @StyleRes
    private int animStyle;
    /**
     * 外部是否可以隐藏
     */
    protected boolean touchOutsideCancelable;
    // 背景透明度
    private float dimAmount = 0.5f;
    //是否是底部
    protected boolean bottomStyle;
    //默认填充屏幕
    private int width, height, horizontalMargin;

    /**
     * 绑定布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // What a dialog shows and its listeners are set in fields before it is shown and are not
        // saved, so a dialog that the system recreates closes instead of showing unbound.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return null;
        }
        Dialog dialog = getDialog();
        // A transparent window background means only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = null;
        // With a layout id of 0, no view is inflated and initViews is not called.
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), container, false);
            initViews(view);
        }
        return view;
    }

    /**
     * 开始
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Vertically centred by default. bottomStyle switches to bottom gravity and, only if
            // no animation was set, to the bottom window animation style.
            lp.gravity = Gravity.CENTER_VERTICAL;
            //底部
            if (bottomStyle) {
                lp.gravity = Gravity.BOTTOM;
                if (animStyle == 0) {
                    animStyle = R.style.bottom_dialog_WindowAnim;
                }
            }
            // A width of 0 means screen width minus horizontalMargin on both sides. For example,
            // if dp2px turns a margin of 20 into 60, a 1080-pixel screen gives a 960-pixel window.
            // A non-zero width is passed through dp2px instead.
            if (width == 0) {
                lp.width = ClickGuard.getScreenWidth(App.getApplicationInstance()) - ClickGuard.dp2px(horizontalMargin) * 2;
            } else {
                lp.width = ClickGuard.dp2px(width);
            }
            // A height of 0 wraps the content, and any other value goes through dp2px.
            if (height == 0) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                lp.height = ClickGuard.dp2px(height);
            }
            lp.dimAmount = dimAmount;
            // 设置dialog的动画
            window.setWindowAnimations(animStyle);
            window.setAttributes(lp);
            // Both fields default to false, so unless their setters are called, neither the back
            // key nor a touch outside closes the dialog.
            setCancelable(backCancelable);
            getDialog().setCanceledOnTouchOutside(touchOutsideCancelable);
        }
    }

    /**
     * 显示
     *
     * @param fm
     */
    public void show(FragmentManager fm) {
        // The canonical class name is the tag, so while a dialog of this class is attached to fm,
        // further calls do nothing. commitAllowingStateLoss lets the add go through even after the
        // host has saved its state.
        if (fm.findFragmentByTag(getClass().getCanonicalName()) == null) {
            FragmentTransaction beginTransaction = fm.beginTransaction();
            beginTransaction.add(this, getClass().getCanonicalName());
            beginTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 返回按钮是否可以隐藏
     *
     * @param backCancelable
     */
    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    /**
     * 外部是否可以隐藏
     *
     * @param touchOutsideCancelable
     */
    public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
    }

    /**
     * Width, height and horizontalMargin go through dp2px in onStart, and 0 selects the defaults
     * applied there.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * 是否是底部
     *
     * @param bottom
     */
    public void setBottomStyle(boolean bottom) {
        this.bottomStyle = bottom;
    }

    public boolean isDialogShowing() {
        // Returns false before the dialog exists, for example before the first show.
        return getDialog() != null && getDialog().isShowing();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    /**
     * OnDialogViewListener
     */
    public interface OnDialogViewListener {
        void onDialogView(View v, DialogFragment dialogMsg);
    }

    /**
     * OnDialogViewBundleListener
     */
    public interface OnDialogViewBundleListener {
        void onDialogView(View v, DialogFragment dialogMsg, Bundle bundle);
    }

}
