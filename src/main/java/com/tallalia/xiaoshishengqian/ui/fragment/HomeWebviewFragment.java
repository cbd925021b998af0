/*
 * Shows a web page under a title bar with pull-to-refresh. loadPage builds the address, falling
 * back to the H5Page.MEMBER_HUISHENG URL with h5-tab appended, and loads it with the web view's
 * headers. The page is loaded from initViews, from every hideLoading call, and on a pull-down when
 * the network is available. When a page finishes, the refresh ends, the content is shown and any
 * non-empty page title replaces the title bar text. Page scripts reach this fragment through a
 * JsBridge, whose invoke callback returns null.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.CustomWebView;

import butterknife.BindView;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.DeviceUtils;
import unnamed.H5Page;
import unnamed.JsBridge;
import unnamed.WebViewClientImpl;

/**
 * H5 tab：带标题栏的H5页面(服务端下发的全流程地址h5WholeProcessUrl)，下拉刷新重新加载
 */
public class HomeWebviewFragment extends BaseFragment implements JsBridge.Callback {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.webview)
    CustomWebView webview;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home_webview;
    }

    @Override
    public void initView() {
        // 白色标题栏上用深色字体
        baseTitleBar.setImmersionBar(immersionBar.statusBarDarkFont(true, 0.1f)).setTitle(AppConfig.APP_NAME);
        // Only pull-down refresh is used; load-more is turned off.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {      //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Offline, the page is not reloaded; a toast is shown and finishRefresh(false)
                // ends the spinner as a failed refresh.
                if (DeviceUtils.isNetworkAvailable()) {
                    loadPage();
                } else {
                    showToast(getResources().getString(R.string.net_error_check));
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
                // Ends the refresh after any page load, whether a pull-down started it or not.
                setRefreshComplete(mSmartRefreshLayout, false);
                loadService.showContent();
                // An empty page title keeps the app name set in initView.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    baseTitleBar.setTitle(view.getTitle());
                }
            }
        });
    }

    /**
     * 每次显示都重新加载页面
     */
    @Override
    public void hideLoading() {
        // Force-load is set before reloading, so each call reloads the page.
        setForceLoad(true);
        loadPage();
    }

    @Override
    protected void initViews() {
        loadPage();
    }

    private void loadPage() {
        String url = AppConfig.EMPTY_STRING;
        // When the starting address is empty, the member page URL with h5-tab appended is used.
        if (TextUtils.isEmpty(url)) {
            url = H5Page.MEMBER_HUISHENG.getUrl() + "h5-tab";
        }
        webview.loadUrl(url, webview.getWebviewHeader());
    }

    @Override
    public void onDestroyView() {
        if (webview != null) {
            // The web view is detached from its parent before destroy() and before
            // super.onDestroyView runs.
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
        // Returns null for any method name and arguments.
        return null;
    }
}
