/*
 * Connects SetFingerPrintActivity's six @BindView fields to views in its layout and releases them
 * again. The constructor fills each field by id and expected type; unbind nulls the same fields
 * and drops the target, so one binding can be cleared only once.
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


public class SetFingerPrintActivity_ViewBinding implements Unbinder {
  private SetFingerPrintActivity target;

  @UiThread
  public SetFingerPrintActivity_ViewBinding(SetFingerPrintActivity target) {
    // Uses the window's decor view as the search root, so the activity's content layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetFingerPrintActivity_ViewBinding(SetFingerPrintActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and of that type; the quoted text names the field when
    // the lookup fails.
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.tvMaskAccount = Utils.findRequiredViewAsType(source, R.id.tv_mask_account, "field 'tvMaskAccount'", TextView.class);
    target.tvSetFingerTips = Utils.findRequiredViewAsType(source, R.id.tv_set_finger_tips, "field 'tvSetFingerTips'", TextView.class);
    target.tvSetGesturePassword = Utils.findRequiredViewAsType(source, R.id.tv_set_gesture_password, "field 'tvSetGesturePassword'", TextView.class);
    target.tvSkipFingerTips = Utils.findRequiredViewAsType(source, R.id.tv_skip_finger_tips, "field 'tvSkipFingerTips'", TextView.class);
    target.ivFingerPrint = Utils.findRequiredViewAsType(source, R.id.iv_fingerPrint, "field 'ivFingerPrint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetFingerPrintActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets code that runs later, such as the title bar null check in
    // onMessageEvent, see that the views are gone.
    target.baseTitleBar = null;
    target.tvMaskAccount = null;
    target.tvSetFingerTips = null;
    target.tvSetGesturePassword = null;
    target.tvSkipFingerTips = null;
    target.ivFingerPrint = null;
  }
}
