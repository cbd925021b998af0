/*
 * Binds SetPasswordActivity's six annotated view fields by looking up each id in a source view,
 * and clears them again on unbind. The two constructors differ only in where that source view
 * comes from.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.EditTextWithDel;


public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Uses the activity window's decor view as the source, so lookups cover the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
    target.mEditSetPassword = Utils.findRequiredViewAsType(source, R.id.edit_set_password, "field 'mEditSetPassword'", EditTextWithDel.class);
    target.mEditConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'mEditConfirmPassword'", EditTextWithDel.class);
    target.mIvConfirmPasswordShowHide = Utils.findRequiredViewAsType(source, R.id.iv_confirm_password_showHide, "field 'mIvConfirmPasswordShowHide'", ImageView.class);
    target.mIvSetPasswordShowHide = Utils.findRequiredViewAsType(source, R.id.iv_set_password_showHide, "field 'mIvSetPasswordShowHide'", ImageView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // unbind works once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, which is why code reading
    // them after unbind must check for null.
    target.mBaseTitleBar = null;
    target.mEditSetPassword = null;
    target.mEditConfirmPassword = null;
    target.mIvConfirmPasswordShowHide = null;
    target.mIvSetPasswordShowHide = null;
    target.mBtnConfirm = null;
  }
}
