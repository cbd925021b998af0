/*
 * Assigns the baseTitleBar and recycleView views, found by id under a source view, to
 * SupportBankActivity's fields; the source defaults to the window's decor view. Binding fails
 * fast: findRequiredViewAsType throws when either id is missing or has the wrong type. unbind
 * clears target before the two fields, so a second call throws IllegalStateException.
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


public class SupportBankActivity_ViewBinding implements Unbinder {
  private SupportBankActivity target;

  @UiThread
  public SupportBankActivity_ViewBinding(SupportBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportBankActivity_ViewBinding(SupportBankActivity target, View source) {
    this.target = target;

    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleBar = null;
    target.recycleView = null;
  }
}
