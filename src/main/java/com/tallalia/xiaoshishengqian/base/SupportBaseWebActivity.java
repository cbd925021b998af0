/*
 * Base activity that locks portrait, applies an optional theme and screenshot policy, sets and
 * binds the content layout, and styles the system bars before handing control to the subclass.
 * Subclass hooks run in a fixed order: `initData`, then `initView`, then `initListener`, after
 * which event-bus registration and push start-up run. `onDestroy` reverses this by leaving the
 * activity tracker, unbinding views, unregistering events and cancelling requests tagged with URL
 * aliases. Touches not consumed by any view hide the soft keyboard, and permission results are
 * routed through `PermissionRequester` to callbacks keyed by request code.
 */
package com.tallalia.xiaoshishengqian.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallalia.xiaoshishengqian.R;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import unnamed.UrlAliasProvider;

public abstract class SupportBaseWebActivity extends FragmentActivity implements View.OnClickListener, IBaseSupport {

    protected Bundle extras;
    protected ImmersionBar immersionBar;
    protected LoadService statusLayout;
    /**
     * Aliases gathered by `addUrlAlias` and cancelled together in `onDestroy`.
     */
    protected ArrayList<String> urlAliases;
    private Activity activity;
    private long lastClickTime = 0L;
    /**
     * Minimum gap in milliseconds between clicks accepted by `isFastClick`.
     */
    private long clickInterval = 500L;
    private Unbinder unbinder;
    private LinearLayout rootLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed before any content is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Applied before `setContentView` so the layout inflates with this theme; 0 keeps the
        // theme already in effect.
        if (getThemeResId() != 0) {
            setTheme(getThemeResId());
        }

        // Set before content is shown; subclasses override `allowScreenshot` to return false to
        // block capture.
        setScreenshotAllowed(allowScreenshot());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later this makes WebViews draw the whole document rather than only
            // the visible part; the platform requires the call before any WebView is created,
            // which is why it precedes `setContentView`.
            WebView.enableSlowWholeDocumentDraw();
        }
        // With a layout id of 0 nothing is set or bound, leaving `unbinder` null; `onDestroy`
        // checks for that.
        if (getContentLayoutId() != 0) {
            setContentView(getContentLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        // Styled after the content is set so the bar settings apply to the inflated layout.
        initImmersionBar();

        // Created before the init hooks so subclasses can call `addUrlAlias` from `initData` or
        // `initView`.
        urlAliases = new ArrayList<>();
        initData();
        initView();
        initListener();
        if (getClass().isAnnotationPresent(EventBusHelper.EventBusEnabled.class)) {
            EventBusHelper.register(this);
        }
        // Reports an app start to the push service on every creation of an activity derived from
        // this class.
        PushAgent.getInstance(this).onAppStart();  //推送
    }

    public void addUrlAlias(UrlAliasProvider urlAliasProvider) {
        if (!urlAliases.contains(urlAliasProvider.getUrlAlias())) {
            urlAliases.add(urlAliasProvider.getUrlAlias());
        }
    }

    protected boolean allowScreenshot() {
        return true;
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.color_C9C9C9)
                .fullScreen(false);
        // First `init` applies the navigation-bar settings; `updateStatusBar` then reapplies with
        // status-bar settings.
        immersionBar.init();
        updateStatusBar();
    }

    private void updateStatusBar() {
        // A colour of 0 gives a transparent status bar with dark icons and content drawn beneath
        // it.
        if (getStatusBarColor() == 0) {
            immersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .autoDarkModeEnable(true)
                    .init();
        } else {
            // Unlike the fragment's coloured branch, this one sets neither `fitsSystemWindows` nor
            // automatic dark mode.
            immersionBar.statusBarColor(getStatusBarColor()).init();
        }
    }

    @ColorRes
    @Override
    public int getStatusBarColor() {
        return R.color.color_FFFFFF;
    }

    /**
     * Default 0 means `onCreate` skips `setTheme`.
     */
    protected int getThemeResId() {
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
    public void showMessage(String message) {
        MessageUtils.show(this, message);
    }

    @Override
    public void showToast(String msg) {
        try {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Reached when makeText fails, typically off the main thread; the toast is then shown
            // from the main thread.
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
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Example with 500: clicks at 1000 and 1300 are 300 apart, so the second is reported fast
        // and ignored by `onClick`.
        if ((currentClickTime - lastClickTime) >= clickInterval) {
            flag = false;
        }
        // Updated on every call, including rejected clicks, so rapid taps keep extending the
        // blocked window.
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
    public void onViewClick(View v) {

    }

    @Override
    public void launchActivity(@NonNull Activity from, @NonNull Class<? extends Activity> to,
                               @Nullable Bundle extras) {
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
    public void onDestroy() {
        // Removed from the tracker before the superclass teardown.
        ActivityTracker.remove(this);
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        boolean haveEvent = getClass().isAnnotationPresent(EventBusHelper.EventBusEnabled.class);
        if (haveEvent) {
            EventBusHelper.unregister(this);   //解注册
        }
        // Cancels requests whose aliases were registered through `addUrlAlias` by this activity.
        RequestCanceller.cancel(urlAliases);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes whatever view currently holds focus, which may be null if none does.
        ClickGuard.clearFocus(getCurrentFocus());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setScreenshotAllowed(boolean allowed) {
        if (allowed) {
            // Clearing `FLAG_SECURE` allows screenshots and display on non-secure screens; adding
            // it blocks both for this window.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Outcomes return through `onPermissionsGranted`/`onPermissionsDenied` below.
        PermissionRequester.dispatchResult(requestCode, permissions, grantResults, SupportBaseWebActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        /** 所有申请的权限都同意了 */
        if (PermissionRequester.callbacks != null && PermissionRequester.callbacks.containsKey(requestCode)) {

            // Fires only when the granted count matches the number requested for this code, and
            // passes the requested array; a partial grant triggers nothing here.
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
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The activity only receives touches no view consumed, so tapping blank space on
        // press-down dismisses the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A focused view without a window token has no window to hide the keyboard from.
            if (v != null && v.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finishRefreshOrLoad(@NonNull SmartRefreshLayout refreshLayout, boolean success) {
        // Each state is checked separately, so only the running refresh or load-more is finished.
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(success);
        }
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(success);
        }
    }

}
