/*
 * Hosts a web page in a CustomWebView and answers calls that the page's script makes through a
 * JsBridge named "Android". startWithOptions packs the URL, title and two flags into a bundle, and
 * initListener reads them back. hideLoading then runs initImmersionBar, which installs the clients
 * and settings, loads webviewUrl and adds the progress bar, so the extras must already be read by
 * then. Script requests reach invoke. Many of them answer later by calling the page function named
 * in callbackName, a field that every bridge call overwrites. File inputs go through a permission
 * request, camera or video capture and onActivityResult back to filePathCallback, and page titles
 * come back through the event bus to onMessageEvent.
 */
package com.tallalia.xiaoshishengqian.ui.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.JsonUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.BottomTabsBean;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.PayResult;
import com.tallalia.xiaoshishengqian.service.GetSystemInfoService;
import com.tallalia.xiaoshishengqian.ui.activity.AuthInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.CommProductListActivity;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.CustomWebView;
import com.tallalia.xiaoshishengqian.view.WebViewProgressBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseWebActivity;
import unnamed.CaptureHelper;
import unnamed.EventBusUtils;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.ApiEndpoint;
import unnamed.AppConfig;
import unnamed.ActivityStackManager;
import unnamed.PermissionType;
import unnamed.PermissionHelper;
import unnamed.JsBridge;
import unnamed.WebViewClientImpl;
import unnamed.ChannelUtils;
import unnamed.DeviceUtils;
import unnamed.WeakHandlerFactory;
import unnamed.KeyboardHeightObserver;
import unnamed.TaobaoTrade;
import unnamed.CacheStore;

@EventBusUtils.EventBusRegister
public class CommWebViewActivity extends BaseWebActivity implements JsBridge.Callback, WeakHandlerFactory.MessageCallback {

    /**
     * Bound from the layout by ButterKnife and set to null in onDestroy, which is why several late
     * callbacks check it before calling into the page.
     */
    @BindView(R.id.customWebView)
    CustomWebView mCustomWebView;
    @BindView(R.id.baseTitleBar)
    BaseTitleBar mBaseTitleBar;

    /**
     * webviewUrl stays the first URL for the activity's whole life, so the "refresh" action
     * reloads it rather than the page now shown; pageTitle is replaced by titles the page reports.
     */
    private String webviewUrl, pageTitle;
    /**
     * callbackName holds the page function from the latest dqhJavascript call, and each async
     * reply (token, payment result, stored item) goes to whatever name is current when the reply
     * arrives. A second bridge call made before a payment finishes therefore redirects that
     * payment's answer. interceptCallbackName is stored apart so that later calls don't change
     * where back presses go.
     */
    private String callbackName, interceptCallbackName;
    /**
     * withHeader adds the web view's extra headers to loads and raises the history size needed
     * before Back navigates instead of closing. updateTitle gates whether page titles replace the
     * title bar text.
     */
    private boolean withHeader, updateTitle;//判断是否需要设置头部
    /**
     * Holds the list returned by mCustomWebView.getList(); onBackPressed drops its last entry
     * after each back step.
     */
    private ArrayList<String> pageHistory;
    /**
     * Posted 200 ms after progress reaches 100, so a completed bar stays visible briefly before it
     * is hidden.
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * REQUEST_IMAGE is also the request code for the permission prompt, for photos and videos
     * alike.
     */
    public static final int REQUEST_IMAGE = 1;
    public static final int REQUEST_VIDEO = 2;
    /**
     * The camera writes its photo to this URI rather than returning it in the result intent, so
     * the value must survive until onActivityResult hands it to the page.
     */
    private Uri cameraImageUri;
    private String pendingTitle, pendingResultCode = "-1";
    private String currentUrl, loadedPageUrl;
    /**
     * Set in initListener and read when the progress bar is painted in initImmersionBar, so
     * initListener must run first.
     */
    private int titleColorRes;
    /**
     * JSON payload of the latest dqhJavascript call; which keys are read from it depends on the
     * flag.
     */
    private String storeItemParams = "";//H5桥接参数JSON
    /**
     * "1" means the page handles Back itself through interceptCallbackName. Page starts and load
     * errors reset it to "0", so a new or failed page never inherits a previous page's
     * interception.
     */
    private String interceptType = "0";//1：拦截原生状态栏 0：不拦截

    private static final String PAY_RESULT_PAGE_PATH = "/#/payResultPage?resultType=1&orderType=1";

    /**
     * Raw type because it holds either a ValueCallback<Uri> from openFileChooser or a
     * ValueCallback<Uri[]> from onShowFileChooser. Each pending callback must get exactly one
     * value and then be cleared, and null counts as a cancel, which lets the page open another
     * chooser.
     */
    private ValueCallback filePathCallback;

    private WebSettings settings;
    private WebViewClientImpl webViewClient;
    private WebViewProgressBar progressBar;

    /**
     * Loads without the extra headers and with title updates on; openNewWebView and gotoPage
     * "open" both use it.
     */
    public static void start(@NonNull Activity activity, @NonNull String webviewUrl, @Nullable String webviewTitle) {
        startWithOptions(activity, webviewUrl, webviewTitle, false, true);
    }

    /**
     * The bundle keys here must match the ones initListener reads; the activity is started through
     * ActivityStackManager with this bundle.
     */
    public static void startWithOptions(@NonNull Activity activity, @NonNull String webviewUrl, @Nullable String webviewTitle, boolean withHeader, boolean updateTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("webviewUrl", webviewUrl);
        bundle.putString("webviewTitle", webviewTitle);
        bundle.putBoolean("withHeader", withHeader);
        bundle.putBoolean("updateTitle", updateTitle);
        ActivityStackManager.getInstance().startActivity(activity, CommWebViewActivity.class, bundle);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_comm_web_view;
    }

    @Override
    public void initView() {
    }

    @Override
    public void hideLoading() {
        // The web view is set up here rather than in the empty initView, after the keyboard
        // observer is told to resize content.
        KeyboardHeightObserver.create(this).setResizeContent(true);
        initImmersionBar();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void initListener() {
        // Without extras the fields keep their Java defaults, so updateTitle becomes false there,
        // while a bundle that lacks only that key yields true.
        if (getIntent().getExtras() != null) {
            webviewUrl = getIntent().getExtras().getString("webviewUrl");
            pageTitle = getIntent().getExtras().getString("webviewTitle");
            withHeader = getIntent().getExtras().getBoolean("withHeader", false);
            updateTitle = getIntent().getExtras().getBoolean("updateTitle", true);
        }
        // The caller's title is shown first; page titles later replace it only when updateTitle is
        // true.
        mBaseTitleBar.setTitle(pageTitle)
                .setImmersionBar(immersionBar);
        titleColorRes = R.color.color_FF6D6A;
    }

    /**
     * Wires the web view: a client that tracks interception state and routes payment and tel:
     * URLs, the JS bridge, the settings, the first load, an overlay progress bar and the chrome
     * client.
     */
    private void initImmersionBar() {
        settings = mCustomWebView.getSettings();
        //当前页面堆栈
        pageHistory = mCustomWebView.getList();
        //自定义web交互
        webViewClient = new WebViewClientImpl(mCustomWebView, this, mCustomWebView.getList()) {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed load drops any interception, so Back isn't swallowed by a page whose
                // script never ran.
                interceptType = "0";
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button is shown only when the inherited pageAllowed flag is set and
                // the page has not asked to intercept navigation; loadedPageUrl records the last
                // finished URL.
                mBaseTitleBar.setCloseVisible(pageAllowed && !TextUtils.equals(interceptType, "1"));
                loadedPageUrl = url;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page starts without interception until its script calls
                // interceptNavigationBar again.
                interceptType = "0";
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is first offered to the Alipay PayTask interceptor. When the
                // interceptor takes a payment URL, it later supplies a return URL, and loading
                // that is posted to the UI thread because WebView methods must be called there.
                PayTask task = new PayTask(CommWebViewActivity.this);
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String returnUrl = result.getReturnUrl();
                        if (!TextUtils.isEmpty(returnUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(returnUrl);
                                }
                            });
                        }
                    }
                });
                // Phone links open the dialer and never load in the web view, whatever the
                // interceptor returned.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Because this always returns true, the WebView never navigates on its own: every
                // URL that the interceptor didn't take is loaded here explicitly.
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
                return true;
            }
        };
        mCustomWebView.setWebViewClient(webViewClient);
        // The bridge is built with this activity as its JsBridge.Callback, which is how script
        // calls reach invoke; the page sees it as window.Android.
        mCustomWebView.addJavascriptInterface(new JsBridge(this), "Android");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB cache limit.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);
        // Extra headers are sent only when withHeader is true; otherwise the header map passed is
        // null.
        mCustomWebView.loadUrl(webviewUrl, withHeader ? mCustomWebView.getWebviewHeader() : null);
        // The bar is added as a child of the web view, starts hidden, and is shown and advanced by
        // CommWebChromeClient.
        progressBar = mCustomWebView.getProgressBar(this);
        progressBar.getPaint().setColor(getResources().getColor(titleColorRes));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(View.GONE);
        mCustomWebView.addView(progressBar);
        //WebChromeClient
        mCustomWebView.setWebChromeClient(new CommWebChromeClient());
    }

    private void openChooserByMime(String mime) {
        if (mime.equals("image/*")) {
            applyStatusBar();
        } else if (mime.equals("video/*")) {
            openVideoCapture();
        } else if (null != filePathCallback) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Builds a .jpg path in the external storage root, named from
     * SystemClock.currentThreadTimeMillis() (the CPU time of this thread, not wall-clock time),
     * and starts the camera to write there.
     */
    private void applyStatusBar() {
        File imageStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(imageStorageDir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageStorageDir);
        }
        CaptureHelper.startCamera(this, cameraImageUri, REQUEST_IMAGE);
    }

    private void openVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks for high quality, and the limit caps recordings at 10 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    /**
     * Asks for camera and both storage permissions before any capture. A grant goes to
     * openChooserByMime with the type the page asked for; a denial cancels the pending chooser,
     * after first offering the settings dialog when needReSet is true.
     */
    private void requestChooserPermissions(String mimeType) {
        PermissionType[] permissionTypes;
        permissionTypes = new PermissionType[]{PermissionType.PERMISSION_CAMERA
                , PermissionType.PERMISSION_WRITE_STORAGE
                , PermissionType.PERMISSION_READ_STORAGE};
        PermissionHelper.requestPermissions(
                this,
                REQUEST_IMAGE,
                permissionTypes,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        openChooserByMime(mimeType);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, List<String> deniedPerms, Boolean needReSet) {
                        if (needReSet) {
                            PermissionHelper.showSettingsDialog(CommWebViewActivity.this, requestCode, perms);
                        }
                        // Answering null releases the page's file input so that it can be used
                        // again after the denial.
                        if (null != filePathCallback) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        if (null != filePathCallback) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                    }
                });
    }

    /**
     * Only the photo and video request codes are handled here; all other results go to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE || requestCode == REQUEST_VIDEO) {
            // The photo's URI comes from cameraImageUri, not from the intent. Above KITKAT the
            // callback takes a Uri array, as onShowFileChooser expects; otherwise it takes a
            // single Uri, as openFileChooser expects.
            if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
                        filePathCallback = null;
                    }
                } else {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(cameraImageUri);
                        filePathCallback = null;
                    }
                }
            } else if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO) {
                // The recorded video's URI comes from the result intent; a null URI leaves the
                // array null, which the page receives as a cancel.
                Uri videoUri = data.getData();
                Uri[] VideoUris = null;
                if (videoUri != null) {
                    VideoUris = new Uri[]{videoUri};
                }
                // The array form is used from LOLLIPOP, the level at which onShowFileChooser
                // exists; older levels get the single URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(VideoUris);//这里VideoUris为选中多个视频,实际只要单个值就行
                        filePathCallback = null;
                    }
                } else {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(videoUri);
                        filePathCallback = null;
                    }
                }
            } else {
                // A cancelled or failed capture still answers null so that the file input is
                // released.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches on action. "dqhJavascript" expects args of flag, JSON params and callback name;
     * "gotoPage" expects a target and, for "open", a URL; "action" expects a target. Early exits
     * on bad input return null; handled, unknown and fall-through cases all return "".
     */
    @Override
    public Object invoke(String action, String... args) {
        switch (action) {
            //Web交互
            case "dqhJavascript":
                // storeItemParams and callbackName are replaced before the flag is checked, so any
                // reply still pending from an earlier call now goes to this call's callback.
                String flag = args[0];
                storeItemParams = args[1];
                callbackName = args[2];
                HashMap<String, Object> dataMap = new HashMap<>();
                Bundle bundle = new Bundle();
                // The login state is read from CacheStore with false as the default, so a missing
                // entry counts as logged out.
                boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                switch (flag) {
                    // Both store-item flags hand the JSON to GetSystemInfoService with
                    // saveStoreItem set to true here and false for getStoreItem; a logged-out user
                    // gets the login screen instead. From Android O the service is started as a
                    // foreground service.
                    case "setStoreItem"://保存存储项
                        if (isLogin) {
                            //保存存储项
                            if (!TextUtils.isEmpty(storeItemParams)) {
                                Intent intent = new Intent(CommWebViewActivity.this, GetSystemInfoService.class);
                                bundle.putBoolean("saveStoreItem", true);
                                bundle.putString("storeItemParms", storeItemParams);
                                intent.putExtras(bundle);
                                intent.setAction("5");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(intent);
                                } else {
                                    startService(intent);
                                }
                            }
                        } else {
                            LoginActivity.start(this);
                        }
                        break;
                    // normalPay chains requestSdkParam, runSdkPay and postSdkPayResult, and the
                    // page finally receives "true" or "false" through callbackName.
                    case "normalPay":
                        if (TextUtils.isEmpty(storeItemParams)) {
                            return null;
                        }
                        String paySystem = JsonUtils.getJsonValue(storeItemParams, "paySystem");
                        String payToken = JsonUtils.getJsonValue(storeItemParams, "payToken");
                        requestSdkParam(paySystem, payToken);
                        break;
                    case "getStoreItem"://获取存储项
                        if (isLogin) {
                            //获取存储项
                            if (!TextUtils.isEmpty(storeItemParams)) {
                                Intent intent = new Intent(CommWebViewActivity.this, GetSystemInfoService.class);
                                bundle.putBoolean("saveStoreItem", false);
                                bundle.putString("storeItemParms", storeItemParams);
                                intent.putExtras(bundle);
                                intent.setAction("5");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(intent);
                                } else {
                                    startService(intent);
                                }
                            }
                        } else {
                            LoginActivity.start(this);
                        }
                        break;
                    // Forwards the params and callback name as JSON in a NOTIFY_H5_FROM_OUTSIDE
                    // event and closes this page, so another subscriber can answer the page
                    // function.
                    case "closeVipPage"://关闭会员页面
                        dataMap.put("parms", storeItemParams);
                        dataMap.put("callBackName", callbackName);
                        EventBusUtils.post(new EventBusBean("NOTIFY_H5_FROM_OUTSIDE", JsonUtils.toJson(dataMap)));
                        finish();
                        break;
                    // Outside debug mode this opens the native product list with productGroupType
                    // and returns null after closing; in debug mode it behaves like closeVipPage.
                    case "showProductList":
                        if (!AppConfig.FLAG_DEBUG_MODE) {
                            bundle.putString("productGroupType", JsonUtils.getJsonValue(storeItemParams, "productGroupType"));
                            startActivityWithBundle(this, CommProductListActivity.class, bundle);
                            finish();
                            return null;
                        } else {
                            dataMap.put("parms", storeItemParams);
                            dataMap.put("callBackName", callbackName);
                            EventBusUtils.post(new EventBusBean("NOTIFY_H5_FROM_OUTSIDE", JsonUtils.toJson(dataMap)));
                            finish();
                        }
                        break;
                    // toAlipay chains requestVipPay, runVipPay and postVipPayResult, keyed by
                    // paySystem alone.
                    case "toAlipay":
                        if (TextUtils.isEmpty(storeItemParams)) {
                            return null;
                        }
                        String _paySystem = JsonUtils.getJsonValue(storeItemParams, "paySystem");
                        requestVipPay(_paySystem);
                        break;
                    case "openNewWebView"://固定用webView打开新页面
                        String url = JsonUtils.getJsonValue(storeItemParams, "url");
                        StringBuilder builder = new StringBuilder(url);
                        if (builder.indexOf("?") != -1) {
                            builder.append("&source=");
                            builder.append("xssq");
                            builder.append("Android");
                        } else {
                            builder.append("?source=");
                            builder.append("xssq");
                            builder.append("Android");
                        }
                        start(this, builder.toString(), "");
                        break;
                    // Stores the page's interceptType and keeps its callback for Back. The close
                    // button is hidden for "1", and the change is posted with runOnUiThread
                    // because it touches a view.
                    case "interceptNavigationBar"://拦截原生状态栏
                        interceptType = JsonUtils.getJsonValue(storeItemParams, "interceptType");
                        interceptCallbackName = callbackName;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBaseTitleBar.setCloseVisible(!TextUtils.equals(interceptType, "1"));
                            }
                        });
                        break;
                    case "signOut"://退出登录
                        signOut();
                        break;
                    // Sends the access token, URL-encoded as UTF-8, together with accountLogin.
                    // UTF-8 is always supported, so the catch leaves token null only in theory. A
                    // logged-out user is sent to login with source set to this flag.
                    case "dqhGetToken"://获取Token
                        if (isLogin) {
                            String token = null;
                            try {
                                token = URLEncoder.encode((String) CacheStore.getInstance().get("accessToken", ""), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String accountLogin = (String) CacheStore.getInstance().get("accountLogin", "");
                            if (!TextUtils.isEmpty(callbackName)) {
                                DeviceUtils.callWebFunction(mCustomWebView, callbackName, token, accountLogin);
                            }
                        } else {
                            bundle.putString("source", flag);
                            LoginActivity.startWithBundle(this, bundle);
                        }

                        break;
                    // authTaobao and jumpTaobaoByUrl both read "url" from the params; an empty
                    // value shows a toast instead of opening TaobaoTrade.
                    case "authTaobao"://淘宝授权
                        String taobaoAuthUrl = JsonUtils.getJsonValue(storeItemParams, "url");
                        if (TextUtils.isEmpty(taobaoAuthUrl)) {
                            showToast("参数不合法，请稍后重试");
                        } else {
                            TaobaoTrade.getInstance().openTradePage(this, taobaoAuthUrl);
                        }
                        break;
                    case "jumpTaobaoByUrl"://通过链接跳转淘宝
                        String jumpTaobaoByUrl = JsonUtils.getJsonValue(storeItemParams, "url");
                        if (TextUtils.isEmpty(jumpTaobaoByUrl)) {
                            showToast("参数不合法，请稍后重试");
                        } else {
                            TaobaoTrade.getInstance()
                                    .openTradePageWithCallback(this, jumpTaobaoByUrl, new AlibcTradeCallback() {
                                        @Override
                                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                                        }

                                        @Override
                                        public void onFailure(int i, String s) {

                                        }
                                    });
                        }
                        break;
                    // productId must parse as an int and be at least 0. "12" opens
                    // AuthInformationActivity with productId 12 and return_switch_tab "loan-tab",
                    // then closes. "-1" does nothing and returns "", while "abc" or a missing
                    // value returns null.
                    case "toApplyForH5"://申请借款
                        if (TextUtils.isEmpty(storeItemParams)) {
                            return null;
                        }
                        String sProductId = JsonUtils.getJsonValue(storeItemParams, "productId");
                        if (TextUtils.isEmpty(sProductId)) {
                            return null;
                        }
                        int productId;
                        try {
                            productId = Integer.valueOf(sProductId);
                        } catch (Exception e) {
                            return null;
                        }
                        if (productId >= 0) {
                            bundle.putInt("productId", productId);
                            bundle.putString("return_switch_tab", "loan-tab");
                            startActivityWithBundle(this, AuthInformationActivity.class, bundle);
                            finish();
                        }
                        break;
                    // Returns the client's header values as one JSON object; deviceId falls back
                    // to DeviceUtils.getDeviceId() when none is cached.
                    case "getAppRequestHeader"://获取app的请求头信息
                        dataMap.put("clientType", "Android");
                        dataMap.put("deviceId", (String) CacheStore.getInstance().get("deviceId", DeviceUtils.getDeviceId()));
                        dataMap.put("currentVersion", DeviceUtils.getVersionName());
                        dataMap.put("clientCatalog", "xiaoshishengqian_app_01");
                        dataMap.put("channelCode", ChannelUtils.getChannel());
                        String headerString = JsonUtils.toJson(dataMap);
                        if (!TextUtils.isEmpty(callbackName)) {
                            DeviceUtils.callWebFunction(mCustomWebView, callbackName, headerString);
                        }
                        break;
                }
                break;
            case "gotoPage":
                String _target = args[0];
                switch (_target) {
                    // Unlike openNewWebView, this opens the URL as given, without a source
                    // parameter, and closes the current page.
                    case "open":
                        start(this, args[1], "");
                        finish();
                        break;
                    case "login":
                        LoginActivity.start(this);
                        finish();
                        break;
                    case "home":
                        // Without a cached tab list, the built-in three-tab JSON is used, so its
                        // first code, "index-tab", is stored in TAB_SWITCH_FROM_OUTTER before this
                        // page closes. An empty list returns null and the page stays open.
                        String topTabs = (String) CacheStore.getInstance().get("APP_BOTTOM_TABS", "[{\"code\":\"index-tab\",\"name\":\"会员\"},{\"code\":\"mall-tab\",\"name\":\"商城\"},{\"code\":\"mine-tab\",\"name\":\"我的\"}]");
                        List<BottomTabsBean> beans = (List) JsonUtils.fromJsonList(topTabs, BottomTabsBean.class);
                        if (null != beans && beans.size() != 0) {
                            CacheStore.getInstance().put("TAB_SWITCH_FROM_OUTTER", beans.get(0).getCode());
                            finish();
                        } else {
                            return null;
                        }
                        break;
                }
                break;
            case "action":
                String target = args[0];
                switch (target) {
                    case "close":
                        finish();
                        break;
                    case "refresh":
                        // Reloads the first URL this activity was started with, along with the
                        // headers when withHeader is true.
                        mCustomWebView.loadUrl(webviewUrl, withHeader ? mCustomWebView.getWebviewHeader() : null);
                        break;
                }
                break;
        }
        return "";
    }

    /**
     * 退出登录
     */
    private void signOut() {
        rememberUrlAlias(ApiEndpoint.ACCOUNT_LOGOUT);
        WeakHashMap<String, Object> parms = new WeakHashMap<>();
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.ACCOUNT_LOGOUT, parms, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String tag, String response, String message) {
                LoadingDialogUtils.dismissDialog();
                CacheStore.getInstance().clearLoginData();
                EventBusUtils.post(new EventBusBean("LOGOUT"));
                if (AppConfig.FLAG_ENABLED) {
                    Bundle bundle = new Bundle();
                    LoginActivity.startWithBundle(CommWebViewActivity.this, bundle);
                }
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                Bundle bundle = new Bundle();
                LoginActivity.startWithBundle(CommWebViewActivity.this, bundle);
            }

            @Override
            public void onError(String msg, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Takes the order string from the "data" field of the first callback argument, whereas
     * requestSdkParam reads the second argument; token expiry and errors produce no reply to the
     * page.
     */
    private void requestVipPay(String paySystem) {
        WeakHashMap<String, Object> parms = new WeakHashMap<>();
        parms.put("paySystem", paySystem);
        NetworkRequest.request(ApiEndpoint.VIP_PAY, parms, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String json, String response, String message) {
                String data = JsonUtils.getJsonValue(json, "data");
                runVipPay(data, paySystem);
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; true asks the SDK to
     * show its loading view. The "9000" status moves on to postVipPayResult from that worker
     * thread, and any other status tells the page "false" on the UI thread.
     */
    private void runVipPay(final String orderInfo, String paySystem) {
        Runnable payThread = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CommWebViewActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    postVipPayResult(resultInfo, paySystem);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("支付失败");
                            if (!TextUtils.isEmpty(callbackName) && null != mCustomWebView) {
                                DeviceUtils.callWebFunction(mCustomWebView, callbackName, String.valueOf(false));
                            }
                        }
                    });

                }
            }
        };
        new Thread(payThread).start();
    }


    /**
     * 获取支付订单信息
     */
    private void requestSdkParam(String paySystem, String payToken) {
        WeakHashMap<String, Object> parms = new WeakHashMap<>();
        parms.put("paySystem", paySystem);
        parms.put("payToken", payToken);
        NetworkRequest.request(ApiEndpoint.PAY_SDKPARAM, parms, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String tag, String response, String message) {
                //sdk内购参数
                String sdkInitData = JsonUtils.getJsonValue(response, "sdkInitData");
                runSdkPay(sdkInitData, payToken);
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    /**
     * 内购支付
     */
    private void runSdkPay(final String orderInfo, String payToken) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CommWebViewActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    postSdkPayResult(resultInfo, payToken);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("支付失败");
                            if (!TextUtils.isEmpty(callbackName) && null != mCustomWebView) {
                                DeviceUtils.callWebFunction(mCustomWebView, callbackName, String.valueOf(false));
                            }
                        }
                    });
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 上传会员支付结果
     */
    public void postVipPayResult(String bizContent, String paySystem) {
        WeakHashMap<String, Object> parms = new WeakHashMap<>();
        parms.put("paySystem", paySystem);
        parms.put("bizContent", bizContent);
        NetworkRequest.request(ApiEndpoint.VIP_POSTPAY, parms, Boolean.class, new NetworkRequest.RequestCallback<Boolean>() {
            @Override
            public void onSuccess(String tag, Boolean response, String message) {
                //通知H5支付结果
                if (response) {
                    showToast("支付成功");
                }
                if (!TextUtils.isEmpty(callbackName) && null != mCustomWebView) {
                    DeviceUtils.callWebFunction(mCustomWebView, callbackName, String.valueOf(response));
                }
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(String msg, int code) {
                if (!TextUtils.isEmpty(callbackName) && null != mCustomWebView) {
                    DeviceUtils.callWebFunction(mCustomWebView, callbackName, String.valueOf(false));
                }
            }
        });
    }

    /**
     * 上传内购支付结果
     */
    public void postSdkPayResult(String sdkCallbackData, String payToken) {
        WeakHashMap<String, Object> parms = new WeakHashMap<>();
        parms.put("sdkCallbackData", sdkCallbackData);
        parms.put("payToken", payToken);
        NetworkRequest.request(ApiEndpoint.PAY_RESULTBYSDKCALLBACK, parms, Boolean.class, new NetworkRequest.RequestCallback<Boolean>() {
            @Override
            public void onSuccess(String tag, Boolean response, String message) {
                //通知H5支付结果
                if (response) {
                    showToast("支付成功");
                }
                if (!TextUtils.isEmpty(callbackName) && null != mCustomWebView) {
                    DeviceUtils.callWebFunction(mCustomWebView, callbackName, String.valueOf(response));
                }
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    /**
     * With interceptType "1", Back only calls the page's intercept callback, and does nothing when
     * none was given. Otherwise, with withHeader set, the activity closes when there is no history
     * or the page list has at most 2 entries; for example, 3 entries mean goBack. Without headers
     * it closes only when it can't go back or the list is empty. Either way the last pageHistory
     * entry is then removed.
     */
    @Override
    public void onBackPressed() {
        switch (interceptType) {
            case "1":
                if (TextUtils.isEmpty(interceptCallbackName)) {
                    return;
                }
                DeviceUtils.callWebFunction(mCustomWebView, interceptCallbackName);
                break;
            default:
                if (withHeader) {
                    if (mCustomWebView == null || !mCustomWebView.canGoBack()) {
                        finish();
                    } else {
                        if (mCustomWebView.getList().size() <= 2) {
                            finish();
                        } else {
                            mCustomWebView.goBack();
                        }
                    }

                    if (pageHistory != null && pageHistory.size() > 0) {
                        pageHistory.remove(pageHistory.size() - 1);
                    }
                    return;
                }
                if (mCustomWebView == null || !mCustomWebView.canGoBack()) {
                    finish();
                } else {
                    if (mCustomWebView.getList().size() <= 0) {
                        finish();
                    } else {
                        mCustomWebView.goBack();
                    }
                }

                if (pageHistory != null && pageHistory.size() > 0) {
                    pageHistory.remove(pageHistory.size() - 1);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent before it is destroyed, and removeAllViews also
        // drops the progress bar. The field is nulled so that later callbacks which check it skip
        // the page.
        if (mCustomWebView != null) {
            ViewParent parent = mCustomWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mCustomWebView);
            }
            mCustomWebView.removeAllViews();
            mCustomWebView.destroy();
            mCustomWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Drives the progress bar, routes file inputs into the permission and capture flow, and sends
     * page titles over the event bus.
     */
    public class CommWebChromeClient extends WebChromeClient {

        //设置网页加载的进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values below 10 are raised to 10, so the bar shows some progress at once; for
            // example, 3 is drawn as 10.
            if (newProgress < 10) {
                newProgress = 10;
            }
            // At 100 the bar is filled and hideProgressTask runs 200 ms later; any lower value
            // makes a hidden bar visible again.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                WeakHandlerFactory.create(CommWebViewActivity.this).postDelayed(hideProgressTask, 200);
            } else if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = valueCallback;
            requestChooserPermissions(acceptType);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, WebChromeClient.FileChooserParams fileChooserParams) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = filePathCallbacks;
            String[] types = fileChooserParams.getAcceptTypes();
            requestChooserPermissions(types[0]);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title reaches onMessageEvent on the main thread instead of being set here
            // directly.
            EventBusUtils.post(new EventBusBean("TYPE_THIRDPAGE_TITLE", title));
        }
    }

    /**
     * Runs on the main thread and handles title updates, token requests and store-item results;
     * other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        switch (event.getType()) {
            case "TYPE_THIRDPAGE_TITLE"://页面标题更新
                pageTitle = (String) event.getData();
                applyPageTitle();
                break;
            case "JS_GETTOKEN":
                // Unlike the dqhGetToken bridge flag, this sends only the encoded token without
                // accountLogin and does nothing when logged out.
                boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                if (isLogin) {
                    String token = null;
                    try {
                        token = URLEncoder.encode((String) CacheStore.getInstance().get("accessToken", ""), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(callbackName)) {
                        DeviceUtils.callWebFunction(mCustomWebView, callbackName, token);
                    }
                }
                break;
            case "SELF_STORE_GETITEM":
                // The event's data string is passed unchanged to the page's current callback.
                String params = (String) event.getData();
                if (!TextUtils.isEmpty(callbackName)) {
                    DeviceUtils.callWebFunction(mCustomWebView, callbackName, params);
                }
                break;
        }
    }

    /**
     * Skips empty titles and titles that begin with "http", such as a bare page address. The title
     * bar changes only when updateTitle is true and the view still exists.
     */
    private void applyPageTitle() {
        if (TextUtils.isEmpty(pageTitle) || pageTitle.startsWith("http") || pageTitle.startsWith("https")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBaseTitleBar != null && updateTitle) {
                    mBaseTitleBar.setTitle(pageTitle);
                }
            }
        });
    }

    /**
     * Satisfies WeakHandlerFactory.MessageCallback; the body is empty, so any message delivered
     * here has no effect.
     */
    @Override
    public void handle(Message msg) {

    }
}
