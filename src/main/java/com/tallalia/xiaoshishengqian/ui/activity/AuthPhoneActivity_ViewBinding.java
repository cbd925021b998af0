/*
 * Binds the annotated view fields of AuthPhoneActivity to views looked up by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the window's decor view as
 * the root, so the activity's content must already be set. Every lookup is required: a missing
 * view or a view of the wrong type makes Utils.findRequiredViewAsType throw, and the message names
 * the field.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


/**
 * 手机运营商认证页面 ViewBinding
 * 
 */
public class AuthPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as cleared.
   */
  private AuthPhoneActivity target;

  /**
   * 实例化绑定
   * @param target 目标Activity实例
   */
  @UiThread
  public AuthPhoneActivity_ViewBinding(AuthPhoneActivity target) {
    // Delegates to the two-argument constructor with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Activity中的绑定
   * @param target 目标Activity实例
   * @param source 查找控件的根View
   */
  @UiThread
  public AuthPhoneActivity_ViewBinding(AuthPhoneActivity target, View source) {
    this.target = target;

    // Each assignment fills one @BindView field of the activity, and the ids match the annotations
    // on those fields.
    target.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvServicePassword = Utils.findRequiredViewAsType(source, R.id.tv_service_password, "field 'mTvServicePassword'", EditText.class);
    target.mTvGetServicePasswordTips = Utils.findRequiredViewAsType(source, R.id.tv_get_service_password_tips, "field 'mTvGetServicePasswordTips'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mIvServicePasswordShowHide = Utils.findRequiredViewAsType(source, R.id.iv_service_password_showHide, "field 'mIvServicePasswordShowHide'", ImageView.class);
    target.tvContract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tvContract'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.flContract = Utils.findRequiredViewAsType(source, R.id.fl_contract, "field 'flContract'", FrameLayout.class);
    target.clContractSelect = Utils.findRequiredViewAsType(source, R.id.cl_contract_select, "field 'clContractSelect'", androidx.constraintlayout.widget.ConstraintLayout.class);
    target.ivEditPhone = Utils.findRequiredViewAsType(source, R.id.iv_edit_phone, "field 'ivEditPhone'", ImageView.class);
    target.flEditPhone = Utils.findRequiredViewAsType(source, R.id.fl_edit_phone, "field 'flEditPhone'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthPhoneActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so code that reads them
    // after unbind gets null.
    target.mBaseTitleBar = null;
    target.mEtPhone = null;
    target.mTvServicePassword = null;
    target.mTvGetServicePasswordTips = null;
    target.mBtnConfirm = null;
    target.mIvServicePasswordShowHide = null;
    target.tvContract = null;
    target.checkbox = null;
    target.flContract = null;
    target.clContractSelect = null;
    target.ivEditPhone = null;
    target.flEditPhone = null;
  }
}
