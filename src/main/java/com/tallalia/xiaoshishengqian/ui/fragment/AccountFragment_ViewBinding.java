/*
 * Binds twelve views found under a root view to fields of an AccountFragment, and later clears
 * those fields again. The constructor looks up each view by id and assigns it to the fragment.
 * Calling unbind nulls the same fields and drops the fragment reference, so unbind can succeed
 * only once per instance.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Once it is null, the bindings count as cleared.
   */
  private AccountFragment target;

  /**
   * Each lookup throws IllegalStateException, naming the quoted field, if the id is missing under
   * source or the view is of another type. The layout must therefore contain all twelve ids.
   * Fields are written in the order shown, so a failure partway leaves the earlier fields already
   * set on the fragment.
   */
  @UiThread
  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    target.mIvIconUser = Utils.findRequiredViewAsType(source, R.id.iv_icon_user, "field 'mIvIconUser'", ImageView.class);
    target.mTvUserWelcomePalce = Utils.findRequiredViewAsType(source, R.id.tv_user_welcome_palce, "field 'mTvUserWelcomePalce'", TextView.class);
    target.mTvUserNamePlace = Utils.findRequiredViewAsType(source, R.id.tv_user_name_place, "field 'mTvUserNamePlace'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    target.mClLogin = Utils.findRequiredViewAsType(source, R.id.cl_login, "field 'mClLogin'", ConstraintLayout.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.mClUserHeader = Utils.findRequiredViewAsType(source, R.id.cl_user_header, "field 'mClUserHeader'", ConstraintLayout.class);
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'ivExit'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.recycleViewHeader = Utils.findRequiredViewAsType(source, R.id.recycleView_header, "field 'recycleViewHeader'", RecyclerView.class);
    target.ivVipEntry = Utils.findRequiredViewAsType(source, R.id.iv_vip_entry, "field 'ivVipEntry'", ImageView.class);
    target.tvVipExpiryTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_expiryTime, "field 'tvVipExpiryTime'", TextView.class);
  }

  /**
   * The fragment is copied to a local and this.target is cleared before any field is touched. A
   * second call therefore hits the null check and throws instead of clearing twice. Only the
   * fragment's references are dropped; the views themselves are left as they are.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIconUser = null;
    target.mTvUserWelcomePalce = null;
    target.mTvUserNamePlace = null;
    target.mRecycleView = null;
    target.mClLogin = null;
    target.smartRefresh = null;
    target.mClUserHeader = null;
    target.ivExit = null;
    target.ivVip = null;
    target.recycleViewHeader = null;
    target.ivVipEntry = null;
    target.tvVipExpiryTime = null;
  }
}
