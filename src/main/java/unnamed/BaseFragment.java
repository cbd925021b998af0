/*
 * Base fragment that other fragments extend. onCreateView puts a retryable status layout into the
 * base fragment layout, binds views, prepares an ImmersionBar builder, and calls initListener and
 * initView. lazyLoad does its one-time work only when the view exists, the page is visible, and
 * either it is the first load or setForceLoad(true) was called. onHiddenChanged drives page
 * visibility. onStop and onResume call lazyLoad again for pages marked user-visible. EventBus and
 * request cancellation are tied to onCreate and onDestroy, ButterKnife to the view's lifetime, and
 * click throttling and permissions work as in the activity base.
 */
package unnamed;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import pub.devrel.easypermissions.EasyPermissions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseFragment,所有Fragment的基类
 */
public abstract class BaseFragment extends SimpleImmersionFragment implements OnItemClickListener, BaseViewCallbacks, View.OnClickListener {
    /**
     * -当前这个Fragment的Activity容器
     */
    public Activity activity;
    /**
     * -恢复时是否需要重新加载
     */
    protected boolean needLoad;
    /**
     * -ImmersionBar,沉浸式状态栏管理
     */
    protected ImmersionBar immersionBar;
    /**
     * 状态页面管理类
     */
    public DefaultStatusLayoutManager loadService;
    /**
     * 网络请求urlAlias记录列表
     */
    protected ArrayList<String> urlAliases;
    /**
     * 视图是否已创建
     */
    private boolean viewCreated;
    /**
     * -当前Fragment是否可见
     */
    private boolean pageVisible;
    /**
     * -是否用户可见
     */
    private boolean userVisible;
    private Unbinder unbinder;
    private LinearLayout rootLayout;

    /**
     * Set true in onCreateView. Unlike viewCreated, it is not cleared in onDestroyView.
     */
    public boolean viewInitialized = false;
    /**
     * -上一次点击时间
     */
    private long lastClickTime = 0;
    /**
     * -完成点击间隔
     */
    private long clickInterval = 500;
    /**
     * 是否第一次加载
     */
    private boolean firstLoad = true;

    /**
     * 是否强制加载一次
     */
    private boolean forceLoad = false;

    /**
     * -Fragment的初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onRestoreData receives the fragment's arguments, and only when they are non-null and
        // non-empty. There is no saved-state restore path here.
        super.onCreate(savedInstanceState);
        // 恢复传入的数据
        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            // 调用恢复数据的回调方法
            onRestoreData(bundle);
        }

        // 注册EventBus
        if (getClass().isAnnotationPresent(EventBusUtils.EventBusRegister.class)) {
            // Registration lasts from onCreate to onDestroy, so events can arrive while the view
            // is destroyed.
            EventBusUtils.register(this);
        }
    }

    /**
     * -初始化控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity field stored in onAttach, which runs before onCreateView.
        loadService = DefaultStatusLayoutManager.builder(activity)
                .setRetryId(getContentLayoutId())
                .setErrorLayout(R.layout.activity_network_error)
                .build();
        loadService.setOnRetryListener(new ActionCallback() {
            @Override
            public void run() {
                initViews();
            }
        });
        //网络请求urlAlias记录列表
        urlAliases = new ArrayList<>();
        //是否第一次加载
        firstLoad = true;
        //加载基础布局
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        rootLayout = view.findViewById(R.id.root);
        // No null check here, so fragment_base must contain a root container.
        rootLayout.addView(loadService.getRootView());

        //绑定ButterKnife
        unbinder = ButterKnife.bind(this, view);
        //在BaseFragment里初始化
        immersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .transparentNavigationBar()  //全透明底部导航栏
                .fullScreen(false);   //有导航栏的情况下，activity全屏显示，也就是activity最下面被导航栏覆盖，不写默认非全屏

        // Both flags are set before initListener and initView, so lazyLoad calls made from those
        // hooks see a created view. immersionBar is only configured above; initImmersionBar calls
        // init later.
        viewCreated = true;
        viewInitialized = true;
        initListener();
        //控件初始化
        initView();
        return view;
    }

    /**
     * 记录请求UrlAlias
     */
    public void recordRequest(ApiEndpoint apiEndpoint) {
        // Deduplicates as in the activity base. The list is recreated in each onCreateView.
        if (!urlAliases.contains(apiEndpoint.getUrlAlias())) {
            urlAliases.add(apiEndpoint.getUrlAlias());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment marks it visible and may trigger lazyLoad. Hiding ends the
        // analytics page.
        if (!hidden) {
            onPageVisible();
        } else {
            onPageInvisible();
        }
    }

    /**
     * 保存宿主Activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that code outside onAttach can use the host, for example the status layout
        // builder, dialogs and permission forwarding.
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // needLoad is set in onStop only for user-visible pages. It is cleared here before
        // lazyLoad, so one stop leads to at most one reload attempt.
        if (userVisible && needLoad && pageVisible) {
            needLoad = false;
            lazyLoad();
        }
    }

    /**
     * 界面显示：onPageVisible
     */
    public void onPageVisible() {
        // pageVisible is set before lazyLoad so that its visibility check passes. The analytics
        // page name is the concrete subclass's simple name.
        pageVisible = true;
        lazyLoad();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * 界面隐藏：onPageInvisible
     */
    public void onPageInvisible() {
        pageVisible = false;
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * -做一些数据的懒加载等操作
     */
    protected void lazyLoad() {
        // Example: the first show, with the view created, runs hideLoading and clears firstLoad. A
        // later show does nothing unless setForceLoad(true) was called before it; that call is
        // also consumed here.
        if (isViewCreated() && isPageVisible() && (forceLoad || isFirstLoad())) {
            forceLoad = false;
            hideLoading();
            firstLoad = false;
        }
    }

    @Override
    public void showMessage(String msg) {
        // Dialogs use the host activity rather than the fragment's context.
        DialogHelper.showSimple(activity, msg);

    }

    @Override
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            // Uses the application instance rather than the host activity. The same fallback
            // applies: off a Looper thread the toast is shown from the main thread.
            Toast.makeText(App.getApplicationInstance(), msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // The fallback posts to a Handler on the main looper, since a fragment has no
            // runOnUiThread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getApplicationInstance(), msg, Toast.LENGTH_LONG).show();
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
        // Same rule as the activity base: a rejected click still moves lastClickTime, so steady
        // taps under 500 ms apart stay blocked.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < clickInterval) {
            lastClickTime = nowTime;
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    /**
     * -销毁fragment视图
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With viewCreated false, lazyLoad does nothing until the next onCreateView, which also
        // resets firstLoad to true.
        viewCreated = false;
        //解绑ButterKnife
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 界面被摧毁:返回，关闭
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册EventBus
        if (getClass().isAnnotationPresent(EventBusUtils.EventBusRegister.class)) {
            EventBusUtils.unregister(this);
        }
        // Cancels every alias recorded since the last onCreateView.
        NetworkRequest.cancelByTags(urlAliases);
    }

    /**
     * Fragment 视图是否已初始化
     *
     * @return
     */
    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * 是否强制加载一次
     *
     * @param forceLoad 强制加载
     */
    public void setForceLoad(boolean forceLoad) {
        // The flag is consumed by the next lazyLoad that passes its view and visibility checks.
        this.forceLoad = forceLoad;
    }

    /**
     * Fragment 视图是否是第一次加载
     *
     * @return
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * -获取当前Fragment界面是否可见
     *
     * @return
     */
    public boolean isPageVisible() {
        return pageVisible;
    }

    /**
     * -界面暂停
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * -统一点击事件处理
     */
    @Override
    public void onClick(View view) {
        // A rejected fast click never reaches onViewClick.
        if (isFastClick()) {
            return;
        }
        //点击事件处理
        onViewClick(view);
    }

    @Override
    public void startActivityWithBundle(@NonNull Activity activity, @NonNull Class<? extends Activity> targetActivity, @Nullable Bundle bundle) {
        // The final false keeps the caller open. The AndFinish variants pass true.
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
        ActivityStackManager.getInstance().finishActivity(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发权限申请回调,自动回调至 PermissionListener
        PermissionHelper.onPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Unknown request codes are ignored. The listener hears of a grant only when every
        // requested permission was granted.
        if (null == PermissionHelper.pendingCallbacks
                || !PermissionHelper.pendingCallbacks.containsKey(requestCode)) {
            return;
        }
        if (PermissionHelper.pendingPermissions == null
                || !PermissionHelper.pendingPermissions.containsKey(requestCode)) {
            return;
        }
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
        // allowedPermissions holds the requested permissions that are not in the denied perms
        // list.
        List<String> allowedPermissions = new ArrayList<>();
        for (String nPerm : PermissionHelper.pendingPermissions.get(requestCode)) {
            if (!perms.contains(nPerm)) {
                allowedPermissions.add(nPerm);
            }
        }
        // The permanent-denial check is made against this fragment. The final flag is true when
        // any denied permission is permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionHelper.pendingCallbacks.get(requestCode).onPermissionsDenied(requestCode, perms, allowedPermissions, true);
        } else {
            PermissionHelper.pendingCallbacks.get(requestCode).onPermissionsDenied(requestCode, perms, allowedPermissions, false);
        }
    }

    /**
     * 界面停止：用户可见时标记恢复后需要重新加载
     */
    @Override
    public void onStop() {
        super.onStop();
        // Only a page marked user-visible asks for a reload on its next onResume.
        if (userVisible) {
            needLoad = true;
        }
    }

    /**
     * 设置用户是否可见
     *
     * @param userVisible
     */
    public void setUserVisible(boolean userVisible) {
        // Together with pageVisible, this decides whether onStop and onResume attempt a reload.
        this.userVisible = userVisible;
    }

    @Override
    public void setRefreshComplete(SmartRefreshLayout smartRefreshLayout, boolean enableLoadMore) {
        // Each state is checked separately, so a refreshing layout gets finishRefresh and a
        // loading one gets finishLoadMore.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh(enableLoadMore);
        }
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Loading) {
            smartRefreshLayout.finishLoadMore(enableLoadMore);
        }
    }

    /**
     * 数据初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initImmersionBar() {
        // 0 gives a transparent bar with dark font and no system-window fitting. Any colour
        // resource gives a solid bar that fits system windows and picks its font colour
        // automatically.
        if (getStatusBarColor() == 0) {
            immersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()  //透明状态栏，不写默认透明色
                    .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                    .autoDarkModeEnable(true)
                    .init();
        } else {
            immersionBar.statusBarColor(getStatusBarColor())
                    .fitsSystemWindows(true)
                    .autoStatusBarDarkModeEnable(true)
                    .init();
        }
    }

    /**
     * Empty default; subclasses override it to handle item clicks.
     */
    @Override
    public void onItemClick(View itemView, int position, String url) {

    }

    /**
     * 恢复数据
     *
     * @param outState
     */
    public void onRestoreData(Bundle outState) {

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
     * 控件初始化
     */
    protected abstract void initViews();

    /**
     * 初始颜色
     *
     * @return
     */
    @Override
    @ColorRes
    public int getStatusBarColor() {
        // This is a colour resource for the status bar. Returning 0 selects the transparent,
        // dark-font branch of initImmersionBar.
        return R.color.color_FFFFFF;
    }
}
