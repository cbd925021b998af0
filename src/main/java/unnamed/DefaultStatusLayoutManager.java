/*
 * Status-layout manager that owns a RootFrameLayout and switches it among loading, content, empty,
 * error and net-error views. A Builder collects the context, view stubs, resource ids and
 * callbacks. The constructor copies them into mostly final fields and then hands itself to the
 * root layout, which every show method forwards to. Callers place getRootView() in their hierarchy
 * and call the show methods as the data state changes.
 */
package unnamed;

import androidx.annotation.AnyRes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.support.layoutmanager.RootFrameLayout;

public class DefaultStatusLayoutManager implements StatusLayoutManager {
    /**
     * R.id.btn_refresh is the fallback for the empty, content, net-error and error layout ids
     * whenever no nonzero id is supplied.
     */
    private static int defaultRetryId = R.id.btn_refresh;
    public final ViewStub errorStub;
    public final ViewStub loadingStub;
    public final Context context;
    final RootFrameLayout rootLayout;
    public final int retryButtonId;
    public final int emptyDataId;
    public final int loadingDataId;
    public int emptyLayoutId = defaultRetryId;
    public int contentLayoutId = defaultRetryId;
    public int netErrorLayoutId = defaultRetryId;

    final int rootId;
    final int gravity;
    public final ViewStubHolder loadingView;
    public final ViewStubHolder errorView;
    public final ViewVisibilityListener visibilityListener;
    public ActionCallback retryListener;
    public ViewClickCallback emptyDataListener;

    public int loadingLayoutId;
    /**
     * The constructor never assigns this field, so it keeps the fallback unless a caller writes it
     * directly.
     */
    public int errorLayoutId = defaultRetryId;
    public ViewStub emptyStub;
    public final ViewStub netErrorStub;
    public DefaultStatusLayoutManager(Builder builder) {
        this.context = builder.context;
        loadingLayoutId = builder.loadingLayoutId;
        errorStub = builder.errorStub;
        // In Builder ids, zero means not set, so the field keeps its fallback.
        if (builder.emptyLayoutId != 0) {
            emptyLayoutId = builder.emptyLayoutId;
        }
        emptyStub = builder.emptyStub;
        netErrorStub = builder.netErrorStub;
        if (builder.netErrorLayoutId != 0) {
            netErrorLayoutId = builder.netErrorLayoutId;
        }
        loadingStub = builder.loadingStub;
        // The builder's retryButtonId, which setEmptyId writes, overrides the setDefaultEmptyId
        // value; with setDefaultEmptyId(A) and setEmptyId(B) the result is B.
        if (builder.retryButtonId != 0) {
            emptyLayoutId = builder.retryButtonId;
        }
        // builder.retryId is shared by setRetryId and setRetryButtonId, so whichever ran last
        // supplies this id.
        this.retryButtonId = builder.retryId;
        this.visibilityListener = builder.visibilityListener;
        if (builder.contentLayoutId != 0) {
            contentLayoutId = builder.contentLayoutId;
        }
        // A null builder listener leaves the field open for setOnRetryListener to fill later.
        if (builder.retryListener != null) {
            this.retryListener = builder.retryListener;
        }
        this.emptyDataId = builder.emptyDataId;
        this.loadingDataId = builder.loadingDataId;
        this.rootId = builder.rootId;
        this.gravity = builder.gravity;
        this.loadingView = builder.loadingView;
        this.errorView = builder.errorView;
        this.emptyDataListener = builder.emptyDataListener;
        // The root layout is created only after every field is assigned, so the manager it
        // receives is already complete; it fills its parent in both directions.
        rootLayout = new RootFrameLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setStatusLayoutManager(this);
    }

    @Override
    public void showLoading() {
        rootLayout.showLoading();
    }

    @Override
    public void showContent() {
        rootLayout.showContent();
    }

    @Override
    public void showEmptyState() {
        // Both empty variants send code 0 with an empty text; this one goes through the tip path,
        // while showEmpty goes through the plain status path.
        showStatusWithTip(0, "");
    }

    @Override
    public void showEmpty() {
        showStatus(0, "");
    }

    @Override
    public void showError() {
        rootLayout.showError();
    }

    @Override
    public void showLoadingLayout(int id) {
        // Each show*Layout passes its own fixed kind value along with the id: 1 here, 5 for empty,
        // 4 for error and 3 for net error.
        rootLayout.showLayout(id, 1);
    }

    @Override
    public void showEmptyLayout(@AnyRes int id) {
        rootLayout.showLayout(id, 5);
    }

    @Override
    public void showErrorLayout(int id) {
        rootLayout.showLayout(id, 4);
    }

    @Override
    public void showNetErrorLayout(int id) {
        rootLayout.showLayout(id, 3);
    }

    @Override
    public void showStatus(int code, String message) {
        rootLayout.showStatus(code, message);
    }

    @Override
    public void showStatusWithTip(int code, String tips) {
        rootLayout.showStatusWithTip(code, tips);
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    @Override
    public void setOnRetryListener(ActionCallback listener) {
        // The first listener wins: once one is set, here or through the builder, later calls are
        // ignored.
        if (retryListener == null) {
            retryListener = listener;
        }
    }

    @Override
    public void setOnEmptyDataListener(ViewClickCallback listener) {
        // Same first-wins rule as the retry listener; the builder value is copied even when null,
        // which leaves this field open.
        if (emptyDataListener == null) {
            emptyDataListener = listener;
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }



    public static final class Builder {
        private Context context;
        private ViewStub loadingStub;
        private ViewStub errorStub;
        private ViewStub emptyStub;
        private ViewStub netErrorStub;
        private int retryId;
        private int loadingLayoutId;
        private int emptyLayoutId;
        private int netErrorLayoutId;
        private int retryButtonId;
        private int contentLayoutId;
        private int emptyDataId;
        private int loadingDataId;
        private int rootId;
        private int gravity;
        private ViewStubHolder loadingView;
        private ViewStubHolder errorView;
        private ViewVisibilityListener visibilityListener;
        private ActionCallback retryListener;
        private ViewClickCallback emptyDataListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLoadingLayoutId(@AnyRes int loadingLayoutId) {
            this.loadingLayoutId = loadingLayoutId;
            return this;
        }

        /**
         * Each layout setter wraps the resource in a new ViewStub built on the builder's context;
         * setErrorLayout and setErrorView both write errorStub, so the later call decides it.
         */
        public Builder setErrorLayout(@AnyRes int errorLayout) {
            this.errorStub = new ViewStub(this.context);
            this.errorStub.setLayoutResource(errorLayout);
            return this;
        }

        public Builder setEmptyLayout(@AnyRes int emptyLayout) {
            this.emptyStub = new ViewStub(this.context);
            this.emptyStub.setLayoutResource(emptyLayout);
            return this;
        }

        public Builder setNetErrorLayout(@AnyRes int netErrorLayout) {
            this.netErrorStub = new ViewStub(this.context);
            this.netErrorStub.setLayoutResource(netErrorLayout);
            return this;
        }

        public Builder setRetryId(@AnyRes int retryId) {
            this.retryId = retryId;
            return this;
        }

        /**
         * Keeps the holder and also pulls its stub, so loadingStub is whatever stub the holder
         * exposes at this moment.
         */
        public Builder setLoadingView(ViewStubHolder loadingView) {
            this.loadingView = loadingView;
            this.loadingStub = loadingView.getViewStub();
            return this;
        }

        public Builder setErrorView(ViewStubHolder errorView) {
            this.errorView = errorView;
            this.errorStub = errorView.getViewStub();
            return this;
        }

        public Builder setDefaultEmptyId(int emptyId) {
            this.emptyLayoutId = emptyId;
            return this;
        }

        public Builder setNetErrorId(int netErrorId) {
            this.netErrorLayoutId = netErrorId;
            return this;
        }

        /**
         * Fills retryButtonId, which the constructor uses as emptyLayoutId when it is nonzero.
         */
        public Builder setEmptyId(int emptyId) {
            this.retryButtonId = emptyId;
            return this;
        }

        public Builder setContentId(int contentId) {
            this.contentLayoutId = contentId;
            return this;
        }

        /**
         * Writes the same retryId field as setRetryId.
         */
        public Builder setRetryButtonId(int retryButtonId) {
            this.retryId = retryButtonId;
            return this;
        }

        public Builder setEmptyDataId(int emptyDataId) {
            this.emptyDataId = emptyDataId;
            return this;
        }

        public Builder setLoadingDataId(int loadingDataId) {
            this.loadingDataId = loadingDataId;
            return this;
        }

        public Builder setRootId(int rootId) {
            this.rootId = rootId;
            return this;
        }

        public Builder setVisibilityListener(ViewVisibilityListener visibilityListener) {
            this.visibilityListener = visibilityListener;
            return this;
        }

        public Builder setRetryListener(ActionCallback retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        public Builder setEmptyDataListener(ViewClickCallback emptyDataListener) {
            this.emptyDataListener = emptyDataListener;
            return this;
        }

        /**
         * Every build creates a new manager with its own root layout, even from the same builder.
         */
        public DefaultStatusLayoutManager build() {
            return new DefaultStatusLayoutManager(this);
        }
    }

    /**
     * Both vararg variants pass their arguments to the root layout unchanged.
     */
    public void show(Object... argObjects) {
        rootLayout.show(argObjects);
    }

    public void showWithArgs(Object... argObjects) {
        rootLayout.showWithArgs(argObjects);
    }
}
