/*
 * Connects SetGesturePasswordActivity's six @BindView fields to views in its layout and releases
 * them again. The drawing view is not among them, because the activity builds it in initView. The
 * constructor fills each field by id and type; unbind nulls the same fields and drops the target,
 * so one binding can be cleared only once.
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


public class SetGesturePasswordActivity_ViewBinding implements Unbinder {
  private SetGesturePasswordActivity target;

  @UiThread
  public SetGesturePasswordActivity_ViewBinding(SetGesturePasswordActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetGesturePasswordActivity_ViewBinding(SetGesturePasswordActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and of that type; the quoted text names the field when
    // the lookup fails.
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.lockIndicator = Utils.findRequiredViewAsType(source, R.id.lockIndicator, "field 'lockIndicator'", LockIndicator.class);
    target.tvGesturePasswordTips = Utils.findRequiredViewAsType(source, R.id.tv_gesturePassword_tips, "field 'tvGesturePasswordTips'", TextView.class);
    target.gestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container, "field 'gestureContainer'", FrameLayout.class);
    target.tvBottomTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tips, "field 'tvBottomTips'", TextView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGesturePasswordActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so callbacks that arrive later must not use
    // them.
    target.baseTitleBar = null;
    target.lockIndicator = null;
    target.tvGesturePasswordTips = null;
    target.gestureContainer = null;
    target.tvBottomTips = null;
    target.tvSkip = null;
  }
}
