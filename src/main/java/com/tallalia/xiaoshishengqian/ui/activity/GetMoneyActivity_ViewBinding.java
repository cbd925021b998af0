/*
 * Binds sixteen view fields of GetMoneyActivity to views found by id, either in the activity
 * window or in a given root view, and unbind sets each of them back to null.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class GetMoneyActivity_ViewBinding implements Unbinder {
    private GetMoneyActivity target;

    @UiThread
    public GetMoneyActivity_ViewBinding(GetMoneyActivity target) {
        // The single-argument form searches the window's decor view, which holds the activity's
        // content once its layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GetMoneyActivity_ViewBinding(GetMoneyActivity target, View source) {
        this.target = target;
        // Each lookup uses butterknife's findRequiredViewAsType, which throws with the quoted
        // field name when the id is absent from source or the view has another class. A failure
        // part way leaves the earlier fields already assigned.
        target.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mBaseTitleBar'", BaseTitleBar.class);
        // Like CommProductListActivity_ViewBinding, this looks up R.id.recycleView,
        // R.id.smartRefreshLayout and R.id.baseTitleBar, so each activity's own layout must
        // contain those ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBtnWithdrawNow = Utils.findRequiredViewAsType(source, R.id.btn_withdraw_now, "field 'mBtnWithdrawNow'", Button.class);
        target.mClDataEmpty = Utils.findRequiredViewAsType(source, R.id.cl_data_empty, "field 'mClDataEmpty'", ConstraintLayout.class);
        target.mTvAmountWithdrawDes = Utils.findRequiredViewAsType(source, R.id.tv_amount_withdraw_des, "field 'mTvAmountWithdrawDes'", TextView.class);
        target.mTvAmountWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_amount_withdraw, "field 'mTvAmountWithdraw'", TextView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.clHasCredit = Utils.findRequiredViewAsType(source, R.id.cl_has_credit, "field 'clHasCredit'", ConstraintLayout.class);
        // groupPromoteCredit is a ConstraintLayout Group, whose visibility setting applies to
        // every view it references rather than to a view of its own.
        target.groupPromoteCredit = Utils.findRequiredViewAsType(source, R.id.group_promote_credit, "field 'groupPromoteCredit'", Group.class);
        target.btnPromoteCredit = Utils.findRequiredViewAsType(source, R.id.btn_promote_credit, "field 'btnPromoteCredit'", Button.class);
        target.tvWaitingTime = Utils.findRequiredViewAsType(source, R.id.tv_waiting_time, "field 'tvWaitingTime'", TextView.class);
        target.ivCreditWaiting = Utils.findRequiredViewAsType(source, R.id.iv_credit_waiting, "field 'ivCreditWaiting'", ImageView.class);
        target.tvActiveBottomTips = Utils.findRequiredViewAsType(source, R.id.tv_active_bottom_tips, "field 'tvActiveBottomTips'", TextView.class);
        target.tvActiveBottomSubtips = Utils.findRequiredViewAsType(source, R.id.tv_active_bottom_subtips, "field 'tvActiveBottomSubtips'", TextView.class);
        target.clCreditWaiting = Utils.findRequiredViewAsType(source, R.id.cl_credit_waiting, "field 'clCreditWaiting'", ConstraintLayout.class);
        target.clCreditHeader = Utils.findRequiredViewAsType(source, R.id.cl_credit_header, "field 'clCreditHeader'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GetMoneyActivity target = this.target;
        // A second unbind throws IllegalStateException because the first call already nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // These sixteen assignments mirror the lookups above one for one, dropping the activity's
        // references to its views after unbind.
        target.mBaseTitleBar = null;
        target.mRecyclerView = null;
        target.mBtnWithdrawNow = null;
        target.mClDataEmpty = null;
        target.mTvAmountWithdrawDes = null;
        target.mTvAmountWithdraw = null;
        target.mSmartRefreshLayout = null;
        target.clHasCredit = null;
        target.groupPromoteCredit = null;
        target.btnPromoteCredit = null;
        target.tvWaitingTime = null;
        target.ivCreditWaiting = null;
        target.tvActiveBottomTips = null;
        target.tvActiveBottomSubtips = null;
        target.clCreditWaiting = null;
        target.clCreditHeader = null;
    }
}
