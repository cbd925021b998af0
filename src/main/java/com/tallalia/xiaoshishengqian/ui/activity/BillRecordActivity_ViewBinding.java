/*
 * Fills BillRecordActivity's @BindView fields by looking up each view id under a given root view,
 * and sets them back to null on unbind.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class BillRecordActivity_ViewBinding implements Unbinder {
  private BillRecordActivity activity;

  @UiThread
  public BillRecordActivity_ViewBinding(BillRecordActivity activity) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BillRecordActivity_ViewBinding(BillRecordActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has a
    // different type.
    activity.mBaseTitleBar = Utils.findRequiredViewAsType(view, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
    activity.mTablayout = Utils.findRequiredViewAsType(view, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    activity.mRecycleView = Utils.findRequiredViewAsType(view, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    activity.mSmartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    activity.mClBillEmpty = Utils.findRequiredViewAsType(view, R.id.cl_bill_empty, "field 'mClBillEmpty'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillRecordActivity activity = this.activity;
    // A second unbind throws, because the first call drops the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // After unbinding the fields are null, so code that runs later must check them, as onStart and
    // the refresh callbacks do.
    activity.mBaseTitleBar = null;
    activity.mTablayout = null;
    activity.mRecycleView = null;
    activity.mSmartRefreshLayout = null;
    activity.mClBillEmpty = null;
  }
}
