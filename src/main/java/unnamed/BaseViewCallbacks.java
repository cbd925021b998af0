/*
 * Contract for screen classes. It covers navigation helpers that start another activity with or
 * without a bundle, for a result, or while finishing the current one. It also covers setup hooks
 * for data, views and listeners, and shared UI helpers for toasts, messages, loading and refresh.
 * Because it extends EasyPermissions.PermissionCallbacks, implementers also receive runtime
 * permission grant and denial results.
 */
package unnamed;

import pub.devrel.easypermissions.EasyPermissions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public interface BaseViewCallbacks extends EasyPermissions.PermissionCallbacks {
     /**
     * init
     */
    void finishActivity(@NonNull Activity activity);

    /**
     * start same component by bundle
     * */
    void startActivityWithBundle(@NonNull Activity activity, @NonNull Class<? extends Activity> clazz, @Nullable Bundle bundle);

    void startActivityAndFinishWithBundle(@NonNull Activity activity, @NonNull Class<? extends Activity> clazz, @Nullable Bundle bundle);

    void startActivity(@NonNull Activity activity, @NonNull Class<? extends Activity> clazz);

    void startActivityAndFinish(@NonNull Activity activity, @NonNull Class<? extends Activity> clazz);

    /**
     * start the same component in result back activity
     * */
    void startActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity> aClass, @NonNull int requestCode);

    void startActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity> clazz, @NonNull int requestCode, @Nullable Bundle bundle);

    /**
     * init object
     * */
    void initData(@Nullable Bundle savedInstanceState);

    /**
     * status bar colour
     * */
    @ColorRes int getStatusBarColor();

    void initView();

    void initListener();


    /**
     * common component of ui binding
     * */
    void setRefreshComplete(SmartRefreshLayout refreshLayout, boolean isNoMoreData);

    void showToast(String format);

    boolean isFastClick();
    void hideLoading();
    void showMessage(String msg);
    /**
     * Layout resource id of the screen's content.
     */
    int getContentLayoutId();

    void onViewClick(View v);
}
