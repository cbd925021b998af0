/*
 * Shows the member H5 page in a WebView inside a pull-to-refresh layout that has load-more turned
 * off. The page loads in initViews and reloads on every hideLoading call and on a pull when the
 * network is up. onPageFinished ends the refresh and shows the content state. A JsBridge bound to
 * this fragment is exposed to page scripts, and onDestroyView destroys the WebView before the base
 * class runs.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.CustomWebView;

import butterknife.BindView;
import unnamed.BaseFragment;
import unnamed.DeviceUtils;
import unnamed.H5Page;
import unnamed.JsBridge;
import unnamed.WebViewClientImpl;

/**
 * 会员tab：会员H5页面，下拉刷新重新加载
 */
public class MemberFragment extends BaseFragment implements JsBridge.Callback {

    @BindView(R.id.webview)
    CustomWebView webview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    public void initView() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {      //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (DeviceUtils.isNetworkAvailable()) {
                    loadPage();
                } else {
                    showToast(getResources().getString(R.string.net_error_check));
                    // Offline, nothing is loaded, so the spinner must be stopped here as failed.
                    // Online pulls are closed only by onPageFinished.
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    @Override
    public void initListener() {
        setUserVisible(true);
        // 页面脚本以window.Android调用
        webview.addJavascriptInterface(new JsBridge(this), "Android");
        webview.setWebViewClient(new WebViewClientImpl(webview, activity, webview.getList()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is where a successful pull ends, because the refresh listener does not stop
                // the spinner after calling loadPage.
                setRefreshComplete(smartRefreshLayout, false);
                loadService.showContent();
            }
        });
    }

    /**
     * 每次显示都重新加载会员页面
     */
    @Override
    public void hideLoading() {
        setForceLoad(true);
        loadPage();
    }

    @Override
    protected void initViews() {
        loadPage();
    }

    private void loadPage() {
        // "vip-tab" is appended directly to the member URL with no separator added, and the
        // WebView's own headers go with the request.
        webview.loadUrl(H5Page.MEMBER_HUISHENG.getUrl() + "vip-tab", webview.getWebviewHeader());
    }

    @Override
    public void onDestroyView() {
        if (webview != null) {
            // The WebView is removed from its parent before destroy, so a destroyed view is not
            // left in the hierarchy.
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.removeAllViews();
            webview.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public Object invoke(String method, String... args) {
        // Any method name the page calls through the bridge returns null here and has no effect.
        return null;
    }
}
