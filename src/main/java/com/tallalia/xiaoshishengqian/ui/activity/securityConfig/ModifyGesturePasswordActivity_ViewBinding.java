/*
 * Finds the five views that ModifyGesturePasswordActivity declares with @BindView and assigns them
 * to its fields, then clears them on unbind. Each lookup is by resource id with a cast to the
 * field's type. The string names the field in the error raised when a required view is missing.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.gesturePassword.LockIndicator;


public class ModifyGesturePasswordActivity_ViewBinding implements Unbinder {
    private ModifyGesturePasswordActivity target;

    @UiThread
    public ModifyGesturePasswordActivity_ViewBinding(ModifyGesturePasswordActivity target) {
        // Searches the activity window's decor view, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyGesturePasswordActivity_ViewBinding(ModifyGesturePasswordActivity target, View source) {
        this.target = target;
        // lockIndicator and gestureContainer must exist in the layout, because the gesture flow in
        // initData uses them without null checks.
        target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
        target.lockIndicator = Utils.findRequiredViewAsType(source, R.id.lockIndicator, "field 'lockIndicator'", LockIndicator.class);
        target.tvGesturePasswordTips = Utils.findRequiredViewAsType(source, R.id.tv_gesturePassword_tips, "field 'tvGesturePasswordTips'", TextView.class);
        target.gestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container, "field 'gestureContainer'", FrameLayout.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ModifyGesturePasswordActivity target = this.target;
        // Unbinding twice throws IllegalStateException, because the first call sets target to
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The activity reference is dropped before its fields are cleared, so this binding no
        // longer refers to the activity.
        this.target = null;
        target.baseTitleBar = null;
        target.lockIndicator = null;
        target.tvGesturePasswordTips = null;
        target.gestureContainer = null;
        target.tvSkip = null;
    }
}
