/*
 * Binds five views under a root view to fields of a HomeFragment, including a list, a refresh
 * layout, a scroll view, a container and a MoveView. A matching unbind nulls those fields and
 * forgets the fragment. Both run as a pair, and unbind succeeds once.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.MoveView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Any id absent from source, or a view of the wrong type, throws IllegalStateException naming
   * the field. Fields assigned before the failing one stay set.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.moveView = Utils.findRequiredViewAsType(source, R.id.moveView, "field 'moveView'", MoveView.class);
  }

  /**
   * Nulling this.target first makes any repeat call throw at the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSmartRefreshLayout = null;
    target.nestedScrollView = null;
    target.flContainer = null;
    target.moveView = null;
  }
}
