/*
 * Holds a page's content view and at most one status view (loading, error or empty) in a single
 * FrameLayout, using the layout ids and listeners kept in a DefaultStatusLayoutManager.
 * setStatusLayoutManager must be called before any show method, because it inflates the content
 * view and every show method reads mManager. Showing a status hides the content and replaces any
 * earlier status view. showContent removes the status view and makes the content visible again.
 */
package com.tallalia.xiaoshishengqian.support.layoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tallalia.xiaoshishengqian.R;

import unnamed.DefaultStatusLayoutManager;

/**
 * 状态布局的根视图：放内容布局，并按需切换加载中、错误、空数据等状态视图
 */
public class RootFrameLayout extends FrameLayout {

    /**
     * Null until setStatusLayoutManager runs; the show methods dereference it without a check.
     */
    private DefaultStatusLayoutManager mManager;
    private View mContentView;
    private View mStatusView;

    public RootFrameLayout(Context context) {
        super(context);
    }

    public void setStatusLayoutManager(DefaultStatusLayoutManager manager) {
        mManager = manager;
        // 页面布局(getContentLayoutId)经Builder.setRetryId传入，落在retryButtonId
        if (manager.retryButtonId != 0) {
            // Inflated with attachToRoot false so the layout's own params are built against this
            // parent, then added once as the first child.
            mContentView = LayoutInflater.from(getContext()).inflate(manager.retryButtonId, this, false);
            addView(mContentView);
        }
    }

    public void showContent() {
        // Removing first means a retry tap or a success response always leaves only the content
        // visible.
        removeStatusView();
        if (mContentView != null) {
            mContentView.setVisibility(VISIBLE);
        }
    }

    public void showLoading() {
        if (mManager.loadingLayoutId != 0) {
            showLayout(mManager.loadingLayoutId, 1);
        } else {
            // With no loading layout id, a plain ProgressBar sized to its content is centered in
            // the frame.
            ProgressBar progressBar = new ProgressBar(getContext());
            setStatusView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER), 1);
        }
    }

    public void showError() {
        // Only the stub's layout resource id is used; the stub itself is never inflated. With no
        // stub, the current view stays as it is.
        if (mManager.errorStub != null) {
            showLayout(mManager.errorStub.getLayoutResource(), 4);
        }
    }

    /**
     * @param kind 1加载中 3网络错误 4错误 5空数据
     */
    public void showLayout(int layoutId, int kind) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Passes the params that inflate built from the layout XML, so the status view keeps its
        // own size and gravity.
        setStatusView(view, view.getLayoutParams(), kind);
        if (kind == 3 || kind == 4) {
            // Only the network-error and error kinds look for a btn_refresh child. A tap restores
            // the content before the retry listener runs, so a new loading view can replace it.
            View retry = view.findViewById(R.id.btn_refresh);
            if (retry != null) {
                retry.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContent();
                        if (mManager.retryListener != null) {
                            mManager.retryListener.run();
                        }
                    }
                });
            }
        } else if (kind == 5 && mManager.emptyDataListener != null) {
            // For empty data the whole status view is clickable, not a single button.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mManager.emptyDataListener.onClick(v);
                }
            });
        }
    }

    public void showStatus(int code, String message) {
        // Code 0 shows the content and any other code shows the error layout.
        if (code == 0) {
            showContent();
        } else {
            showError();
        }
    }

    public void showStatusWithTip(int code, String tips) {
        showStatus(code, tips);
    }

    /**
     * Both methods show the content whatever arguments they get.
     */
    public void show(Object... args) {
        showContent();
    }

    public void showWithArgs(Object... args) {
        showContent();
    }

    /**
     * Order matters: drop the old status view, hide the content, add the new view, and only then
     * tell the visibility listener which view and kind are shown.
     */
    private void setStatusView(View view, android.view.ViewGroup.LayoutParams params, int kind) {
        removeStatusView();
        if (mContentView != null) {
            mContentView.setVisibility(GONE);
        }
        mStatusView = view;
        addView(view, params);
        if (mManager.visibilityListener != null) {
            mManager.visibilityListener.onViewShown(view, kind);
        }
    }

    private void removeStatusView() {
        if (mStatusView != null) {
            removeView(mStatusView);
            // Clearing the field makes a second call a no-op.
            mStatusView = null;
        }
    }
}
