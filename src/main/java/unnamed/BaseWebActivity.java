/*
 * Base for the app's screens. onCreate fixes portrait orientation, applies the optional theme and
 * screenshot flag, inflates and binds the layout, styles the status bar, then runs initListener,
 * hideLoading and initView in that order and registers with EventBus when the class carries the
 * register annotation. Request tags collected through rememberUrlAlias are cancelled in onDestroy,
 * which also releases the binding and the EventBus registration. Clicks pass a 500 ms debounce
 * before onViewClick. Permission results go through PermissionHelper into onPermissionsGranted and
 * onPermissionsDenied, which find callbacks in PermissionHelper's static maps by request code.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import pub.devrel.easypermissions.EasyPermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallalia.xiaoshishengqian.R;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseWebActivity extends FragmentActivity implements BaseViewCallbacks, View.OnClickListener {

    private LinearLayout llHeadRoot;
    private Unbinder unbinder;
    protected Bundle savedInstanceState;
    private Activity activity;
    /**
     * Time of the previous click in milliseconds; isFastClick reads it and overwrites it on every
     * call.
     */
    private long lastClickTime = 0;
    /**
     * Debounce window in milliseconds; onClick drops a click that comes sooner than this after the
     * previous one.
     */
    private long speedTime = 500;
    /**
     * Request tags used by this screen, kept free of duplicates by rememberUrlAlias and cancelled
     * together in onDestroy.
     */
    protected ArrayList<String> urlAliases;
    protected DefaultStatusLayoutManager stateHolder;
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A theme only takes effect when set before the layout is inflated below; 0 keeps the
        // theme from the manifest.
        if (getThemeRes() != 0) {
            setTheme(getThemeRes());
        }
        // Runs before any layout is inflated, so FLAG_SECURE is already set when the first frame
        // is drawn.
        setScreenshotAllowed(isScreenshotAllowed());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets WebView draw the whole document instead of only the visible part. The setting
            // is process-wide and must come before any WebView is created.
            WebView.enableSlowWholeDocumentDraw();
        }
        // getContentLayoutId supplies the layout id. With 0 nothing is inflated or bound, and unbinder
        // stays null.
        if (getContentLayoutId() != 0) {
            setContentView(getContentLayoutId());
            unbinder = ButterKnife.bind(this);
        }

        initImmersionBar();
        // Created after the theme and layout hooks but before initListener and initView, so
        // subclasses may call rememberUrlAlias from those two hooks but not earlier.
        urlAliases = new ArrayList<>();
        initListener();
        hideLoading();
        initView();
        // Depends on the annotation of the runtime class; onDestroy checks the same annotation, so
        // register and unregister stay paired.
        if (this.getClass().isAnnotationPresent(EventBusUtils.EventBusRegister.class)) {
            EventBusUtils.register(this);
        }

        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Adds the endpoint's alias once; repeating an alias leaves the list unchanged, so onDestroy
     * cancels each tag a single time.
     */
    public void rememberUrlAlias(ApiEndpoint endpoint) {
        String alias = endpoint.getUrlAlias();
        if (!urlAliases.contains(alias)) {
            urlAliases.add(alias);
        }
    }

    //点击空白区域 自动隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only a press that reaches the activity, meaning no child view consumed it, hides the
        // keyboard. A focused view with no window token is skipped, and the event still goes to
        // the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initImmersionBar() {
        //设置共同沉浸式样式
        immersionBar = ImmersionBar.with(this).keyboardEnable(true).navigationBarColor(R.color.color_C9C9C9).fullScreen(false);
        immersionBar.init();
        // applyStatusBar adds status bar settings to the same builder and calls init again.
        applyStatusBar();
    }

    /**
     * getStatusBarColor is a colour resource. 0 gives a transparent bar with dark icons.
     */
    private void applyStatusBar() {
        if (getStatusBarColor() == 0) {
            immersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true).autoDarkModeEnable(true).init();
        } else {
            // getStatusBarColor defaults to white, so this branch runs unless a subclass returns
            // 0.
            immersionBar.statusBarColor(getStatusBarColor()).init();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void showMessage(String message) {
        DialogHelper.showSimple(this, message);
    }

    @Override
    public void showToast(String message) {
        // Toast.makeText throws on a thread without a Looper. The fallback shows the toast from
        // the main thread.
        try {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean isFastClick() {
        boolean returnVal = false;
        long currentTime = System.currentTimeMillis();
        // Reports a fast click when less than speedTime has passed; the timestamp moves to now in
        // both branches. Example: clicks at t, t+300 and t+900 ms give false, true, false, and
        // taps 400 ms apart stay blocked for as long as they continue.
        if (currentTime - lastClickTime >= speedTime) {
            lastClickTime = currentTime;
        } else {
            returnVal = true;
            lastClickTime = currentTime;
        }
        return returnVal;
    }

    @Override
    public void startActivityWithBundle(@NonNull Activity activity, @NonNull Class<? extends Activity> openNewActivityClass, @Nullable Bundle bundle) {
        // The last argument is false here and true in startActivityAndFinishWithBundle; that flag
        // is the only difference between the two.
        ActivityStackManager.getInstance().startActivityInternal(activity, openNewActivityClass, bundle, false);
    }

    @Override
    public void startActivity(@NonNull Activity activity, @NonNull Class<? extends Activity> openNewActivityClass) {
        startActivityWithBundle(activity, openNewActivityClass, null);
    }

    @Override
    public void startActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity> openNewActivityClass, @NonNull int requestCode, @Nullable Bundle bundle) {
        ActivityStackManager.getInstance().startActivityForResult(activity, openNewActivityClass, requestCode, bundle);
    }

    @Override
    public void startActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity> openNewActivityClass, @NonNull int requestCode) {
        startActivityForResult(activity, openNewActivityClass, requestCode, null);
    }

    @Override
    public void startActivityAndFinishWithBundle(@NonNull Activity activity, @NonNull Class<? extends Activity> openNewActivityClass, @Nullable Bundle bundle) {
        ActivityStackManager.getInstance().startActivityInternal(activity, openNewActivityClass, bundle, true);
    }

    @Override
    public void startActivityAndFinish(@NonNull Activity activity, @NonNull Class<? extends Activity> openNewActivityClass) {
        startActivityAndFinishWithBundle(activity, openNewActivityClass, null);
    }

    @Override
    public void finishActivity(@NonNull Activity activity) {
        ActivityStackManager.getInstance().pushActivity(activity);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 状态栏颜色
     *
     * @return 如果不需要修改状态栏的颜色，就传0
     */
    @Override
    @ColorRes
    public int getStatusBarColor() {
        // White by default, so applyStatusBar takes its transparent branch only when a subclass
        // returns 0.
        return R.color.color_FFFFFF;
    }

    /**
     * 是否允许截屏
     */
    protected boolean isScreenshotAllowed() {
        // Screenshots are allowed by default; a subclass that returns false gets FLAG_SECURE
        // before its layout is shown.
        return true;
    }

    protected int getThemeRes() {
        // 0 means onCreate makes no setTheme call.
        return 0;
    }

    @Override
    protected void onDestroy() {
        //修复输入法导致的内存泄露
        InputMethodLeakFixer.fixInputMethodLeak(this);

        super.onDestroy();
        // unbinder is null when getContentLayoutId returned 0.
        if (unbinder != null) {
            unbinder.unbind(); //释放butterKnife
        }
        if (this.getClass().isAnnotationPresent(EventBusUtils.EventBusRegister.class)) {
            EventBusUtils.unregister(this);
        }

        // Cancels by tag every alias this screen remembered through rememberUrlAlias.
        NetworkRequest.cancelByTags(urlAliases);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard of the focused view whenever the screen leaves the foreground.
        DeviceUtils.hideSoftInput(getCurrentFocus());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // A debounced click returns here and never reaches onViewClick. Subclasses override
        // onViewClick, not onClick, to keep the debounce.
        if (isFastClick()) {
            return;
        }
        onViewClick(view);
    }

    @Override
    public void onViewClick(View view) {

    }

    /**
     * 设置页面是否可以截屏
     */
    public void setScreenshotAllowed(boolean allow) {
        // Clearing FLAG_SECURE allows screenshots and screen recording; adding it blocks them and
        // blanks the window in the recents view.
        if (allow) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results, with this activity as receiver, on to PermissionHelper.
        PermissionHelper.onPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //允许授予权限
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A request code with no stored callback or no stored permission array is ignored.
        if (PermissionHelper.pendingCallbacks != null && PermissionHelper.pendingCallbacks.containsKey(requestCode)) {
            if (PermissionHelper.pendingPermissions != null && PermissionHelper.pendingPermissions.containsKey(requestCode)) {
                // Compares counts only. With three permissions requested and two granted, the
                // callback is not called.
                if (PermissionHelper.pendingPermissions.get(requestCode).length == perms.size()) {
                    // 确保只有当所有请求的权限都被授予时才调用回调
                    PermissionHelper.pendingCallbacks.get(requestCode).onPermissionsGranted(requestCode, Arrays.asList(PermissionHelper.pendingPermissions.get(requestCode)));
                }
            }
        }
    }

    //拒绝授予权限
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (PermissionHelper.pendingCallbacks != null && PermissionHelper.pendingCallbacks.containsKey(requestCode)) {
            if (PermissionHelper.pendingPermissions != null && PermissionHelper.pendingPermissions.containsKey(requestCode)) {
                // 找出已授予的权限
                List<String> grantedPermissions = new ArrayList<>();
                // Any requested permission that is not in the denied list counts as granted.
                // Example: CAMERA and STORAGE requested and STORAGE denied gives granted =
                // [CAMERA].
                for (String permission : PermissionHelper.pendingPermissions.get(requestCode)) {
                    if (!perms.contains(permission)) {
                        grantedPermissions.add(permission);
                    }
                }

                // 检查是否有权限被永久拒绝
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    // The last argument tells the callback whether at least one denied permission
                    // was denied permanently.
                    PermissionHelper.pendingCallbacks.get(requestCode).onPermissionsDenied(requestCode, perms, grantedPermissions, true);
                } else {
                    PermissionHelper.pendingCallbacks.get(requestCode).onPermissionsDenied(requestCode, perms, grantedPermissions, false);
                }
            }
        }
    }

    @Override
    public void setRefreshComplete(@NonNull SmartRefreshLayout layoutRefresh, boolean isRefresh) {
        // A refresh or a load-more is finished only while it runs; in any other state the call
        // does nothing.
        if (layoutRefresh != null && layoutRefresh.getState() == RefreshState.Refreshing) {
            // isRefresh is passed on as the success flag of finishRefresh or finishLoadMore.
            layoutRefresh.finishRefresh(isRefresh);
        } else if (layoutRefresh != null && layoutRefresh.getState() == RefreshState.Loading) {
            layoutRefresh.finishLoadMore(isRefresh);
        }
    }
}
