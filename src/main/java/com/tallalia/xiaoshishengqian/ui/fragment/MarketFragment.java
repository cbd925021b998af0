/*
 * Shows a web page loaded from the H5Page.MEMBER_HUISHENG url plus "mall-tab" inside a
 * pull-to-refresh layout, with a progress bar and a loading dialog that follow page progress.
 * onCreateView binds the @BindView fields; initListener sets up the WebView and starts a load;
 * initView installs the refresh listener, which initViews then fires via autoRefresh. The
 * WebViewClient ends the refresh on finish or error and records main-frame failures in loadError,
 * which decides whether loadService shows content. Teardown detaches and destroys the WebView in
 * onDestroyView and onDestroy.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.CustomWebView;
import com.tallalia.xiaoshishengqian.view.WebViewProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.DeviceUtils;
import unnamed.H5Page;
import unnamed.JsBridge;
import unnamed.LoadingDialogUtils;
import unnamed.WeakHandlerFactory;
import unnamed.WebViewClientImpl;

public class MarketFragment extends BaseFragment implements JsBridge.Callback, WeakHandlerFactory.MessageCallback{

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.webview)
    CustomWebView webview;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.titlebar_txt_title)
    TextView titlebarTxtTitle;
    Unbinder unbinder;

    /**
     * Set by a failed main-frame request; while true, onPageFinished skips loadService. Reset in
     * initViews, onPageInvisible and on pull-to-refresh.
     */
    private boolean loadError = false;

    /**
     * A null bundle leaves the fragment with no arguments set at all.
     */
    public static MarketFragment newInstance(Bundle bundle) {
        MarketFragment fragment = new MarketFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * autoRefresh fires the OnRefreshListener set in initView, so that listener must already be
     * installed for this call to load anything. loadError is cleared first so the coming
     * onPageFinished can show content.
     */
    @Override
    public void initViews() {
        loadError = false;
        smartRefreshLayout.autoRefresh();
    }


    /**
     * Forces the next load through setForceLoad(true), reloads the same url with the WebView's
     * headers, and resets the title text to AppConfig.APP_NAME.
     */
    @Override
    public void hideLoading() {  //每次调用都重新加载商城页面
        setForceLoad(true);
        webview.loadUrl(H5Page.MEMBER_HUISHENG.getUrl() + "mall-tab", webview.getWebviewHeader());
        titlebarTxtTitle.setText(AppConfig.APP_NAME);
    }

    @Override
    public void initView() {
        // Each pull reloads the same url only when the network is up. Clearing loadError
        // beforehand lets a successful reload reveal content after an earlier failure.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {      //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (DeviceUtils.isNetworkAvailable()) {
                    loadError = false;
                    webview.loadUrl(H5Page.MEMBER_HUISHENG.getUrl() + "mall-tab", webview.getWebviewHeader());
                } else {
                    showToast(getResources().getString(R.string.net_error_check));
                    // With no network nothing is loaded, so the refresh is ended here as
                    // unsuccessful; otherwise the spinner would keep running.
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * Returns the layout resource id.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.layout_fragment_market;
    }

    @Override
    public void initListener() {
        setUserVisible(true);
        setupWebView();
    }

    private void setupWebView() {
        // Pages can reach the JsBridge through the JavaScript name "Android". This fragment is its
        // callback.
        webview.addJavascriptInterface(new JsBridge(this), "Android");
        WebSettings settings = webview.getSettings();
        // Geolocation storage is placed in the app's files directory before geolocation is
        // switched on.
        settings.setGeolocationDatabasePath(activity.getFilesDir().getPath());
        settings.setGeolocationEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        // Wraps WebViewClientImpl and calls super in both overrides before adding the refresh and
        // error handling.
        webview.setWebViewClient(new WebViewClientImpl(webview, activity, webview.getList()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The refresh is always ended on finish. Content is shown only if no main-frame
                // error was recorded during this load.
                setRefreshComplete(smartRefreshLayout, true);
                if (!loadError) {
                    loadService.showContent();
                }
            }

            // This overload also fires for failed subresources; only a main-frame failure sets
            // loadError.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }
        });
        // Starts the first load here, so the page begins loading as soon as setup runs, even
        // before any pull-to-refresh.
        webview.loadUrl(H5Page.MEMBER_HUISHENG.getUrl() + "mall-tab", webview.getWebviewHeader());
        //配置进度
        progressBar = webview.getProgressBar(activity);
        progressBar.getPaint().setColor(getResources().getColor(R.color.color_FF6D6A));
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);
        webview.addView(progressBar);
        webview.setWebChromeClient(new ProgressChromeClient());
    }

    private WebViewProgressBar progressBar;
    /**
     * Posted with a 200 ms delay once progress reaches 100, so the full bar stays visible briefly
     * before it is hidden.
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    public class ProgressChromeClient extends WebChromeClient {
        /**
         * Values below 10 are raised to 10, so a reported 3 is shown as 10. At 30 with the bar
         * hidden, the bar and the loading dialog are shown. At 60 the bar is already visible, so
         * only its value changes. At 100 the dialog is dismissed and hiding is scheduled.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //进度最少显示10
            if (newProgress < 10) newProgress = 10;

            if (newProgress == 100) {
                progressBar.setProgress(100);
                LoadingDialogUtils.dismissDialog();
                WeakHandlerFactory.create(MarketFragment.this).postDelayed(hideProgressTask, 200);
            } else {
                // Visibility acts as a per-load flag: the dialog is shown only when a hidden bar
                // becomes visible, not on every progress step.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    LoadingDialogUtils.showDialog(activity);
                }
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The WebView is detached from its parent before destroy, and unbind then nulls webview and
     * the other bound fields. unbind throws if the bindings were already cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webview != null) {
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.removeAllViews();
            webview.destroy();
        }
        unbinder.unbind();
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        // Pending refreshes are ended unless this is still the first load. loadError is cleared so
        // the next load starts without a stale error.
        if (!isFirstLoad() && smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        loadError = false;
    }

    /**
     * The null checks matter because, if onDestroyView has already run, unbind has nulled webview
     * and smartRefreshLayout. This block then does nothing for them.
     */
    @Override
    public void onDestroy() {
        if (webview != null) {
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        super.onDestroy();
    }

    @Override
    public void handle(Message message) {

    }

    /**
     * Returns null for every tag and set of params.
     */
    @Override
    public Object invoke(String tag, String... params) {
        return null;
    }
}
