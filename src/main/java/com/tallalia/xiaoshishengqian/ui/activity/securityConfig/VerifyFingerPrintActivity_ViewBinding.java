/*
 * Connects VerifyFingerPrintActivity's @BindView fields to their views and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument form
 * searches any given root. Each binding can be unbound only once.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


public class VerifyFingerPrintActivity_ViewBinding implements Unbinder {
  private VerifyFingerPrintActivity target;

  @UiThread
  public VerifyFingerPrintActivity_ViewBinding(VerifyFingerPrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyFingerPrintActivity_ViewBinding(VerifyFingerPrintActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent under source or its view is not the named
    // type. A layout missing any of these six views therefore fails at binding rather than later
    // on first use.
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.tvMaskAccount = Utils.findRequiredViewAsType(source, R.id.tv_mask_account, "field 'tvMaskAccount'", TextView.class);
    target.tvVerifyGesturePassword = Utils.findRequiredViewAsType(source, R.id.tv_verify_gesture_password, "field 'tvVerifyGesturePassword'", TextView.class);
    target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_loginOut, "field 'tvLoginOut'", TextView.class);
    target.tvSetFingerTips = Utils.findRequiredViewAsType(source, R.id.tv_set_finger_tips, "field 'tvSetFingerTips'", TextView.class);
    target.ivFingerPrint = Utils.findRequiredViewAsType(source, R.id.iv_fingerPrint, "field 'ivFingerPrint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyFingerPrintActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // again. Every bound field is reset to null, which makes any later view access fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleBar = null;
    target.tvMaskAccount = null;
    target.tvVerifyGesturePassword = null;
    target.tvLoginOut = null;
    target.tvSetFingerTips = null;
    target.ivFingerPrint = null;
  }
}
