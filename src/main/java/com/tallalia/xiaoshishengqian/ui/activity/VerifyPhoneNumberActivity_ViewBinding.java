/*
 * Binds the five views that VerifyPhoneNumberActivity declares with @BindView by looking each one
 * up by id under a root view and assigning it to the activity's field. The activity reference is
 * kept so unbind can null those same fields later. A second unbind is rejected with an exception.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.EditTextWithDel;


public class VerifyPhoneNumberActivity_ViewBinding implements Unbinder {
  private VerifyPhoneNumberActivity activity;

  @UiThread
  public VerifyPhoneNumberActivity_ViewBinding(VerifyPhoneNumberActivity target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyPhoneNumberActivity_ViewBinding(VerifyPhoneNumberActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type; the
    // quoted field name goes into that error message.
    target.mEditNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'mEditNumber'", EditTextWithDel.class);
    target.mEditVerifyCode = Utils.findRequiredViewAsType(source, R.id.edit_verifyCode, "field 'mEditVerifyCode'", EditTextWithDel.class);
    target.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
    target.mBtnGetVerifycode = Utils.findRequiredViewAsType(source, R.id.btn_get_verifycode, "field 'mBtnGetVerifycode'", Button.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPhoneNumberActivity target = this.activity;
    // A null reference means unbind already ran, so a second call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, marking this binding as used.
    this.activity = null;

    target.mEditNumber = null;
    target.mEditVerifyCode = null;
    target.mBaseTitleBar = null;
    target.mBtnGetVerifycode = null;
    target.mBtnNext = null;
  }
}
