/*
 * Hooks the WebView lifecycle so a CustomWebView hears about page progress: each resource load and
 * each page start asks it to load its bridge URL, while a finished page or a history update makes
 * it re-read the title. Every override calls the platform method first, and any other WebView type
 * gets only that default behaviour.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallalia.xiaoshishengqian.view.CustomWebView;

public class BaseWebViewClient extends WebViewClient {
    /**
     * 无论是普通的页面请求还是发送Ajax请求都会执行这个方法，
     * 调用多次，页面有多少个元素，或者Ajax请求
     * 多少次就会调用多少次
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Resource loads fire many times per page, so loadBridgeUrl can run repeatedly for a
        // single page.
        if (view instanceof CustomWebView) {
            ((CustomWebView) view).loadBridgeUrl();
        }
    }

    /**
     * 只会在刷新页面或者加载页面的时候调用，整个页面
     * 执行完毕后是不会调用的
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof CustomWebView) {
            ((CustomWebView) view).loadBridgeUrl();
        }
    }

    /**
     * 当整个页面执行完毕以后，就会调用这个方法
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof CustomWebView) {
            ((CustomWebView) view).onTitleReceived(view);
        }
    }


    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (view instanceof CustomWebView) {
            ((CustomWebView) view).onTitleReceived(view);
        }
    }


}
