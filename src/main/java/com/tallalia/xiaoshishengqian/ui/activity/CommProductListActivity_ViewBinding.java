/*
 * Binds the activity's title bar, RecyclerView and SmartRefreshLayout fields to the views with the
 * matching ids; unbind clears them again.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class CommProductListActivity_ViewBinding implements Unbinder {
    private CommProductListActivity target;

    @UiThread
    public CommProductListActivity_ViewBinding(CommProductListActivity target) {
        // Without an explicit root, the lookups search the activity window's decor view, so the
        // content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommProductListActivity_ViewBinding(CommProductListActivity target, View source) {
        this.target = target;

        // A missing id or a view of another class fails here, with the quoted field name in the
        // error message.
        target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommProductListActivity target = this.target;
        // unbind works only once: target is cleared first, so a second call throws instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseTitleBar = null;
        target.mRecycleView = null;
        target.smartRefreshLayout = null;

    }
}
