/*
 * ButterKnife binding for HitDatabaseWaittingActivity that assigns its title bar, the two
 * countdown text views and the waiting image by id, and clears all four on unbind. Each lookup
 * requires the view to exist and to have the declared type, or construction fails with an
 * exception naming the field. The activity's timer later writes to tvTimeCount, so that field must
 * be bound before the countdown starts.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


public class HitDatabaseWaittingActivity_ViewBinding implements Unbinder {
  private HitDatabaseWaittingActivity target;

  @UiThread
  public HitDatabaseWaittingActivity_ViewBinding(HitDatabaseWaittingActivity target) {
    // With no explicit root, the views are looked up under the window's decor view, so the content
    // layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HitDatabaseWaittingActivity_ViewBinding(HitDatabaseWaittingActivity target, View source) {
    this.target = target;

    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'tvTimeCount'", TextView.class);
    target.tvTimeTips = Utils.findRequiredViewAsType(source, R.id.tv_time_tips, "field 'tvTimeTips'", TextView.class);
    target.ivActiveWaitting = Utils.findRequiredViewAsType(source, R.id.iv_active_waitting, "field 'ivActiveWaitting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HitDatabaseWaittingActivity target = this.target;
    // Unbind is valid once. After the first call the target is null, and a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is released first, and then each bound view field is set to
    // null.
    this.target = null;

    target.baseTitleBar = null;
    target.tvTimeCount = null;
    target.tvTimeTips = null;
    target.ivActiveWaitting = null;
  }
}
