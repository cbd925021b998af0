package com.tallalia.xiaoshishengqian.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shared contract for base screens. It extends PermissionCallbacks so that EasyPermissions results
 * arrive in onPermissionsGranted and onPermissionsDenied. SupportBaseActivity calls initData, then
 * initView, then initListener from onCreate, and never calls initArgs. A getStatusBarColor of 0
 * there selects a transparent status bar with dark icons.
 */
public interface IBaseSupport extends EasyPermissions.PermissionCallbacks {
    /**
     * 获取内容布局
     * <p>可在子界面回调该方法时将所有需要的参数进行统一初始化</p>
     *
     * @return 当前布局的资源Id
     */
    int getContentLayoutId();

    /**
     * 初始化配置一些与该界面相关的配置
     *
     * @param bundle {@link Bundle}
     */
    void initArgs(@Nullable Bundle bundle);

    /**
     * 初始化控件
     */
    void initView();

    /**
     * 初始化监听器
     */
    void initListener();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 信息提示
     * @param message
     */
    void showMessage(String message);

    /**
     * 提示
     * @param message
     */
    void showToast(String message);

    /**
     * noFast
     * @return
     */
    boolean isFastClick();

    /**
     * 点击
     * @param view
     */
    void onViewClick(View view);

    /**
     * 开启
     * @param activity
     * @param target
     * @param bundle
     */
    void launchActivity(@NonNull Activity activity, @NonNull  Class<? extends Activity> target, @Nullable  Bundle bundle);

    /**
     * 开启
     * @param activity
     * @param target
     */
    void launchActivity(@NonNull Activity activity, @NonNull  Class<? extends Activity> target);

    /**
     * 开启
     * @param activity
     * @param clazz
     * @param requestCode
     * @param extras
     */
    void launchActivityForResult(@NonNull Activity activity,@NonNull Class<? extends Activity> clazz,@NonNull int requestCode,@Nullable Bundle extras);

    /**
     * 开启
     * @param activity
     * @param clazz
     * @param requestCode
     */
    void launchActivityForResult(@NonNull Activity activity,@NonNull Class<? extends Activity> clazz,@NonNull int requestCode);

    /**
     * 开启
     * @param activity
     * @param target
     * @param bundle
     */
    void launchActivityReplace(@NonNull Activity activity, @NonNull  Class<? extends Activity> target, @Nullable  Bundle bundle);

    /**
     * 开启
     * @param activity
     * @param target
     */
    void launchActivityReplace(@NonNull Activity activity, @NonNull  Class<? extends Activity> target);

    /**
     * 关闭
     * @param activity
     */
    void finishActivity(@NonNull Activity activity);

    /**
     * 设置颜色
     * @return
     */
    @ColorRes
    int getStatusBarColor();

    /**
     * 刷新
     * @param smartRefreshLayout
     * @param success
     */
    void finishRefreshOrLoad(SmartRefreshLayout smartRefreshLayout, boolean success);
}
