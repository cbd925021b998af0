/*
 * Runnable that calls a named script function in a CustomWebView by loading a javascript: URL
 * built from the function name and its string arguments.
 */
package unnamed;

import com.tallalia.xiaoshishengqian.view.CustomWebView;

/**
 * 执行JS回调的任务
 */
public class JsCallTask implements Runnable {
    private String functionName;
    private String args;
    private CustomWebView webView;

    public JsCallTask(CustomWebView webView, String functionName, String... args) {
        this.webView = webView;
        this.functionName = functionName;
        this.args = joinArgs(args);
    }

    @Override
    public void run() {
        // Each argument becomes its own quoted string: for name f and args a and b, joinArgs gives
        // a','b and the URL becomes javascript:f('a','b').
        webView.loadUrl("javascript:" + functionName + "('" + args + "')");
    }

    private String joinArgs(String[] args) {
        if (args == null) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        // A null element becomes the text null through String.valueOf.
        for (int i = 0; i < args.length; i++) {
            // Each argument sits in a quoted script string, so its quotes, backslashes and line
            // breaks are escaped.
            String arg = String.valueOf(args[i]).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            if (i == args.length - 1) {
                result.append(arg);
            } else {
                result.append(arg);
                result.append("','");
            }
        }
        return result.toString();
    }
}
