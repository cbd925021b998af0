package unnamed;

import android.view.View;

public interface StatusLayoutManager {
    void showLoading();

    void showContent();

    void showEmptyState();

    void showEmpty();

    void showError();

    void showLoadingLayout(@ResourceId int id);

    void showEmptyLayout(@ResourceId int id);

    void showErrorLayout(@ResourceId int id);

    void showNetErrorLayout(@ResourceId int id);

    void showStatus(int code, String message);

    void showStatusWithTip(int code, String tips);

    View getRootView();

    void setOnRetryListener(ActionCallback listener);

    void setOnEmptyDataListener(ViewClickCallback listener);
}
