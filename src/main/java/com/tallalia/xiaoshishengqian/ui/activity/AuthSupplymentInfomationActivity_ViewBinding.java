/*
 * Finds the activity's title bar and list views inside a root view and assigns them to its fields,
 * then clears those fields on unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup uses findRequiredViewAsType, which fails at bind time if the id is absent
 * or the view has another type.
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


public class AuthSupplymentInfomationActivity_ViewBinding implements Unbinder {
  private AuthSupplymentInfomationActivity activity;

  @UiThread
  public AuthSupplymentInfomationActivity_ViewBinding(AuthSupplymentInfomationActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AuthSupplymentInfomationActivity_ViewBinding(AuthSupplymentInfomationActivity activity,
      View source) {
    this.activity = activity;

    activity.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
    activity.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthSupplymentInfomationActivity activity = this.activity;
    // Calling unbind twice is an error: the first call nulls the stored activity, so a second call
    // throws here instead of doing nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mBaseTitleBar = null;
    activity.mRecycleView = null;
  }
}
