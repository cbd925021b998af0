/*
 * Connects a web-view activity to the title bar and web view in its layout, writing them into the
 * activity's fields, and clears those fields again when unbind is called.
 */
package com.tallalia.xiaoshishengqian.ui.webview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.CustomWebView;


public class CommWebViewActivity_ViewBinding implements Unbinder {
  private CommWebViewActivity target;

  @UiThread
  public CommWebViewActivity_ViewBinding(CommWebViewActivity target) {
    // Uses the window's decor view as the search root, so both views are found anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommWebViewActivity_ViewBinding(CommWebViewActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails with an exception if the id is absent or has
    // another type.
    target.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
    target.mCustomWebView = Utils.findRequiredViewAsType(source, R.id.customWebView, "field 'mCustomWebView'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommWebViewActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseTitleBar = null;
    target.mCustomWebView = null;
  }
}
