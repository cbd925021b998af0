/*
 * Binds the title bar, the RecyclerView and the confirm button of AuthBaseInformationActivity to
 * its fields by id, and nulls them on unbind. The one-argument constructor searches the activity
 * window's decor view; the other searches a given root.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


public class AuthBaseInformationActivity_ViewBinding implements Unbinder {
  private AuthBaseInformationActivity target;

  @UiThread
  public AuthBaseInformationActivity_ViewBinding(AuthBaseInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthBaseInformationActivity_ViewBinding(AuthBaseInformationActivity target,
      View source) {
    this.target = target;

    // Any of these ids missing from the layout, or bound to a view of another type, throws here,
    // naming the field in the message.
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthBaseInformationActivity target = this.target;
    // Guards against a double unbind: target is nulled on the first call, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled after target is cleared, using the local copy, so the activity keeps
    // no references to views once it is unbound.
    target.baseTitleBar = null;
    target.recycleView = null;
    target.btnConfirm = null;
  }
}
