/*
 * Object exposed to page scripts; its annotated methods all forward to one Callback, passing their
 * own method name and their string arguments.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class JsBridge {
    private Callback callback;

    public JsBridge(Callback callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * 获取调用对象的方法名
     * 通过截取方法调用栈，来找到调用方法的方法名
     */
    private String getCallerMethodName() {
        // Index 0 of a fresh Throwable's trace is this method, so index 1 is the bridge method
        // that called it, and that name becomes the callback's method argument.
        StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
        StackTraceElement caller = stackTraceElements[1];
        return caller.getMethodName();
    }

    @JavascriptInterface
    public void dqhJavascript(String url,String params,String res) {
        callback.invoke(getCallerMethodName(), url,params,res);
    }

    @JavascriptInterface
    public void gotoPage(String url) {
        callback.invoke(getCallerMethodName(), url);
    }

    /**
     * Both gotoPage overloads report "gotoPage", so the callback tells them apart by argument
     * count.
     */
    @JavascriptInterface
    public void gotoPage(String url, String arg) {
        callback.invoke(getCallerMethodName(), url, arg);
    }

    @JavascriptInterface
    public void action(String name) {
        callback.invoke(getCallerMethodName(), name);
    }

    public interface Callback {
        Object invoke(String method, String... args);
    }
}
