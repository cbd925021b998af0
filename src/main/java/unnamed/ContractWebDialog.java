/*
 * Shows a shared dialog that loads a web page into a CustomWebView under a title, with a confirm
 * button. Setters store the URL, title, button text and listener, and onBindView applies them each
 * time the view is bound. When the URL is accepted, a progress bar obtained from the web view is
 * styled and added inside it, and ProgressChromeClient drives that bar from page-load progress.
 * onDestroy clears the static instance when it is this dialog.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.CustomWebView;
import com.tallalia.xiaoshishengqian.view.WebViewProgressBar;

public class ContractWebDialog extends BaseDialog {
    
    private static ContractWebDialog instance;

    public static ContractWebDialog getInstance() {
        if (instance == null) {
            instance = new ContractWebDialog();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private String title;
    private String url;
    private String confirmText;
    private OnDialogViewListener confirmListener;
    private WebViewProgressBar progressBar;

    @Override
    public void onBindView(View bindView) {
        CustomWebView webview = bindView.findViewById(R.id.webview);
        Button btnConfirm = bindView.findViewById(R.id.btn_confirm);
        TextView tvTitle = bindView.findViewById(R.id.tv_contract_title);
        // Only URLs that begin with "http" are loaded. For a null, empty or other-scheme URL, no
        // page, progress bar or chrome client is set up, so the web view stays blank.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            webview.loadUrl(url);
            progressBar = webview.getProgressBar(getActivity());
            progressBar.getPaint().setColor(getResources().getColor(R.color.color_FF6D6A));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBar.setLayoutParams(lp);
            // The bar starts hidden and is made visible by ProgressChromeClient on the first
            // progress report below 100.
            progressBar.setVisibility(View.GONE);
            webview.addView(progressBar);

            //设置WebChromeClient拦截网页加载进度
            webview.setWebChromeClient(new ProgressChromeClient());
            // Page text is scaled to 80 percent. Wide viewport plus overview mode let the page use
            // its own viewport width and zoom out to fit the view.
            WebSettings webSettings = webview.getSettings();
            webSettings.setTextZoom(80);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webview.setVerticalScrollBarEnabled(true);
        }

        // Empty or null text keeps the layout's label; the title below follows the same rule.
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }

        if (confirmListener != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the static instance, which is this dialog while it
                    // remains the registered one; the button does not dismiss the dialog itself.
                    confirmListener.onDialogView(v, instance);
                }
            });
        }


        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setConfirmButton(String text, OnDialogViewListener onDialogViewListener) {
        this.confirmText = text;
        this.confirmListener = onDialogViewListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_contract_webview;
    }

    /**
     * Installed only alongside progressBar in onBindView, so progressBar is non-null whenever
     * these callbacks run.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress below 10 is raised to 10 so the bar is visibly started. A report of 3 draws
            // as 10, 45 stays 45, and 100 fills the bar and hides it.
            if (newProgress < 10) {
                newProgress = 10;
            }
            if (newProgress == 100) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
            }
            // Runs for every report, including 100, after visibility has been decided.
            progressBar.setProgress(newProgress);

            super.onProgressChanged(view, newProgress);
        }
    }

}
