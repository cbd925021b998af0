/*
 * Shows a store web page in a fragment and answers the page's script calls for a login token and
 * for saving or reading store items. initListener sets up the web view through initWebView.
 * initWebView installs a JsBridge, a page client that tracks the current URL and main-frame
 * failures, and a progress client. Script calls reach invoke, which stores the latest callbackId.
 * Answers go back at once, or arrive later through onMessageEvent and reuse that id. Tokens are
 * handed out only while isStorePage accepts the current page URL.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.service.GetSystemInfoService;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.view.CustomWebView;
import com.tallalia.xiaoshishengqian.view.WebViewProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.CacheStore;
import unnamed.JsBridge;
import unnamed.LoadingDialogUtils;
import unnamed.WeakHandlerFactory;
import unnamed.WebViewClientImpl;

@EventBusUtils.EventBusRegister
public class SelfMarketFragment extends BaseFragment implements JsBridge.Callback, WeakHandlerFactory.MessageCallback {

    @BindView(R.id.webview)
    CustomWebView webview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.titlebar_txt_title)
    TextView titlebarTxtTitle;

    /**
     * Callback id from the latest dqhJavascript call; each call overwrites it, and every later
     * answer, direct or by event, goes to whichever id was stored last.
     */
    private String callbackId;
    private WebViewProgressBar progressBar;
    /**
     * Set by onReceivedError for the main frame and reset in initViews, onPageStarted and onPageInvisible; while it is true,
     * onPageFinished skips the loadService call.
     */
    private boolean loadFailed = false;
    /**
     * Volatile so a write in onPageStarted is seen by reads in isStorePage, which invoke also
     * calls; it stays null until the first page starts, and then isStorePage returns false.
     */
    private volatile String currentPageUrl;

    public static SelfMarketFragment newInstance(Bundle bundle) {
        SelfMarketFragment fragment = new SelfMarketFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initViews() {

        loadFailed = false;
    }

    @Override
    public void hideLoading() {
        // Sets the force-load flag, loads the store URL again from the start and sets the title to
        // the shop tab label.
        setForceLoad(true);
        webview.loadUrl(getStoreUrl());
        titlebarTxtTitle.setText(AppConfig.TAB_SHOP);
    }

    /**
     * 获取店铺链接
     */
    public String getStoreUrl() {

        // Every occurrence of the segment is removed, so a path /xiaoshishengqian/shop becomes
        // /shop; a URL without it is returned unchanged.
        String storeUrl = H5Page.SELFSTORE_ADDRESS.getUrl();

        if (storeUrl.contains("/xiaoshishengqian")) {
            storeUrl = storeUrl.replace("/xiaoshishengqian", "");
        }

        return storeUrl;
    }

    /**
     * The page belongs to the store when its host equals the store host, ignoring case, and its
     * scheme matches the store's or is https. With a store on http, an https page at the same host
     * passes; a page at another host, or with no scheme, fails.
     */
    private boolean isStorePage() {
        String pageUrl = currentPageUrl;
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri store = Uri.parse(getStoreUrl());
        String storeHost = store.getHost();
        String pageScheme = page.getScheme();
        return storeHost != null && storeHost.equalsIgnoreCase(page.getHost())
                && pageScheme != null
                && (pageScheme.equalsIgnoreCase(store.getScheme()) || "https".equalsIgnoreCase(pageScheme));
    }

    @Override
    public void initView() {

        webview.setChangeStatusListener(new CustomWebView.ScrollChangeListener() {
            @Override
            public void onScrolled(int l) {
                // Uses the web view's own scroll offset, not the listener argument l.
                int y = webview.getScrollY();//获取webview滚动的Y值
                // Example: y = 40 shows the bar at alpha 0.4; at the top it is hidden with alpha
                // reset to 1, and past 100 it stays fully opaque.
                if (y <= 0) {
                    titleBar.setVisibility(View.GONE);
                    titleBar.setAlpha(1f);
                } else if ((y > 0) && (y <= 100)) {
                    //滚动距离在100以内时，标题栏透明度渐变
                    titleBar.setVisibility(View.VISIBLE);
                    float scale = (float) y / 100;
                    titleBar.setAlpha(scale);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.setAlpha(1f);
                }
            }
        });
    }

    @Override
    public void initListener() {
        //开始初始化界面
        setUserVisible(true);
        // The web view is configured and its first load is issued here, so webview must already be
        // bound.
        initWebView();
        smartRefreshLayout.setEnableLoadMore(false);
    }

    private void initWebView() {
        //设置跟js交互的方法
        webview.addJavascriptInterface(new JsBridge(this), "Android");
        WebSettings websettings = webview.getSettings();
        websettings.setGeolocationDatabasePath(activity.getFilesDir().getPath());
        websettings.setGeolocationEnabled(true);

        // 排版适应屏幕
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 以概览模式加载页面
        websettings.setLoadWithOverviewMode(true);

        webview.setWebViewClient(new WebViewClientImpl(webview, activity, webview.getList()) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracks the page now loading, so isStorePage judges token requests against this
                // page and not the previous one.
                currentPageUrl = url;
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The refresh indicator is stopped on every finish, failed or not.
                setRefreshComplete(smartRefreshLayout, true);

                if (!loadFailed) {
                    loadService.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }

                // Only main-frame errors mark the load as failed; a broken image or script still
                // lets the page count as loaded.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }
        });

        webview.loadUrl(getStoreUrl());

        // The progress bar is a full-width child of the web view, tinted with color_FF6D6A and
        // hidden until the first progress report.
        progressBar = webview.getProgressBar(activity);
        progressBar.getPaint().setColor(getResources().getColor(R.color.color_FF6D6A));
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);
        webview.addView(progressBar);
        webview.setWebChromeClient(new ProgressChromeClient());
    }

    //进度条的WebChromeClient
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values below 10 are raised to 10, so a report of 3 already shows a tenth of the bar.
            if (newProgress < 10) {
                newProgress = 10;
            }
            // At 100 the bar fills, the loading dialog closes, and the bar hides 200 ms later.
            // Below 100, the dialog and bar appear only while the bar is hidden, so repeated
            // reports do not reopen the dialog.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                LoadingDialogUtils.dismissDialog();
                WeakHandlerFactory.create(SelfMarketFragment.this).postDelayed(hideProgressRunnable, 200);
            } else if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
                LoadingDialogUtils.showDialog(activity);
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        loadFailed = false;
    }

    /**
     * Posted by ProgressChromeClient once a load completes; it reads progressBar, which
     * initWebView must have set.
     */
    private Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroyView() {
        // The web view is detached from its parent, emptied of children such as the progress bar,
        // and destroyed before the base onDestroyView runs. Nulling the field lets later null
        // checks skip it.
        if (webview != null) {
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }

        super.onDestroyView();
    }

    /**
     * For dqhJavascript, arg must hold at least three values: function name, parameters and
     * callback id; fewer makes the indexing throw. Any other name does nothing. An unknown
     * function name still stores callbackId. The result is always the empty string.
     */
    @Override
    public Object invoke(String name, String... arg) {
        switch (name) {
            case "dqhJavascript":
                String funName = arg[0];
                String params = arg[1];
                callbackId = arg[2];
                // Login state comes from CacheStore with false as default, so a missing key counts
                // as logged out.
                boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);

                switch (funName) { //根据js传入的方法名执行对应操作
                    case "dqhGetToken":   //获取token

                        if (isLogin) {   //登录了
                            // Off the store page the request is dropped and the page gets no
                            // answer.
                            if (!isStorePage()) {
                                break;
                            }
                            String token = null;
                            try {
                                // The token is URL-encoded as UTF-8 and handed over with the
                                // account name; a missing token encodes as an empty string.
                                token = URLEncoder.encode((String) CacheStore.getInstance().get("accessToken", ""), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String account = (String) CacheStore.getInstance().get("accountLogin", "");

                            if (!TextUtils.isEmpty(callbackId)) {
                                DeviceUtils.callWebFunction(webview, callbackId, token, account);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("source", funName);  //判断登录从哪里进来的
                            LoginActivity.startWithBundle(activity, bundle);
                        }

                        break;
                    case "setStoreItem":
                        if (isLogin) {
                            if (!TextUtils.isEmpty(params)) {
                                // setStoreItem and getStoreItem send the same intent to
                                // GetSystemInfoService, with action 5 and the page's params,
                                // differing only in the saveStoreItem flag; empty params send
                                // nothing.
                                Intent intent = new Intent(activity, GetSystemInfoService.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putBoolean("saveStoreItem", true);
                                mBundle.putString("storeItemParms", params);
                                intent.putExtras(mBundle);
                                intent.setAction("5");
                                // On API 26 and later the service is started as a foreground
                                // service; earlier versions use a plain start.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    activity.startForegroundService(intent);
                                } else {
                                    activity.startService(intent);
                                }
                            }
                        } else {
                            LoginActivity.start(activity);
                        }
                        break;
                    case "getStoreItem":
                        if (isLogin) {
                            if (!TextUtils.isEmpty(params)) {
                                Intent intent = new Intent(activity, GetSystemInfoService.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putBoolean("saveStoreItem", false);
                                mBundle.putString("storeItemParms", params);
                                intent.putExtras(mBundle);
                                intent.setAction("5");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    activity.startForegroundService(intent);
                                } else {
                                    activity.startService(intent);
                                }
                            }
                        } else {
                            LoginActivity.start(activity);
                        }
                        break;
                }
                break;
        }
        return "";
    }

    /**
     * EventBus 接收消息的方法
     *
     * @param event 接收到的对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        // Answers are delivered on the main thread to the last stored callbackId; when that id is
        // empty the answer is dropped.
        switch (event.getType()) {
            case "JS_GETTOKEN":
                boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                // Same login and store-page checks as dqhGetToken, but only the token is sent,
                // without the account name.
                if (isLogin && isStorePage()) {
                    String token = null;
                    try {
                        token = URLEncoder.encode((String) CacheStore.getInstance().get("accessToken", ""), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(callbackId)) {
                        DeviceUtils.callWebFunction(webview, callbackId, token);
                    }
                }
                break;
            case "SELF_STORE_GETITEM":
                // The event data is cast to String, so a payload of another type throws here.
                String res = (String) event.getData();
                if (!TextUtils.isEmpty(callbackId)) {
                    DeviceUtils.callWebFunction(webview, callbackId, res);
                }
                break;
        }
    }

    @Override
    public void handle(Message message) {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_fragment_selfmarket;
    }
}
