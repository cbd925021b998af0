/*
 * Base fragment that wraps a subclass's content layout in a load/error status view inside a shared
 * root, binds its views, and defers the subclass's `initView` until the page is both created and
 * shown. `onAttach` stores the activity that `onCreateView` later uses to build the status layout.
 * `onCreate` handles arguments and event-bus registration, and `onCreateView` builds the layout
 * and then calls `initData` and `initListener`. `onHiddenChanged` drives
 * `onPageShow`/`onPageHide`, which feed `loadDataIfNeeded`. Teardown unbinds views, unregisters
 * events and cancels requests tagged with the collected URL aliases, and permission results are
 * routed through `PermissionRequester` to callbacks keyed by request code.
 */
package com.tallalia.xiaoshishengqian.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ActivityNavigator;
import unnamed.EventBusHelper;
import unnamed.LoadService;
import unnamed.MessageUtils;
import unnamed.PageCallbacks;
import unnamed.PermissionRequester;
import unnamed.RefreshState;
import unnamed.RequestCanceller;
import unnamed.RetryListener;
import unnamed.UrlAliasProvider;

public abstract class SupportBaseFragment extends SimpleImmersionFragment implements View.OnClickListener, IBaseSupport, PageCallbacks {

    protected ImmersionBar immersionBar;
    public LoadService statusLayout;
    public Activity activity;
    /**
     * Set true in `onCreateView` after the layout is built; nothing in this class sets it back to
     * false.
     */
    public boolean ready = false;
    /**
     * Aliases gathered by `addUrlAlias` and handed to `RequestCanceller` in `onDestroy`; the list
     * is recreated in each `onCreateView`.
     */
    protected ArrayList<String> urlAliases;
    private long lastClickTime = 0L;
    /**
     * Minimum gap in milliseconds between two clicks for `isFastClick` to let the second through.
     */
    private long clickInterval = 500L;
    private Unbinder unbinder;
    private LinearLayout rootLayout;
    /**
     * One-shot flag: makes the next `loadDataIfNeeded` run `initView` even after the first load,
     * then is cleared.
     */
    private boolean forceLoad = false;
    private boolean viewCreated;
    private boolean visibleToUser;
    /**
     * True until `initView` has run once for the current view; `isNeedLoad` returns it by default.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // `initArguments` is only called for a non-empty bundle, so overrides never see null or an
        // empty bundle.
        if (bundle != null && bundle.size() > 0) {
            initArguments(bundle);
        }
        // The same annotation check in `onDestroy` unregisters, so registration and unregistration
        // stay paired per class.
        boolean haveEvent = getClass().isAnnotationPresent(EventBusHelper.EventBusEnabled.class);
        if (haveEvent) {
            EventBusHelper.register(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on `activity` having been set by `onAttach(Activity)` before the view is created.
        statusLayout = LoadService.builder(activity)
                .setContentLayoutId(getContentLayoutId())
                .setErrorLayoutId(R.layout.activity_network_error)
                .build();
        statusLayout.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                // Retry from the error layout goes to the abstract `loadData`, whereas the first
                // display goes through `initView` in `loadDataIfNeeded`.
                loadData();
            }
        });
        urlAliases = new ArrayList<>();
        // Reset so that a recreated view, for example one coming back from the back stack, gets
        // `initView` again on its next show.
        firstLoad = true;
        View rootView = inflater.inflate(R.layout.fragment_base, container, false);
        rootLayout = rootView.findViewById(R.id.root);
        rootLayout.addView(statusLayout.getLoadLayout());
        // Bound against the root that already holds the status layout's content, so subclass-bound
        // views inside `getContentLayoutId` resolve.
        unbinder = ButterKnife.bind(this, rootView);
        // Only configured here; the bar is applied when `initImmersionBar` calls `init`.
        immersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentNavigationBar()
                .fullScreen(false);

        viewCreated = true;

        ready = true;
        initData();
        initListener();
        return rootView;
    }

    public void addUrlAlias(UrlAliasProvider urlAliasProvider) {
        if (!urlAliases.contains(urlAliasProvider.getUrlAlias())) {
            urlAliases.add(urlAliasProvider.getUrlAlias());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Adds nothing to the superclass; visibility in this class is tracked only through
        // `onHiddenChanged`.
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onPageShow();
        } else {
            onPageHide();
        }

    }

    /**
     * When true, `onStop` marks `resumePending` so `onResume` re-checks loading; set only through
     * `setUserVisible`.
     */
    private boolean lazyLoadEnabled;

    public void setUserVisible(boolean userVisibleHint) {
        this.lazyLoadEnabled = userVisibleHint;
    }

    protected boolean resumePending;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: lazy loading on, page shown, app backgrounded, so `onStop` sets
        // `resumePending`; on return `visibleToUser` is still true, so the check runs once, though
        // `initView` only fires if `firstLoad` or `forceLoad` holds.
        if (lazyLoadEnabled && resumePending && visibleToUser) {
            resumePending = false;
            loadDataIfNeeded();
        }

    }

    public void onPageShow() {
        this.visibleToUser = true;
        loadDataIfNeeded();
        // Page timing is keyed by the simple class name; `onPageHide` ends it under the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    public void onPageHide() {
        this.visibleToUser = false;
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected void loadDataIfNeeded() {
        // Trace: after `onCreateView`, `firstLoad` is true, so the first show runs `initView` and
        // clears it; later shows do nothing unless `setForceLoad(true)` was called or `isNeedLoad`
        // is overridden.
        if (isViewCreated() && isPageVisible() && (forceLoad || isNeedLoad())) {
            forceLoad = false;
            initView();
            firstLoad = false;
        }
    }

    @Override
    public void initArgs(@Nullable Bundle bundle) {

    }

    @Override
    public void showMessage(String message) {
        MessageUtils.show(activity, message);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            try {
                Toast.makeText(App.getApplicationInstance(), msg, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Reached when makeText fails, typically on a thread without a Looper; the toast
                // is then shown from the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(App.getApplicationInstance(), msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    @Override
    public boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Example with 500: previous click at 0 and this one at 1000 gives 1000 ≥ 500, so it is
        // not fast; a click at 1300 gives 300, so it is fast.
        if ((currentClickTime - lastClickTime) >= clickInterval) {
            flag = false;
        }
        // Updated even for rejected clicks, so a steady stream of taps under 500 ms apart stays
        // blocked.
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onClick(View v) {
        if (!isFastClick()) {
            onViewClick(v);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so `loadDataIfNeeded` cannot call `initView` while no view exists.
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean haveEvent = getClass().isAnnotationPresent(EventBusHelper.EventBusEnabled.class);
        if (haveEvent) {
            EventBusHelper.unregister(this);   //解注册
        }
        // Cancels requests whose aliases were registered through `addUrlAlias` for this fragment.
        RequestCanceller.cancel(urlAliases);
    }

    public void initArguments(Bundle bundle) {

    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lazyLoadEnabled) {
            resumePending = true;
        }
    }

    protected abstract void loadData();

    /**
     * Overridable: returning true makes every show rerun `initView`.
     */
    public boolean isNeedLoad() {
        return firstLoad;
    }

    public boolean isPageVisible() {
        return visibleToUser;
    }

    @Override
    public void launchActivity(@NonNull Activity from, @NonNull Class<? extends Activity> to,
                               @Nullable Bundle extras) {
        // The last argument is false here and true in `launchActivityReplace`; that flag is the
        // only difference between the two.
        ActivityNavigator.getInstance().navigate(from, to, extras, false);
    }

    @Override
    public void launchActivity(@NonNull Activity from, @NonNull Class<? extends Activity> to) {
        launchActivity(from, to, null);
    }

    @Override
    public void launchActivityForResult(@NonNull Activity from,
                                        @NonNull Class<? extends Activity> to, @NonNull int requestCode, @Nullable Bundle extras) {
        ActivityNavigator.getInstance().navigateForResult(from, to, requestCode, extras);
    }

    @Override
    public void launchActivityForResult(@NonNull Activity from,
                                        @NonNull Class<? extends Activity> to, @NonNull int requestCode) {
        launchActivityForResult(from, to, requestCode, null);
    }

    @Override
    public void launchActivityReplace(@NonNull Activity from, @NonNull Class<? extends Activity> to,
                                      @Nullable Bundle extras) {
        ActivityNavigator.getInstance().navigate(from, to, extras, true);
    }

    @Override
    public void launchActivityReplace(@NonNull Activity from, @NonNull Class<? extends Activity> to) {
        launchActivityReplace(from, to, null);
    }

    @Override
    public void finishActivity(@NonNull Activity from) {
        ActivityNavigator.getInstance().finish(from);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are dispatched with the host activity, and the outcome comes back through
        // `onPermissionsGranted`/`onPermissionsDenied`.
        PermissionRequester.dispatchResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        /** 所有申请的权限都同意了 */
        if (PermissionRequester.callbacks != null && PermissionRequester.callbacks.containsKey(requestCode)) {

            // The callback fires only when the granted count equals the number originally
            // requested for this code, and it receives the requested array rather than `perms`;
            // for example, 2 granted out of 3 requested calls nothing here.
            if (PermissionRequester.permissions != null &&
                    PermissionRequester.permissions.containsKey(requestCode) && PermissionRequester.permissions.get(requestCode).length == perms.size()) {

                PermissionRequester.callbacks.get(requestCode).onGranted(requestCode, Arrays.asList(PermissionRequester.permissions.get(requestCode)));

            }

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        /** 申请的权限中有没授予的 */
        if (PermissionRequester.callbacks != null && PermissionRequester.callbacks.containsKey(requestCode)) {

            if (PermissionRequester.permissions != null &&
                    PermissionRequester.permissions.containsKey(requestCode)) {

                /** 获取到已经申请到的权限 */
                List<String> granedPerms = new ArrayList<>();
                // Granted equals requested minus denied: requested [CAMERA, STORAGE] with denied
                // [STORAGE] gives [CAMERA].
                for (String perm : PermissionRequester.permissions.get(requestCode)) {
                    if (!perms.contains(perm)) {
                        granedPerms.add(perm);
                    }
                }

                // The last `onDenied` argument tells the callback whether any denied permission
                // was permanently refused.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    PermissionRequester.callbacks.get(requestCode).onDenied(requestCode, perms, granedPerms, true);
                } else {
                    PermissionRequester.callbacks.get(requestCode).onDenied(requestCode, perms, granedPerms, false);
                }

            }

        }
    }

    @Override
    public void onViewEvent(View viewKey, int eventId, String data) {

    }

    @Override
    public void finishRefreshOrLoad(SmartRefreshLayout refreshLayout, boolean success) {
        // Each state is checked separately, so only the operation that is actually running gets
        // finished.
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(success);
        }
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(success);
        }
    }

    @ColorRes
    @Override
    public int getStatusBarColor() {
        // A non-zero resource, so `initImmersionBar` takes the coloured branch unless a subclass
        // returns 0.
        return R.color.color_FFFFFF;
    }

    @Override
    public void initImmersionBar() {
        // Zero means a transparent status bar with content drawn beneath it and dark icons.
        if (getStatusBarColor() == 0) {
            immersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .autoDarkModeEnable(true)
                    .init();
        } else {
            immersionBar.statusBarColor(getStatusBarColor())
                    .fitsSystemWindows(true)
                    .autoStatusBarDarkModeEnable(true)
                    .init();
        }
    }

}
