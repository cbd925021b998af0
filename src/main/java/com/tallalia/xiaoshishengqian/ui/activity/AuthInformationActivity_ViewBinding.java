/*
 * Binds four views of AuthInformationActivity by id and nulls them on unbind. These are a title
 * bar, a RecyclerView, an apply button and a SmartRefreshLayout from the scwang refresh library.
 * The one-argument constructor searches the activity window's decor view; the two-argument one
 * searches any root the caller passes.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class AuthInformationActivity_ViewBinding implements Unbinder {
  private AuthInformationActivity target;

  @UiThread
  public AuthInformationActivity_ViewBinding(AuthInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthInformationActivity_ViewBinding(AuthInformationActivity target, View source) {
    this.target = target;

    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.btnApplyNow = Utils.findRequiredViewAsType(source, R.id.btn_apply_now, "field 'btnApplyNow'", Button.class);
    // The SmartRefreshLayout is looked up with the exact class, so the layout element with this id
    // must be that type or binding throws.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthInformationActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets all four fields bound in the constructor, so the activity drops its view references
    // after unbinding.
    target.baseTitleBar = null;
    target.recycleView = null;
    target.btnApplyNow = null;
    target.mSmartRefreshLayout = null;
  }
}
