/*
 * Fills twelve view fields of a MoneyFragment from a root view: title bar, tabs, list, apply
 * button, empty-state layout, amount and credit text views, and the refresh and coordinator
 * layouts. The constructor does every lookup at once on the UI thread. unbind, allowed only once,
 * drops the fragment and nulls the same fields.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.GradientTextView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class MoneyFragment_ViewBinding implements Unbinder {

    private MoneyFragment target;

    @UiThread
    public MoneyFragment_ViewBinding(MoneyFragment target, View source) {
        this.target = target;
        // Each lookup fails at once if the id is missing from source or the view is not of the
        // given class, and the quoted field name labels that error. So a layout without
        // btn_apply_now stops binding at that line, before the fields after it are set.
        target.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBtnApplyNow = Utils.findRequiredViewAsType(source, R.id.btn_apply_now, "field 'mBtnApplyNow'", Button.class);
        target.mClDataEmpty = Utils.findRequiredViewAsType(source, R.id.cl_data_empty, "field 'mClDataEmpty'", ConstraintLayout.class);
        target.mTvAmountWithdrawDes = Utils.findRequiredViewAsType(source, R.id.tv_amount_withdraw_des, "field 'mTvAmountWithdrawDes'", TextView.class);
        target.mTvAmountWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_amount_withdraw, "field 'mTvAmountWithdraw'", TextView.class);
        target.mTvCreditHeaderTopSuggest = Utils.findRequiredViewAsType(source, R.id.tv_credit_header_top_suggest, "field 'mTvCreditHeaderTopSuggest'", GradientTextView.class);
        target.mTvCreditAmount = Utils.findRequiredViewAsType(source, R.id.tv_credit_amount, "field 'mTvCreditAmount'", TextView.class);
        target.mTvCreditCount = Utils.findRequiredViewAsType(source, R.id.tv_credit_count, "field 'mTvCreditCount'", TextView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mCoordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'mCoordinatorlayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoneyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call is caught by the check above
        // instead of nulling the fields twice.
        this.target = null;

        // This list must match the constructor one for one; a field that is bound but not cleared
        // here keeps its view referenced by the fragment.
        target.mBaseTitleBar = null;
        target.mTablayout = null;
        target.mRecyclerView = null;
        target.mBtnApplyNow = null;
        target.mClDataEmpty = null;
        target.mTvAmountWithdrawDes = null;
        target.mTvAmountWithdraw = null;
        target.mTvCreditHeaderTopSuggest = null;
        target.mTvCreditAmount = null;
        target.mTvCreditCount = null;
        target.mSmartRefreshLayout = null;
        target.mCoordinatorlayout = null;
    }
}
