/*
 * Binds the refresh layout, title bar and CustomWebView of a HomeWebviewFragment from a root view,
 * and clears them again in unbind. Unbind may run only once per instance.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.CustomWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class HomeWebviewFragment_ViewBinding implements Unbinder {
  private HomeWebviewFragment target;

  /**
   * Each of the three ids must be present in source with the stated type, or the lookup throws
   * IllegalStateException naming the field.
   */
  @UiThread
  public HomeWebviewFragment_ViewBinding(HomeWebviewFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", CustomWebView.class);
  }

  /**
   * A second call finds target already null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeWebviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.baseTitleBar = null;
    target.webview = null;
  }
}
