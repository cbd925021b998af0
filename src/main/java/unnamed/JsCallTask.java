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
        webView.loadUrl("javascript:" + functionName + "('" + args + "')");
    }

    private String joinArgs(String[] args) {
        if (args == null) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i == args.length - 1) {
                result.append(args[i]);
            } else {
                result.append(args[i]);
                result.append("','");
            }
        }
        return result.toString();
    }
}
