/*
 * Fills the seven view fields that AddBankCardActivity marks with @BindView by looking each id up
 * under a root view, and sets them to null again in unbind. The one-argument constructor uses the
 * window's decor view as that root. findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


public class AddBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses it to detect a second call.
   */
  private AddBankCardActivity target;

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target, View source) {
    this.target = target;

    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.mEdtRealName = Utils.findRequiredViewAsType(source, R.id.edt_realName, "field 'mEdtRealName'", EditText.class);
    target.mEdtBankcard = Utils.findRequiredViewAsType(source, R.id.edt_bankcard, "field 'mEdtBankcard'", EditText.class);
    target.mEtBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'mEtBank'", EditText.class);
    target.mEdtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phoneNumber, "field 'mEdtPhoneNumber'", EditText.class);
    target.flEditPhone = Utils.findRequiredViewAsType(source, R.id.fl_edit_phone, "field 'flEditPhone'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity stops holding its views; code in AddBankCardActivity
    // that uses them after this would throw NullPointerException.
    target.baseTitleBar = null;
    target.btnConfirm = null;
    target.mEdtRealName = null;
    target.mEdtBankcard = null;
    target.mEtBank = null;
    target.mEdtPhoneNumber = null;
    target.flEditPhone = null;
  }
}
