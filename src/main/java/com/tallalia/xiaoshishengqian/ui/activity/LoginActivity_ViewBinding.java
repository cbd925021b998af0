/*
 * Assigns LoginActivity's nine view fields: the title bar, tabs, container, login button, contract
 * text, phone input, and the one-key login image, tips and group. The views come from the
 * activity's decor view or from a given root, and unbind nulls them all again so the activity no
 * longer holds the views. The target is held only between construction and unbind.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.EditTextWithDel;
import com.google.android.material.tabs.TabLayout;


public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, lookups search the whole window decor view, so every id must exist
    // somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if its id is missing from the view
    // tree or the view has a different type. Any layout change must keep these ids and types.
    target.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mTvServiceContract = Utils.findRequiredViewAsType(source, R.id.tv_service_contract, "field 'mTvServiceContract'", TextView.class);
    target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'mEditPhoneNumber'", EditTextWithDel.class);
    target.ivOnekeyLogin = Utils.findRequiredViewAsType(source, R.id.iv_onekey_login, "field 'ivOnekeyLogin'", ImageView.class);
    target.tvOnekeyLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_onekey_login_tips, "field 'tvOnekeyLoginTips'", TextView.class);
    target.groupOnekeyLogin = Utils.findRequiredViewAsType(source, R.id.group_onkey_login, "field 'groupOnekeyLogin'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseTitleBar = null;
    target.mTablayout = null;
    target.mFlContainer = null;
    target.mBtnLogin = null;
    target.mTvServiceContract = null;
    target.mEditPhoneNumber = null;
    target.ivOnekeyLogin = null;
    target.tvOnekeyLoginTips = null;
    target.groupOnekeyLogin = null;
  }
}
