/*
 * Assigns the tv_cancel view, found under a source view, to ShareMenuActivity's mTvCancel; the
 * source defaults to the window's decor view. unbind clears target first, so a second unbind
 * throws IllegalStateException.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;


public class ShareMenuActivity_ViewBinding implements Unbinder {
  private ShareMenuActivity target;

  @UiThread
  public ShareMenuActivity_ViewBinding(ShareMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareMenuActivity_ViewBinding(ShareMenuActivity target, View source) {
    this.target = target;

    // Throws if tv_cancel is missing or is not a TextView.
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
  }
}
