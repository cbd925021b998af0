/*
 * Contract for switching one root view among loading, content, empty, error and net-error states,
 * showing a specific layout or a coded status message, and registering retry and empty-data
 * callbacks.
 */
package unnamed;

import androidx.annotation.AnyRes;

import android.view.View;

public interface StatusLayoutManager {
    void showLoading();

    void showContent();

    void showEmptyState();

    void showEmpty();

    void showError();

    void showLoadingLayout(@AnyRes int id);

    void showEmptyLayout(@AnyRes int id);

    void showErrorLayout(@AnyRes int id);

    void showNetErrorLayout(@AnyRes int id);

    void showStatus(int code, String message);

    void showStatusWithTip(int code, String tips);

    View getRootView();

    void setOnRetryListener(ActionCallback listener);

    void setOnEmptyDataListener(ViewClickCallback listener);
}
