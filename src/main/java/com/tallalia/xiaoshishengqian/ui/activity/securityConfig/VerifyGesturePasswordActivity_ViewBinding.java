/*
 * Connects VerifyGesturePasswordActivity's @BindView fields to their views and clears them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * form searches any given root view. Each binding can be unbound only once.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


public class VerifyGesturePasswordActivity_ViewBinding implements Unbinder {
  private VerifyGesturePasswordActivity target;

  @UiThread
  public VerifyGesturePasswordActivity_ViewBinding(VerifyGesturePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyGesturePasswordActivity_ViewBinding(VerifyGesturePasswordActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or its view is not the named type. The
    // layout must therefore contain all seven views, including the header image and tips text that
    // the activity never sets up itself.
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.gestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container, "field 'gestureContainer'", FrameLayout.class);
    target.tvForgetGesturePassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_gesture_password, "field 'tvForgetGesturePassword'", TextView.class);
    target.tvGesturePasswordTips = Utils.findRequiredViewAsType(source, R.id.tv_gesturePassword_tips, "field 'tvGesturePasswordTips'", TextView.class);
    target.tvVerifyFingerPassword = Utils.findRequiredViewAsType(source, R.id.tv_verify_finger_password, "field 'tvVerifyFingerPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyGesturePasswordActivity target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws instead of
    // repeating. All seven fields are then nulled, so later access to them fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleBar = null;
    target.ivUserHeader = null;
    target.tvAccount = null;
    target.gestureContainer = null;
    target.tvForgetGesturePassword = null;
    target.tvGesturePasswordTips = null;
    target.tvVerifyFingerPassword = null;
  }
}
