/*
 * Fills SelfMarketFragment's web view, refresh layout, title bar and title text fields from a root
 * view. unbind clears them again and may run only once per binding.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.CustomWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public class SelfMarketFragment_ViewBinding implements Unbinder {

    private SelfMarketFragment target;

    @UiThread
    public SelfMarketFragment_ViewBinding(SelfMarketFragment target, View source) {
        this.target = target;
        // Every id here must exist in the fragment's layout with the given type, or the lookup
        // fails and names the field. The fragment's scroll listener and title setter rely on
        // titleBar and titlebarTxtTitle being set.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", CustomWebView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
        target.titlebarTxtTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_txt_title, "field 'titlebarTxtTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelfMarketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.smartRefreshLayout = null;
        target.titleBar = null;
        target.titlebarTxtTitle = null;
    }
}
