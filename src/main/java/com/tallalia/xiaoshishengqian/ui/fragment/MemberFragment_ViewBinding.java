/*
 * Looks up MemberFragment's web view and refresh layout in a root view and stores them in the
 * fragment's fields. unbind clears those fields again. It must follow the constructor and may run
 * only once.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.CustomWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class MemberFragment_ViewBinding implements Unbinder {

    private MemberFragment target;

    @UiThread
    public MemberFragment_ViewBinding(MemberFragment target, View source) {
        this.target = target;
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", CustomWebView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberFragment target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.smartRefreshLayout = null;
    }
}
