/*
 * Links MarketFragment's four @BindView fields to views under a root view; this is the class
 * ButterKnife.bind(this, view) in its onCreateView uses. The unbind method clears those fields,
 * and the fragment calls it from onDestroyView.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.CustomWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class MarketFragment_ViewBinding implements Unbinder {
  private MarketFragment target;

  /**
   * The webview, refresh layout, title bar and title text ids must all exist in source with the
   * stated types, or the lookup throws IllegalStateException naming the field.
   */
  @UiThread
  public MarketFragment_ViewBinding(MarketFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", CustomWebView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.titlebarTxtTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_txt_title, "field 'titlebarTxtTitle'", TextView.class);
  }

  /**
   * Clearing webview here is why later null checks on it in MarketFragment.onDestroy find nothing
   * to destroy. A second unbind throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.smartRefreshLayout = null;
    target.titleBar = null;
    target.titlebarTxtTitle = null;
  }
}
