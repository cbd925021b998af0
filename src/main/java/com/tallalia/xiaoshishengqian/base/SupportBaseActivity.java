/*
 * Base activity that screens extend. onCreate sets the theme and screenshot rule, wraps the
 * subclass's content layout in a load service with a network-error layout, and places it in the
 * shared base layout. It then binds ButterKnife views and the status bar, and runs initData,
 * initView and initListener in that order. Clicks routed through onClick are debounced before
 * reaching onViewClick, navigation goes through ActivityNavigator, and permission results are
 * matched by request code against listeners and groups kept in PermissionRequester. onDestroy
 * unbinds views, unregisters EventBus for annotated classes and hands the collected URL aliases to
 * RequestCanceller.
 */
package com.tallalia.xiaoshishengqian.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallalia.xiaoshishengqian.R;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ActivityNavigator;
import unnamed.ActivityTracker;
import unnamed.ClickGuard;
import unnamed.EventBusHelper;
import unnamed.LoadService;
import unnamed.MessageUtils;
import unnamed.PermissionRequester;
import unnamed.RefreshState;
import unnamed.RequestCanceller;
import unnamed.RetryListener;
import unnamed.UrlAliasProvider;

public abstract class SupportBaseActivity extends FragmentActivity implements View.OnClickListener, IBaseSupport {
    /**
     * Built in onCreate and null until then.
     */
    public LoadService loadService;
    private Unbinder unbinder;
    protected ImmersionBar immersionBar;
    /**
     * 存储当前Activity中所有 URL 别名的先关请求的集合，这样我们可以在当前Activity
     * 销毁的时候，取消当前Activity中的所有请求。
     */
    protected ArrayList<String> urlAliases;
    /**
     * 点击控件的时候，设置防止多次点击的上一次时间
     */
    private long lastClickTime = 0;
    /**
     * Debounce window in milliseconds used by isFastClick.
     */
    private long clickInterval = 500;
    private LinearLayout rootLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreState runs before any view exists, so subclasses can only read saved values into
        // fields there.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        // The theme is set before setContentView because views take their attributes from the
        // theme in force when they are inflated.
        int themeResId = getThemeRes();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        setScreenshotAllowed(isScreenshotAllowed());
        setContentView(R.layout.layout_activity_base);
        // The subclass layout is paired with the error layout, and a retry from that error view
        // calls onRetryRequest.
        loadService = LoadService.newBuilder(this).setContentLayout(getContentLayoutId()).setErrorLayout(R.layout.activity_network_error).build();
        loadService.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                onRetryRequest();
            }

        });
        rootLayout = findViewById(R.id.root);
        // If the base layout has no view with id root, the load layout is never attached and the
        // screen stays empty.
        if (rootLayout != null) {
            rootLayout.addView(loadService.getLoadLayout());
        }
        // Binding happens after the content is attached, so the injected views can be found in the
        // hierarchy.
        unbinder = ButterKnife.bind(this);
        initImmersionBar();
        // The list is created before initData so that subclasses can register aliases there
        // through addUrlAlias.
        urlAliases = new ArrayList<>();
        // initData runs before initView and initListener, so code in initData can use
        // ButterKnife-bound views but nothing that initView sets up.
        initData();
        initView();
        initListener();
        // Only classes carrying EventBusEnabled are registered, and onDestroy checks the same
        // annotation to unregister.
        if (this.getClass().isAnnotationPresent(EventBusHelper.EventBusEnabled.class)) {
            EventBusHelper.register(this);
        }
        PushAgent.getInstance(this).onAppStart();

    }

    protected abstract void onRetryRequest();

    public void restoreState(@NonNull Bundle savedInstanceState) {

    }

    public void saveState(@NonNull Bundle outState) {

    }

    public void addUrlAlias(UrlAliasProvider provider) {
        // A repeated alias is ignored, so each one appears once in the list handed over in
        // onDestroy. Calling this before onCreate fails because urlAliases is still null.
        if (!urlAliases.contains(provider.getUrlAlias())) {
            urlAliases.add(provider.getUrlAlias());
        }
    }

    /**
     * 是否允许截屏, 默认true.
     *
     * @return true=允许， false=禁止
     */
    protected boolean isScreenshotAllowed() {
        return true;
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentNavigationBar()
                .fullScreen(false);
        immersionBar.init();
        updateStatusBar();
    }

    private void updateStatusBar() {
        // A subclass returning 0 gets a transparent status bar with dark font and
        // fitsSystemWindows off. Any other colour resource fills the bar.
        if (getStatusBarColor() == 0) {
            immersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .autoDarkModeEnable(true)
                    .init();
        } else {
            immersionBar.statusBarColor(getStatusBarColor())
                    .init();
        }
    }

    @Override
    @ColorRes
    public int getStatusBarColor() {
        // White by default, so the coloured branch of updateStatusBar is taken unless a subclass
        // overrides this.
        return R.color.color_FFFFFF;
    }

    protected int getThemeRes() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void initArgs(@Nullable Bundle bundle) {
    }


    @Override
    public void showMessage(String msg) {
        MessageUtils.show(this, msg);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The fallback is for calls from a thread without a Looper: the toast is shown from the
        // main thread, and code after showToast on that thread goes on.
        try {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean isFastClick() {
        // Returns true when less than clickInterval has passed since the previous call, and
        // records the time of every call, even a rejected one. With 500 ms and clicks at 1000,
        // 1300 and 1700 (the one before 1000 being over 500 ms earlier), the results are false,
        // true, true, because each gap is measured from the click just before it.
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= clickInterval) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onViewClick(View v) {

    }

    /**
     * 跳转，可传递数据
     *
     * @param activity 当前活动
     * @param target   要跳转的活动
     * @param bundle   跳转所携带的信息
     */
    @Override
    public void launchActivity(@NonNull Activity activity, @NonNull Class<? extends Activity> target, @Nullable Bundle bundle) {
        // The last argument is false here and true in launchActivityReplace; that flag is the only
        // difference between the two.
        ActivityNavigator.getInstance().launch(activity, target, bundle, false);
    }

    @Override
    public void launchActivity(@NonNull Activity activity, @NonNull Class<? extends Activity> target) {
        launchActivity(activity, target, null);
    }

    /**
     * 直接跳转需要传递数据
     *
     * @param activity    当前活动
     * @param target      要跳转的活动
     * @param requestCode 请求码用于返回时所区分
     * @param bundle      跳转所携带的信息
     */
    @Override
    public void launchActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity> target, @NonNull int requestCode, @Nullable Bundle bundle) {
        ActivityNavigator.getInstance().launchForResult(activity, target, requestCode, bundle);
    }

    /**
     * 直接跳转
     *
     * @param activity    当前活动
     * @param target      要跳转的活动
     * @param requestCode 请求码用于返回时所区分
     */
    @Override
    public void launchActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity> target, @NonNull int requestCode) {
        launchActivityForResult(activity, target, requestCode, null);
    }

    /**
     * 跳转并替换当前页面
     *
     * @param activity 当前活动
     * @param target   要跳转的活动
     * @param bundle   跳转所携带的信息
     */
    @Override
    public void launchActivityReplace(@NonNull Activity activity, @NonNull Class<? extends Activity> target, @Nullable Bundle bundle) {
        ActivityNavigator.getInstance().launch(activity, target, bundle, true);
    }

    @Override
    public void launchActivityReplace(@NonNull Activity activity, @NonNull Class<? extends Activity> target) {
        launchActivityReplace(activity, target, null);
    }

    /**
     * 关闭当前活动
     *
     * @param activity 当前活动
     */
    @Override
    public void finishActivity(@NonNull Activity activity) {
        ActivityNavigator.getInstance().finish(activity);
    }

    @Override
    public void onDestroy() {
        ActivityTracker.remove(this);
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (this.getClass().isAnnotationPresent(EventBusHelper.EventBusEnabled.class)) {
            EventBusHelper.unregister(this);
        }
        //取消所有请求
        RequestCanceller.cancel(urlAliases);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hides the keyboard of whichever view has focus as the screen leaves the foreground.
        ClickGuard.hideSoftInput(getCurrentFocus());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        //防点击
        if (!isFastClick()) {
            // Only clicks that pass the debounce reach onViewClick, so subclasses override
            // onViewClick rather than onClick.
            onViewClick(v);
        }
    }

    public void setScreenshotAllowed(boolean allowed) {
        if (allowed) {
            // FLAG_SECURE keeps this window out of screenshots and screen recording. onCreate sets
            // it once from isScreenshotAllowed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // saveState runs after the framework has written its own state into outState.
        saveState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed along with the result and implements the granted and denied
        // callbacks below.
        PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The listener hears of a grant only when every permission in the group stored for this
        // request code was granted. For a group of two with only one granted, perms has size 1,
        // the lengths differ, and no onGranted call is made.
        if (PermissionRequester.listeners != null
                && PermissionRequester.listeners.containsKey(requestCode)
                && PermissionRequester.permissionGroups != null
                && PermissionRequester.permissionGroups.containsKey(requestCode) &&
                PermissionRequester.permissionGroups.get(requestCode).length == perms.size()) {
            PermissionRequester.listeners.get(requestCode).onGranted(requestCode, Arrays.asList(PermissionRequester.permissionGroups.get(requestCode)));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (PermissionRequester.listeners != null
                && PermissionRequester.listeners.containsKey(requestCode)
                && PermissionRequester.permissionGroups != null
                && PermissionRequester.permissionGroups.containsKey(requestCode)) {
            // grantedPerms collects the group's permissions that are absent from the denied list.
            // For example, group {A, B} with B denied gives grantedPerms [A].
            List<String> grantedPerms = new ArrayList<>();
            for (String per : PermissionRequester.permissionGroups.get(requestCode)) {
                if (!perms.contains(per)) {
                    grantedPerms.add(per);
                }
            }
            // The last argument tells the listener whether EasyPermissions reports any of the
            // denied permissions as permanently denied.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                PermissionRequester.listeners.get(requestCode).onDenied(requestCode, perms, grantedPerms, true);
            } else {
                PermissionRequester.listeners.get(requestCode).onDenied(requestCode, perms, grantedPerms, false);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the down event hides the keyboard, and this method only sees touches that no view
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void finishRefreshOrLoad(@NonNull SmartRefreshLayout smartRefreshLayout, boolean success) {
        // A null layout is ignored, and each state is checked separately, so only the matching
        // finish call runs.
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                smartRefreshLayout.finishRefresh(success);
            }
            if (smartRefreshLayout.getState() == RefreshState.Loading) {
                smartRefreshLayout.finishLoadMore(success);
            }
        }
    }
}
