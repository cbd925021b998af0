/*
 * A WebView subclass that applies a fixed set of WebSettings when it is constructed. On devices
 * below API 17 it replaces the platform's addJavascriptInterface with a bridge built on prompt().
 * Objects registered there are kept in jsInterfaces. When a page title arrives, the chrome client
 * calls loadBridgeUrl, which builds and caches a javascript: URL defining window.<name> stubs;
 * each stub sends a JSON description of its call through prompt(). onJsPrompt passes those
 * messages to handleJsPrompt, which converts the arguments using the parameter types recorded
 * while the script was built, calls the Java method by reflection and confirms the prompt with the
 * result. From API 17 on, interfaces go straight to the system. Scroll offsets go to an optional
 * listener, and a helper builds request headers from cached device and session values.
 */
package com.tallalia.xiaoshishengqian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheStore;
import unnamed.DeviceUtils;

public class CustomWebView extends WebView {

    private static final boolean DEBUG = false;

    /** Prompt message prefix for JS-Java bridge calls */
    private static final String BRIDGE_PREFIX = "Android:";

    /** JS method argument prefix */
    private static final String ARG_PREFIX = "arg";
    /**
     * Keys of the JSON object that each generated stub sends and handleJsPrompt reads back: the
     * target object's name, the method name and the argument array.
     */
    private static final String OBJ_KEY = "obj";
    private static final String FUNC_KEY = "func";
    private static final String ARGS_KEY = "args";

    /** Methods excluded from JS interface exposure */
    private static final String[] EXCLUDED_METHODS = {
            "getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait"
    };

    /**
     * Receives only the vertical scroll offset from onScrollChanged; it is set through
     * setChangeStatusListener and may be null.
     */
    public ScrollChangeListener scrollChangeListener;
    private FileChooserListener fileChooserListener;
    private WebViewProgressBar progressBar;
    /**
     * Exposed through getList; nothing in this class adds to it.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Maps object name to method name to parameter types. It is filled while the bridge script is
     * built and read by handleJsPrompt and getParamTypes, so a prompt for an object whose script
     * has not been built finds no entry. Because the key is the method name alone, an overloaded
     * method keeps only the types of whichever overload getMethods returns last.
     */
    private Map<String, Map<String, List<Class>>> jsMethodParams = new HashMap<>();
    /**
     * Objects registered below API 17, keyed by their JavaScript name; registering the same name
     * again replaces the earlier object.
     */
    private HashMap<String, Object> jsInterfaces = new HashMap<>();
    private final Context context;
    private CustomChromeClient chromeClient;
    private View customView;
    private String baseUrl;
    private Handler handler;
    /**
     * The last built javascript: URL. It is reset to null on each new registration so that the
     * next loadBridgeUrl rebuilds it and includes the new object.
     */
    private String cachedScript = null;

    private WebView webView = this;

    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(GONE);
        }
    };

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = new WeakReference<>(context).get();
        initWebView();
    }

    /**
     * Returns the stored bar when there is one; otherwise it builds a new bar for the given
     * context and does not store it in the field.
     */
    public WebViewProgressBar getProgressBar(Context context) {
        if (progressBar != null) {
            return progressBar;
        }
        return new WebViewProgressBar(context);
    }

    public ArrayList<String> getList() {
        return list;
    }

    /**
     * Configure security and JS interface settings
     */
    public void setup() {
        // Runs first in initWebView, so these restrictions are in place before any other setting
        // is applied.
        applySecuritySettings();
        removeLegacyJsInterfaces();
    }

    /**
     * Apply security-related WebSettings
     */
    private void applySecuritySettings() {
        getSettings().setSavePassword(false);
        // The two file-URL access setters only exist from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * Called from the chrome client's onReceivedTitle. A title arrives for each loaded page, so
     * the bridge script is injected again on every page.
     */
    public void onTitleReceived(WebView view) {
        if (view instanceof CustomWebView) {
            loadBridgeUrl();
        }
    }

    public void loadBridgeUrl() {
        // Reuses the cached URL once it is built; only the first call after a registration pays
        // for reflection and string building.
        if (!TextUtils.isEmpty(cachedScript)) {
            loadUrl(cachedScript);
            return;
        }
        cachedScript = buildBridgeScript();
        // 没有需要注入的对象时（API 17 起由系统的 addJavascriptInterface 注入）脚本为空，不加载
        if (!TextUtils.isEmpty(cachedScript)) {
            loadUrl(cachedScript);
        }
    }

    /**
     * Returns null when nothing is registered, which is always the case from API 17 on because
     * addJavascriptInterface then bypasses jsInterfaces. Each object's block is added inside one
     * immediately invoked function.
     */
    private String buildBridgeScript() {
        if (jsInterfaces.size() == 0) {
            return null;
        }
        Iterator iterator = jsInterfaces.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:(function JsAddJavascriptInterface_(){");
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                String objName = entry.getKey();
                Object obj = entry.getValue();
                // A fresh per-object map replaces whatever an earlier build recorded for that
                // name.
                jsMethodParams.put(objName, new HashMap<>());
                appendJsMethods(objName, obj, builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append("})()");
        return builder.toString();
    }

    /**
     * Example: for an object named "app" with a public method String getToken(String key), this
     * appends if(typeof(window.app)!='undefined'){}else { window.app={ getToken:function(arg0) {
     * return prompt('Android:'+JSON.stringify({obj:'app',func:'getToken',args:[arg0]})); }, };}.
     * An already defined window property is left untouched.
     */
    private void appendJsMethods(String objName, Object obj, StringBuilder builder) {
        if (TextUtils.isEmpty(objName) || obj == null || builder == null) {
            return;
        }
        Class<?> objClass = obj.getClass();
        builder.append("if(typeof(window.");
        builder.append(objName);
        builder.append(")!='undefined'){");
        builder.append("}else {");
        builder.append("    window.");
        builder.append(objName);
        builder.append("={");

        // getMethods lists every public method, inherited ones included. Any method whose name is
        // in EXCLUDED_METHODS is skipped, whatever its parameters.
        for (Method method : objClass.getMethods()) {
            String methodName = method.getName();
            if (isExcludedMethod(methodName)) {
                continue;
            }
            builder.append("        ");
            builder.append(methodName);
            builder.append(":function(");
            int argCount = method.getParameterTypes().length;
            // retrieve method param type collection
            List<Class> paramsList = new ArrayList<>();
            for (Class clazz : method.getParameterTypes()) {
                paramsList.add(clazz);
            }
            // The recorded types are what later lets handleJsPrompt turn the JSON arguments into
            // matching Java values.
            jsMethodParams.get(objName).put(methodName, paramsList);
            // Writes the parameter list arg0 … arg(n-1); a method with no parameters gets an empty
            // list. The same names are repeated below inside the args array.
            if (argCount > 0) {
                int max = argCount - 1;
                for (int i = 0; i < max; ++i) {
                    builder.append(ARG_PREFIX);
                    builder.append(i);
                    builder.append(",");
                }
                builder.append(ARG_PREFIX);
                builder.append(max);
            }
            builder.append(") {");
            // Non-void methods hand the prompt's string result back to JavaScript; void ones
            // discard it.
            if (method.getReturnType() != void.class) {
                builder.append("            return ");
                builder.append("prompt('");
                builder.append(BRIDGE_PREFIX);
                builder.append("'+");
            } else {
                builder.append("            prompt('");
                builder.append(BRIDGE_PREFIX);
                builder.append("'+");
            }
            builder.append("JSON.stringify({");
            builder.append(OBJ_KEY);
            builder.append(":'");
            builder.append(objName);
            builder.append("',");
            builder.append(FUNC_KEY);
            builder.append(":'");
            builder.append(methodName);
            builder.append("',");
            builder.append(ARGS_KEY);
            builder.append(":[");

            if (argCount > 0) {
                int max = argCount - 1;
                for (int i = 0; i < max; ++i) {
                    builder.append(ARG_PREFIX);
                    builder.append(i);
                    builder.append(",");
                }
                builder.append(ARG_PREFIX);
                builder.append(max);
            }
            builder.append("]})");
            builder.append(");");
            builder.append("        }, ");
        }
        builder.append("    };");
        builder.append("}");
    }

    private boolean isExcludedMethod(String methodName) {
        for (String excluded : EXCLUDED_METHODS) {
            if (excluded.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only for messages without the bridge prefix, so the chrome client falls back
     * to default prompt handling. Every bridge message returns true: if parsing or invocation
     * fails, the prompt is cancelled and the page's prompt() call returns null.
     */
    public boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (!message.startsWith(BRIDGE_PREFIX)) {
            return false;
        }
        // The text after the prefix is the JSON payload written by the generated stub.
        String methodName = message.substring(BRIDGE_PREFIX.length());
        try {
            JSONObject jsonObject = new JSONObject(methodName);
            String objName = jsonObject.getString(OBJ_KEY);
            String funcName = jsonObject.getString(FUNC_KEY);
            JSONArray argsArray = jsonObject.getJSONArray(ARGS_KEY);

            // Only String, boolean/Boolean and int/Integer parameters are converted; a slot of any
            // other type stays null. Example: args ["abc", true] for (String, boolean) becomes
            // {"abc", Boolean.TRUE}.
            Object[] objects = null;
            if (argsArray != null) {
                int length = argsArray.length();
                if (length > 0) {
                    objects = new Object[length];
                    // An unknown object or method, or more arguments than recorded types, throws
                    // here. The catch below handles it and the prompt is cancelled.
                    List<Class> paramsList = jsMethodParams.get(objName).get(funcName);
                    for (int i = 0; i < length; ++i) {
                        if (paramsList.get(i).getSimpleName().equals(String.class.getSimpleName())) {
                            objects[i] = argsArray.getString(i);
                        } else if (paramsList.get(i).getSimpleName().equals(Boolean.class.getSimpleName()) || paramsList.get(i) == boolean.class) {
                            objects[i] = argsArray.getBoolean(i);
                        } else if (paramsList.get(i).getSimpleName().equals(Integer.class.getSimpleName()) || paramsList.get(i) == int.class) {
                            objects[i] = argsArray.getInt(i);
                        }
                    }
                }
            }

            // invokeJsMethod confirms the prompt on success; on false, control falls through to
            // the cancel below.
            if (invokeJsMethod(result, objName, funcName, objects)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.cancel();
        return true;
    }

    /**
     * Uses the recorded types to look up the Method when there are arguments; with no arguments
     * the null type array selects the zero-parameter overload. Returns false, after cancelling, if
     * the object or method was never recorded or if the lookup or call throws, including
     * exceptions thrown by the target method itself.
     */
    private boolean invokeJsMethod(JsPromptResult result, String objName, String funcName, Object[] args) {
        boolean success = true;
        String resultStr;
        Class<?>[] cls = null;
        Object retValue = null;

        Object interfaceObj = jsInterfaces.get(objName);
        Map<String, List<Class>> registeredMethods = jsMethodParams.get(objName);
        if (interfaceObj == null || registeredMethods == null || !registeredMethods.containsKey(funcName)) {
            result.cancel();
            return false;
        }
        int length = 0;
        if (args != null) {
            length = args.length;
        }
        if (length > 0) {
            cls = getParamTypes(objName, funcName);
        }
        try {
            Method method = interfaceObj.getClass().getMethod(funcName, cls);
            retValue = method.invoke(interfaceObj, args);
            // Method.invoke yields null for void methods, so the null check covers void; a method
            // that returns null also yields an empty string.
            boolean isReturnVoid = retValue == null || retValue.getClass() == void.class;
            resultStr = isReturnVoid ? "" : retValue.toString();
            result.confirm(resultStr);
        } catch (NoSuchMethodException e) {
            success = false;
            e.printStackTrace();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        if (!success) {
            result.cancel();
        }
        return success;
    }

    /**
     * Copies the recorded parameter list into the array form that getMethod needs.
     */
    private Class<?>[] getParamTypes(String objName, String funName) {
        Class<?>[] cls = null;
        if (objName != null && funName != null) {
            List<Class> paramsList = jsMethodParams.get(objName).get(funName);
            cls = new Class<?>[paramsList.size()];
            paramsList.toArray(cls);
        }
        return cls;
    }

    private void initWebView() {
        setup();
        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextZoom(100);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        requestFocusFromTouch();
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        // The standard cache mode is used on the basis of the network connection status
        webSettings.setCacheMode(DeviceUtils.isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setAppCacheEnabled(true);
        // The app cache and the database are placed in the app-private directories "cache" and
        // "database".
        webSettings.setAppCachePath(App.getApplicationInstance().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(App.getApplicationInstance().getDir("database", Context.MODE_PRIVATE).getPath());
        // Prompt and title events pass through this client, so below API 17 the bridge works only
        // while this client is installed.
        chromeClient = new CustomChromeClient();
        this.setWebChromeClient(chromeClient); // Set the Chrome Client
        this.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));

        // Images load automatically only on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Open downloads in an external viewer
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Each download URL is handed to whichever app handles ACTION_VIEW for it, started
                // from the context given to the constructor.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Checks if is honeycomb.
     */
    private boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Checks if the API level is 17 or later (Android 4.2).
     */
    private boolean isApi17OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Removes the built-in legacy JS interfaces on API 11 to 16.
     */
    @SuppressLint("NewApi")
    private boolean removeLegacyJsInterfaces() {
        // Only API 11 to 16 match. The returned flag is ignored by setup.
        if (isHoneycombOrLater() && !isApi17OrLater()) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");
            super.removeJavascriptInterface("accessibility");
            super.removeJavascriptInterface("accessibilityTraversal");
            return true;
        }
        return false;
    }

    /**
     * Sets the web view client.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (isApi17OrLater()) {
            super.setWebViewClient(client);
            return;
        }

        if (client instanceof WebViewClient) {
            super.setWebViewClient(client);
        } else if (client == null) {
            super.setWebViewClient(client);
        } else {
            throw new IllegalArgumentException("the 'client' must be a subclass of the 'WebViewClientEx'");
        }
    }

    /**
     * Add javascript interface to web view.<br>
     * Do nothing if an empty String is passed to interfaceName.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String interfaceName) {
        if (TextUtils.isEmpty(interfaceName)) {
            return;
        }

        // Below API 17 the object is only stored. It reaches the page when loadBridgeUrl next
        // runs, normally on the next page title.
        if (isApi17OrLater()) {
            super.addJavascriptInterface(object, interfaceName);
        } else {
            jsInterfaces.put(interfaceName, object);
            cachedScript = null;
        }
    }

    /**
     * Returns the chrome client created at init.
     */
    @Override
    public WebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    /**
     * Sets the web chrome client.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (isApi17OrLater()) {
            super.setWebChromeClient(client);
            return;
        }
        if (client instanceof WebChromeClient) {
            super.setWebChromeClient(client);
        } else if (client == null) {
            super.setWebChromeClient(client);
        } else {
            throw new IllegalArgumentException("the 'client' must be a subclass of the 'WebChromeClientEx'");
        }
    }

    public View getCustomView() {
        return customView;
    }

    public void setOpenFileChooserListenner(FileChooserListener fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    public void setChangeStatusListener(ScrollChangeListener changeStatusListener) {
        this.scrollChangeListener = changeStatusListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the vertical offset is forwarded, and the listener runs before the superclass
        // handles the scroll.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled(t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * WebView custom Chrome Client
     */
    public class CustomChromeClient extends WebChromeClient {

        private CustomViewCallback customViewCallback;

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Bridge messages are consumed here; any other prompt gets the default behaviour.
            if (view instanceof CustomWebView && handleJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (view instanceof CustomWebView) {
                onTitleReceived(view);
            }
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Builds a new map on each call. The timestamp is the current time in milliseconds. CacheStore
     * values are read with fallbacks: the device id from DeviceUtils and an empty access token.
     * Both are cast to String.
     */
    public Map<String, String> getWebviewHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("timestamp", String.valueOf(System.currentTimeMillis()));
        header.put("clientType", "Android");
        header.put("deviceId", (String) CacheStore.getInstance().get("deviceId", DeviceUtils.getDeviceId()));
        header.put("currentVersion", DeviceUtils.getVersionName());
        header.put("accessToken", (String) CacheStore.getInstance().get("accessToken", ""));
        header.put("requestIp", DeviceUtils.getLocalIpAddress());
        return header;
    }

    public interface FileChooserListener {
        /**
         * Receives a file chooser callback.
         * @param valueCallback the callback to deliver the chosen files to
         */
        public void onFileChooser(ValueCallback valueCallback);
    }

    public interface ScrollChangeListener {
        /**
         * Called when the view scrolls.
         * @param top current vertical scroll position
         */
        public void onScrolled(int top);
    }
}
