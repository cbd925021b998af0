/*
 * Page-level WebView client for CustomWebView that routes every navigation itself: the listed
 * payment and app-link URLs go to external apps, tel: links open the dialer and http(s) links load
 * in the same view. After each page finishes, it updates the title, turns image loading back on,
 * stores the result of isPageValid in pageAllowed and appends the URL to an optional history list.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tallalia.xiaoshishengqian.view.CustomWebView;

import java.util.ArrayList;

public class WebViewClientImpl extends BaseWebViewClient {
    private Context ctx;
    private ArrayList<String> history;
    private CustomWebView webview;
    protected boolean pageAllowed;


    public WebViewClientImpl(CustomWebView webView, Context ctx) {
        this(webView, ctx, null);
    }

    public WebViewClientImpl(CustomWebView webView, Context ctx, ArrayList<String> history) {
        this.ctx = ctx;
        // The list is kept by reference, so URLs added in onPageFinished show up in the caller's
        // list; a null list turns recording off.
        if (history != null) {
            this.history = history;
        }
        this.webview = webView;
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load whenever the certificate check fails, instead of proceeding.
        handler.cancel();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("alipays://platformapi/startApp")
                || url.contains("mapi.alipay.com")
                || url.contains("mclient.alipay.com")
                || url.contains("weixin://wap/pay")
                || url.contains("wx.tenpay.com")
                || url.contains("tbopen://m.taobao.com")
                || url.contains("taobao://uland.taobao")) {
            // Matched URLs that are not http(s) are handed to the system as ACTION_VIEW; if no app
            // handles them, the exception is printed and the page stays put.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) ctx).startActivity(intent);
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    localActivityNotFoundException.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        // tel: opens the dialer with the number prefilled rather than placing the call.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            ctx.startActivity(intent);

            return true;
        }

        if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url);
        }

        // Every branch returns true, so the WebView never follows a link on its own; a URL with
        // another scheme, such as mailto:, is dropped.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The title callback runs before super, whose override then asks the CustomWebView to load
        // its bridge URL.
        webview.onTitleReceived(view);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        webview.onTitleReceived(view);

        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }

        pageAllowed = isPageValid(url);
        // A URL is recorded only once, and URLs containing &hasWeiXin are never recorded.
        if (history != null && !history.contains(url) && !url.contains("&hasWeiXin")) {
            history.add(url);
        }

        super.onPageFinished(view, url);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        // Both API paths end in the String overload, so overriding that one covers both.
        return shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    public boolean isPageValid(String url) {
        return true;
    }
}
