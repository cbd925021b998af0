/*
 * ButterKnife binding for GetMoneyNowActivity that looks up its title bar, list and refresh layout
 * by id, assigns them to the activity's fields, and sets them back to null on unbind. If a
 * required view is missing or has the wrong type, the lookup fails with an exception that names
 * the field.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class GetMoneyNowActivity_ViewBinding implements Unbinder {
  private GetMoneyNowActivity target;

  @UiThread
  public GetMoneyNowActivity_ViewBinding(GetMoneyNowActivity target) {
    // With no explicit root, the lookup starts from the window's decor view, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetMoneyNowActivity_ViewBinding(GetMoneyNowActivity target, View source) {
    this.target = target;

    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetMoneyNowActivity target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before its fields are cleared.
    this.target = null;

    target.baseTitleBar = null;
    target.recycleView = null;
    target.mSmartRefreshLayout = null;
  }
}
