/*
 * Base screen that other activities extend. onCreate inserts a retryable status layout into the
 * base layout, binds views, sets up the status bar, and then calls the subclass hooks
 * initListener, hideLoading, initView and initData, in that order. The aliases of requests started
 * by the screen collect in urlAliases and are cancelled together in onDestroy. EventBus
 * registration follows the same create/destroy pair when the class carries the register
 * annotation. Clicks pass through isFastClick before reaching onViewClick, and permission results
 * go to PermissionHelper, whose pending maps keyed by request code pick the listener to notify.
 */
package unnamed;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import pub.devrel.easypermissions.EasyPermissions;

import android.app.Activity;
import android.os.Bundle;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements BaseViewCallbacks, View.OnClickListener {

    /**
     * Built in onCreate. Its root view is added to the base layout's root container, and its retry
     * listener calls initViews again.
     */
    public DefaultStatusLayoutManager loadService;
    protected ImmersionBar immersionBar;                            // ImmersionBar,沉浸式状态栏管理
    /**
     * Holds one entry per alias. The list is created in onCreate, so recordRequest works only
     * after onCreate has reached that point.
     */
    protected ArrayList<String> urlAliases;                         //-网络请求urlAlias记录列表
    private long lastClickTime = 0;                                 //-上一次点击时间
    /**
     * Time window in milliseconds that isFastClick uses to treat two clicks as one repeated click.
     */
    private long clickInterval = 500;                               //-完成点击间隔
    private Unbinder unbinder;                                      //-butterKnife解绑
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // onRestoreData runs only on re-creation and right after super.onCreate, before the theme
        // or any content view exists, so restore hooks cannot rely on views.
        super.onCreate(savedInstanceState);
        // 恢复保存的数据
        if (savedInstanceState != null) {
            // 调用恢复数据的回调方法
            onRestoreData(savedInstanceState);
        }
         //设置主题
        if (getThemeRes() != 0) {
            // The theme is applied before setContentView so that the base layout is inflated with
            // it. A return of 0 keeps the theme the activity already has.
            setTheme(getThemeRes());
        }

        // With the default true from isImmersionEnabled, FLAG_SECURE is cleared and screenshots
        // are allowed. Overriding it to return false sets the flag.
        setSecureFlag(isImmersionEnabled());

        //设置基础布局
        setContentView(R.layout.layout_activity_base);
        // The retry id comes from the subclass's content layout id, and the error state uses the
        // network error layout.
        loadService = DefaultStatusLayoutManager.builder(this)
                .setRetryId(getContentLayoutId())
                .setErrorLayout(R.layout.activity_network_error)
                .build();
        loadService.setOnRetryListener(new ActionCallback() {
            @Override
            public void run() {
                initViews();
            }
        });
        rootLayout = findViewById(R.id.root);
        // If the base layout has no root container, the status layout is never attached to the
        // window.
        if (rootLayout != null) {
            rootLayout.addView(loadService.getRootView());
        }

        //绑定ButterKnife
        unbinder = ButterKnife.bind(this);
        //初始化沉浸式状态栏
        initImmersionBar();
        urlAliases = new ArrayList<>();
        //初始化点击事件
        initListener();
        //隐藏加载中视图
        hideLoading();
        //控件初始化
        initView();
        //数据初始化
        initData();
        // 注册EventBus
        if (getClass().isAnnotationPresent(EventBusUtils.EventBusRegister.class)) {
            EventBusUtils.register(this);
        }
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 记录请求UrlAlias
     */
    public void recordRequest(ApiEndpoint apiEndpoint) {
        // Linear scan before adding, so recording the same endpoint twice leaves a single entry
        // and cancelByTags gets each alias once.
        if (!urlAliases.contains(apiEndpoint.getUrlAlias())) {
            urlAliases.add(apiEndpoint.getUrlAlias());
        }
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        //在BaseActivity里初始化
        immersionBar = ImmersionBar.with(this).keyboardEnable(true)     //软键盘模式
                .transparentNavigationBar()  //全透明底部导航栏
                .fullScreen(false);          //有导航栏的情况下，activity全屏显示，也就是activity最下面被导航栏覆盖，不写默认非全屏
        // init is called once with the shared settings, and then setupStatusBar adds the colour
        // settings and calls init again.
        immersionBar.init();
        setupStatusBar();
    }

    /**
     * 初始状态栏
     */
    private void setupStatusBar() {
        //未设置状态栏颜色时，使用透明状态栏和深色字体
        if (getStatusBarColor() == 0) {
            // Used only when getStatusBarColor returns 0: a transparent bar with dark font, and
            // content not inset by system windows.
            immersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()  //透明状态栏，不写默认透明色
                    .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                    .autoDarkModeEnable(true)
                    .init();
        } else {//设置状态栏颜色
            // getStatusBarColor returns a colour resource by default, so this branch is the one
            // taken unless a subclass returns 0.
            immersionBar.statusBarColor(getStatusBarColor())
                    .init();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void showMessage(String msg) {
        DialogHelper.showSimple(this, msg);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages return with no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            // The toast is built on the application context, so it does not keep this activity
            // alive.
            Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // This is reached when makeText throws, for example on a thread without a Looper; the
            // toast is then shown from the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 是否快速重复点击
     *
     * @return
     */
    @Override
    public boolean isFastClick() {
        // Every call updates lastClickTime, even a rejected one. Example: clicks at 1000, 1300 and
        // 1700 ms. The first passes; the second is rejected (300 < 500); the third is also
        // rejected, since 400 < 500 measured from 1300.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < clickInterval) {
            lastClickTime = nowTime;
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    @Override
    public void startActivityWithBundle(@NonNull Activity activity, @NonNull Class<? extends Activity> targetActivity, @Nullable Bundle bundle) {
        // The final false keeps the calling activity open. The AndFinish variants pass true
        // instead.
        ActivityStackManager.getInstance().startActivityInternal(activity, targetActivity, bundle, false);
    }

    @Override
    public void startActivity(@NonNull Activity activity, @NonNull Class<? extends Activity> targetActivity) {
        startActivityWithBundle(activity, targetActivity, null);
    }

    @Override
    public void startActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity> targetActivity, @NonNull int requestCode, @Nullable Bundle bundle) {
        ActivityStackManager.getInstance().startActivityForResult(activity, targetActivity, requestCode, bundle);
    }

    @Override
    public void startActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity> targetActivity, @NonNull int requestCode) {
        startActivityForResult(activity, targetActivity, requestCode, null);
    }


    @Override
    public void startActivityAndFinishWithBundle(@NonNull Activity activity, @NonNull Class<? extends Activity> targetActivity, @Nullable Bundle bundle) {
        ActivityStackManager.getInstance().startActivityInternal(activity, targetActivity, bundle, true);
    }

    @Override
    public void startActivityAndFinish(@NonNull Activity activity, @NonNull Class<? extends Activity> targetActivity) {
        startActivityAndFinishWithBundle(activity, targetActivity, null);
    }

    @Override
    public void finishActivity(@NonNull Activity activity) {
        // Finishes the given activity through the stack manager.
        ActivityStackManager.getInstance().finishActivity(activity);
    }

    /**
     * -界面被摧毁
     */
    @Override
    protected void onDestroy() {
        // 防止输入法内存泄露
        InputMethodLeakFixer.fixInputMethodLeak(this);

        // The input method cleanup runs before super.onDestroy, while the window and its views
        // still exist.
        super.onDestroy();

        //解绑ButterKnife
        if (unbinder != null) {
            unbinder.unbind();
        }
        //取消注册EventBus
        if (getClass().isAnnotationPresent(EventBusUtils.EventBusRegister.class)) {
            // Unregisters under the same annotation test used for register in onCreate, so the two
            // calls stay paired. After this, all recorded request aliases are cancelled.
            EventBusUtils.unregister(this);
        }
        //取消请求
        NetworkRequest.cancelByTags(urlAliases);
    }

    /**
     * -暂停页面:页面跳转或被覆盖
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause, paired with MobclickAgent.onResume in onResume. Any focused view also
        // loses the soft keyboard here.
        MobclickAgent.onPause(this);

        //软键盘隐藏
        DeviceUtils.hideSoftInput(getCurrentFocus());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onSaveData runs after the framework has written its own state, so subclasses add their
        // entries to the same bundle.
        super.onSaveInstanceState(outState);
        // 保存数据回调
        onSaveData(outState);
    }

    /**
     * -统一点击事件处理
     */
    @Override
    public void onClick(View view) {
        // A click rejected by isFastClick never reaches onViewClick.
        if (isFastClick()) {
            return;
        }
        //点击事件处理
        onViewClick(view);
    }

    /**
     * 设置安全开关
     *
     * @param securityFlagStatus true时允许截屏，false时禁止截屏
     */
    public void setSecureFlag(boolean securityFlagStatus) {
        if (securityFlagStatus) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded with this activity as the host, so they return through
        // onPermissionsGranted and onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发权限申请回调,自动回调至 PermissionListener
        PermissionHelper.onPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request codes without both a pending callback and a pending permission array are
        // ignored.
        if (null == PermissionHelper.pendingCallbacks
                || !PermissionHelper.pendingCallbacks.containsKey(requestCode)) {
            return;
        }
        if (PermissionHelper.pendingPermissions == null
                || !PermissionHelper.pendingPermissions.containsKey(requestCode)) {
            return;
        }
        // The listener is notified only when the number granted equals the number requested, and
        // it receives the requested array rather than perms. Example: 3 requested and 2 granted
        // sends nothing from here.
        if (PermissionHelper.pendingPermissions.get(requestCode).length == perms.size()) {
            PermissionHelper.pendingCallbacks.get(requestCode)
                    .onPermissionsGranted(requestCode
                            , Arrays.asList(PermissionHelper.pendingPermissions.get(requestCode)));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (null == PermissionHelper.pendingCallbacks
                || !PermissionHelper.pendingCallbacks.containsKey(requestCode)) {
            return;
        }
        if (PermissionHelper.pendingPermissions == null
                || !PermissionHelper.pendingPermissions.containsKey(requestCode)) {
            return;
        }
        // allowedPermissions is the requested set minus the denied perms. Example: requested
        // [CAMERA, STORAGE] with perms [STORAGE] gives [CAMERA].
        List<String> allowedPermissions = new ArrayList<>();
        for (String nPerm : PermissionHelper.pendingPermissions.get(requestCode)) {
            if (!perms.contains(nPerm)) {
                allowedPermissions.add(nPerm);
            }
        }
        // The final flag is true when EasyPermissions reports that any denied permission is
        // permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionHelper.pendingCallbacks.get(requestCode).onPermissionsDenied(requestCode, perms, allowedPermissions, true);
        } else {
            PermissionHelper.pendingCallbacks.get(requestCode).onPermissionsDenied(requestCode, perms, allowedPermissions, false);
        }
    }

    /**
     * -按下屏幕时隐藏软键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only ACTION_DOWN hides the keyboard, and only when a focused view with a window token
        // exists. The event is then passed on unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * -界面已恢复:跳转页面或被覆盖后恢复进入
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 结束刷新和加载
     *
     * @param smartRefreshLayout
     * @param enableLoadMore
     */
    @Override
    public void setRefreshComplete(@NonNull SmartRefreshLayout smartRefreshLayout, boolean enableLoadMore) {
        // The state is read again before each finish call, so a layout that is refreshing gets
        // finishRefresh and one that is loading more gets finishLoadMore.
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                smartRefreshLayout.finishRefresh(enableLoadMore);
            }
            if (smartRefreshLayout.getState() == RefreshState.Loading) {
                smartRefreshLayout.finishLoadMore(enableLoadMore);
            }
        }
    }

    protected int getThemeRes() {
        // 0 means no theme override; see onCreate.
        return 0;
    }

    /**
     * 数据初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 数据初始化，在initView之后调用
     */
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void hideLoading() {
    }

    //是否允许截屏，false时禁止截屏
    protected boolean isImmersionEnabled() {
        // Read once in onCreate through setSecureFlag. true allows screenshots.
        return true;
    }

    /**
     * 恢复数据
     *
     * @param outState
     */
    public void onRestoreData(Bundle outState) {

    }

    /**
     * 保存数据
     *
     * @param outState
     */
    public void onSaveData(Bundle outState) {

    }

    /**
     * 点击事件处理
     *
     * @param view
     */
    @Override
    public void onViewClick(View view) {

    }

    /**
     * 初始化颜色
     *
     * @return
     */
    @Override
    @ColorRes
    public int getStatusBarColor() {
        // Return 0 to get the transparent bar instead.
        return R.color.color_FFFFFF;
    }

    /**
     * 控件初始化
     */
    protected abstract void initViews();
}
