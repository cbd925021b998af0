/*
 * Finds BankCardListActivity's title bar, card list and bind-card text view in a root view (the
 * window's decor view when none is given) and writes them into its fields. On unbind it sets those
 * three fields back to null.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


public class BankCardListActivity_ViewBinding implements Unbinder {
  private BankCardListActivity activity;

  @UiThread
  public BankCardListActivity_ViewBinding(BankCardListActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BankCardListActivity_ViewBinding(BankCardListActivity activity, View source) {
    this.activity = activity;

    // The activity's fields are assigned directly from this class, so they must not be private.
    activity.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    activity.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    activity.mTvTogoBindBankcard = Utils.findRequiredViewAsType(source, R.id.tv_togo_bind_bankcard, "field 'mTvTogoBindBankcard'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardListActivity activity = this.activity;
    // The first unbind clears the stored activity, so calling unbind again throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.baseTitleBar = null;
    activity.recycleView = null;
    activity.mTvTogoBindBankcard = null;
  }
}
