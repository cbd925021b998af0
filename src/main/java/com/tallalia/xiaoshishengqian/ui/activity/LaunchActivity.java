/*
 * Runs the app's launch screen: it shows a background image, caches the production endpoint URLs
 * in CacheStore, asks for storage and phone permissions, then fetches start-up settings from the
 * server and either offers an app update or goes on to AdvertisementActivity. Control runs
 * initData, then initStatusBar, then loadStartInitInfo, then optionally initImmersionBar, then
 * startAppUpdate or goToAdvertisement, and each step is started from the previous step's callback.
 * The startInitInfo field is filled by the first successful request, and later steps read it for
 * the version, download URL, force-update flag and ad URL, so they must run only after it is set.
 * Results that other code reads, such as the service and privacy links, the tab layout JSON and
 * the force-login flag, are passed on through CacheStore keys and AppConfig static fields.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseDialog;
import unnamed.CacheStore;
import unnamed.JsonUtils;
import unnamed.VersionUpdater;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.AppStartInitInfo;
import com.tallalia.xiaoshishengqian.entities.BottomTabsBean;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.InitCustomInfo;
import com.mob.MobSDK;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;

import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.ChooseEnvDialog;
import unnamed.PrivacyAgreementDialogHelper;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.ImageLoader;
import unnamed.NetworkRequest;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.PrivacyAgreementDialog;
import unnamed.WeakHandlerFactory;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * The annotation registers the activity with EventBus so onMessageEvent can restart the permission
 * step. It is also the message callback for the handler created in startAppUpdate.
 */
@EventBusUtils.EventBusRegister
public class LaunchActivity extends BaseActivity implements WeakHandlerFactory.MessageCallback {


    @BindView(R.id.iv_bg_launch)
    ImageView mIvBgLaunch;
    /**
     * Starts true so initData can show a dialog before the first onResume. onStop clears it, so no
     * dialog is shown while the screen is hidden.
     */
    private boolean isResumed = true;
    private ChooseEnvDialog startDialog;


    /**
     * Start-up settings from the START_INITINFO response, null until that request succeeds.
     * goToAdvertisement and onDestroy check it for null, while the update and tab paths read it
     * directly.
     */
    private AppStartInitInfo startInitInfo;

    /**
     * Removes the cached bottom tab JSON and large-item JSON that initImmersionBar stores under
     * these keys.
     */
    public void clearCachedTabs() {
        CacheStore.getInstance().remove("APP_BOTTOM_TABS");
        CacheStore.getInstance().remove("APP_MINE_BIG_ITEMS");
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    public int getContentLayoutId() {
        // Clearing the window background leaves only the layout, whose image view is filled in
        // initData, to paint the screen.
        getWindow().setBackgroundDrawable(null);
        return R.layout.activity_launch;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        ImageLoader.load(this, R.mipmap.bg_launch, mIvBgLaunch);
        if ("release".equalsIgnoreCase("release")
                && "prod".equalsIgnoreCase("prod")) {
            // Each production URL is read from the app's properties by the enum constant's name
            // and cached under a fixed key.
            String baseUrl = App.getApplicationLike().getPropertiesInstance()
                    .getProperty(ApiEndpoint.BaseUrlKey.BASE_URL_PROD.name());
            CacheStore.getInstance().put("BASE_URL", baseUrl);

            String baseH5 = App.getApplicationLike().getPropertiesInstance()
                    .getProperty(ApiEndpoint.BaseUrlKey.BASE_H5_HOST_PROD.name());
            CacheStore.getInstance().put("BASE_H5_HOST", baseH5);

            String base50LionH5Url = App.getApplicationLike().getPropertiesInstance()
                    .getProperty(ApiEndpoint.BaseUrlKey.BASE_50LION_H5_HOST_PROD.name());
            CacheStore.getInstance().put("BASE_50LION_H5_HOST", base50LionH5Url);
            // The URLs are cached before the permission step, because that step leads straight
            // into network requests.
            initStatusBar();
        } else {
            if (startDialog == null) {
                startDialog = new ChooseEnvDialog();
            }

            if (!startDialog.isDialogShowing()) {
                if (isResumed) {
                    startDialog.setCancelableOnBack(false).showDialog(getFragmentManager());
                }
            }

        }
    }

    @Override
    public void initViews() {

    }

    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {
        // Back is routed to the stack manager's exit confirmation instead of the default
        // behaviour, so pressing back does not simply finish the launch screen.
        ActivityStackManager manager = ActivityStackManager.getInstance();
        manager.confirmExit();
    }


    private void initStatusBar() {

        // Asks for write storage, read storage and phone permissions under request code 3. Every
        // later step in the start-up chain begins in one of the two callbacks below.
        PermissionHelper.requestPermissions(this, 0x03,
                new PermissionType[]{
                        PermissionType.PERMISSION_WRITE_STORAGE,
                        PermissionType.PERMISSION_READ_STORAGE,
                        PermissionType.PERMISSION_PHONE,
                }, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        //权限响应后才进行配置属性及首页数据取得
                        loadStartInitInfo();
                        // The init request is asynchronous, so its callback may run after the
                        // device id has been stored here.
                        CacheStore.getInstance().put("deviceId", DeviceUtils.getDeviceId());
                        //预取号
                        preVerifyOneKeyLogin();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode,
                                                    List<String> perms,
                                                    List<String> perDenied,
                                                    Boolean isRationale) {

                        // There are three outcomes. If isRationale is set, the settings dialog is
                        // offered, and the result is checked in onActivityResult. If perms lists
                        // the phone-state permission or either storage permission, the exit dialog
                        // is shown and start-up stops. Otherwise start-up continues without the
                        // one-key pre-verification.
                        if (isRationale) {
                            PermissionHelper.showSettingsDialog(LaunchActivity.this, requestCode, perms);
                        } else if (perms.contains("android.permission.READ_PHONE_STATE")
                                || perms.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                                || perms.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                            PermissionHelper.showExistDialog(LaunchActivity.this, perms);

                        } else {
                            loadStartInitInfo();
                            CacheStore.getInstance().put("deviceId", DeviceUtils.getDeviceId());
                        }
                    }
                });
    }

    private void preVerifyOneKeyLogin() {
        //关闭SDK的调试模式
        SecVerify.setDebugMode(false);

        // IS_LOGIN defaults to false when nothing is cached, so a fresh install counts as logged
        // out.
        boolean isLogin = (Boolean) CacheStore.getInstance().get("IS_LOGIN", false);

        // 提交用户隐私授权结果
        MobSDK.submitPolicyGrantResult(true, null);

        // The policy grant above is submitted whether or not the user is logged in. Only the
        // pre-verification below is skipped for logged-in users.
        if (isLogin) return;
        // 预登录接口
        SecVerify.preVerify(new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                // 预登录成功
                Log.d("xxx", "onComplete");
            }

            @Override
            public void onFailure(VerifyException e) {
                // 预登录失败回调
                e.getCode();
                e.getMessage();
                Log.d("xxx", "onComplete");
            }
        });
    }

    private void loadStartInitInfo() {
        // The request is sent with a single clientCatalog parameter. The outcome decides every
        // later step.
        recordRequest(ApiEndpoint.START_INITINFO);
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        requestParams.put("clientCatalog", 2);
        NetworkRequest.request(ApiEndpoint.START_INITINFO,
                requestParams,
                AppStartInitInfo.class,
                new NetworkRequest.RequestCallback<AppStartInitInfo>() {

                    @Override
                    public void onSuccess(String callbackType, AppStartInitInfo data, String message) {
                        // Kept in the field because the update, tab and advertisement steps read
                        // it after this callback has returned.
                        startInitInfo = data;
                        // The server's forceLogin value is stored in AppConfig.FLAG_ENABLED and
                        // chooses which branch below runs.
                        AppConfig.FLAG_ENABLED = startInitInfo.isForceLogin();
                        boolean isLogin = (Boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                        //服务协议链接
                        if (!TextUtils.isEmpty(startInitInfo.getUserContractUrl())) {
                            // Links are cached only when they are non-null and non-empty, so an
                            // empty value from the server keeps any link that was cached earlier.
                            CacheStore.getInstance().put("USER_CONTRACT_URL",
                                    startInitInfo.getUserContractUrl());
                        }
                        //隐私政策
                        if (!TextUtils.isEmpty(startInitInfo.getPrivacyPolicyUrl())) {
                            CacheStore.getInstance().put("USER_PRIVACY_URL",
                                    startInitInfo.getPrivacyPolicyUrl());
                        }

                        //强制登录
                        if (AppConfig.FLAG_ENABLED) {
                            // With forced login, a logged-in user gets the tab configuration
                            // request next. A logged-out user skips it and goes straight to the
                            // version check.
                            if (isLogin) {
                                initImmersionBar();
                            } else {
                                // The server version becomes a number by dropping its dots:
                                // "2.1.0" becomes 210, which is compared with the installed
                                // version code. A higher number starts the update flow; anything
                                // else opens the advertisement screen. A version containing other
                                // non-digit characters makes Integer.valueOf throw
                                // NumberFormatException.
                                int version = Integer.valueOf(startInitInfo.getVersion().replace(".", ""));
                                if (version > DeviceUtils.getVersionCode()) {
                                    startAppUpdate();//启动更新
                                } else {
                                    goToAdvertisement();
                                }
                            }
                        } else {
                            // Without forced login, every user gets the tab configuration request
                            // before the version check.
                            initImmersionBar();
                        }
                    }

                    @Override
                    public void onError(String callbackType, int statusCode) {
                        // On failure, forced login is switched on and nothing navigates, so the
                        // user stays on the launch screen.
                        AppConfig.FLAG_ENABLED = true;
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });

    }

    /**
     * Fetches the bottom tab and "mine" list layout, caches it as JSON, then runs the same version
     * check as loadStartInitInfo. Because it dereferences startInitInfo, it must only be called
     * after that request has succeeded.
     */
    public void initImmersionBar() {
        recordRequest(ApiEndpoint.VIEW_INITINFO_V3);
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        NetworkRequest.request(ApiEndpoint.VIEW_INITINFO_V3,
                requestParams,
                InitCustomInfo.class,
                new NetworkRequest.RequestCallback<InitCustomInfo>() {

                    @Override
                    public void onSuccess(String callbackType, InitCustomInfo data, String message) {
                        //底部导航/我的列表样式
                        List<BottomTabsBean> bottomTabsBeans = data.getBottomTabs();
                        List<String> bigItems = data.getMineTabBigItems();
                        List<String> smallItems = data.getMineTabSmallItems();
                        // The three lists are serialized to JSON strings and stored under the
                        // APP_* keys, two of which clearCachedTabs removes.
                        final String tabJson = JsonUtils.toJson(bottomTabsBeans);
                        final String bigJson = JsonUtils.toJson(bigItems);
                        final String smallJson = JsonUtils.toJson(smallItems);
                        CacheStore.getInstance().put("APP_BOTTOM_TABS", tabJson);
                        CacheStore.getInstance().put("APP_MINE_BIG_ITEMS", bigJson);
                        CacheStore.getInstance().put("APP_MINE_SMALL_ITEMS", smallJson);
                        // The H5 whole-process URL from the response is kept in the static field
                        // AppConfig.EMPTY_STRING.
                        AppConfig.EMPTY_STRING = data.getH5WholeProcessUrl();

                        int version = Integer.valueOf(startInitInfo.getVersion().replace(".", ""));
                        if (version > DeviceUtils.getVersionCode()) {
                            startAppUpdate();//启动更新
                        } else {
                            goToAdvertisement();
                        }
                    }

                    @Override
                    public void onError(String callbackType, int statusCode) {
                        // On error, only a toast with the callback type is shown and start-up does
                        // not move on.
                        showToast(callbackType);
                    }

                    @Override
                    public void onTokenExpired() {
                        // An expired token does not block start-up. The version check still runs,
                        // but no tab data is cached on this path.
                        int version = Integer.valueOf(startInitInfo.getVersion().replace(".", ""));
                        if (version > DeviceUtils.getVersionCode()) {
                            startAppUpdate();//启动更新
                        } else {
                            goToAdvertisement();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Update missions are cancelled on destroy only when start-up info exists and marks the
        // update as forced.
        if (startInitInfo != null) {
            if (startInitInfo.isForceUpdate()) {
                VersionUpdater.getInstance().cancelAllMissions(this);
            }
        }
    }

    /**
     * Callback for the handler from startAppUpdate. That handler is only used to post a delayed
     * Runnable, so no messages arrive here.
     */
    @Override
    public void handle(Message message) {

    }

    private void startAppUpdate() {
        // Only a download URL ending in ".apk" is accepted. Otherwise a toast is shown and the
        // user stays on the launch screen.
        if (!startInitInfo.getDownloadUrl().endsWith(".apk")) {
            showToast("下载链节地址格式不对");
            return;
        }

        // Handler created with this activity as its message callback. It is used only to delay the
        // navigation below.
        Handler handler = WeakHandlerFactory.create(this);

        Bundle bundle = new Bundle();
        // The update dialog is configured through this bundle: the force flag, the download URL,
        // the version description and a fixed title.
        bundle.putBoolean("forceUpdate", startInitInfo.isForceUpdate());
        bundle.putString("downloadUrl", startInitInfo.getDownloadUrl());
        bundle.putString("versionDesc", startInitInfo.getVersionDesc());
        bundle.putString("updateTitle", "新版本提示");
        VersionUpdater.getInstance().checkUpdate(this, bundle, new VersionUpdater.UpdateCallback() {
            @Override
            public void onDownloadStarted() {
                // Navigation is posted 50 ms after the download starts, instead of running
                // directly inside the updater's callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToAdvertisement();
                    }
                }, 50L);
            }

            @Override
            public void onCancel() {
                // Cancelling a forced update leaves the user on the launch screen. Only an
                // optional update can be skipped.
                if (!startInitInfo.isForceUpdate()) {
                    goToAdvertisement();
                }
            }
        });
    }

    private void goToAdvertisement() {
        Bundle bundle = new Bundle();
        // The ad URL is added only when start-up info has arrived; otherwise the bundle goes out
        // empty.
        if (startInitInfo != null)
            bundle.putString("startAdUrl", startInitInfo.getStartAdUrl());
        startActivityAndFinishWithBundle(this, AdvertisementActivity.class, bundle);
        finish();
    }

    /**
     * 显示用户隐私dialog
     */
    private void showPrivacyDialog(String[] words, String[] actions) {
        // Nothing is shown when either array is null or empty.
        if (words == null || words.length == 0 || actions == null || actions.length == 0)
            return;
        PrivacyAgreementDialogHelper.showConfirmDialog(this,
                words,
                actions,
                getResources().getString(R.string.agree),
                new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                        // Agreeing stores SHOW_PRIVACY as false and moves on to the advertisement
                        // screen, passing the ad URL the same way goToAdvertisement does.
                        CacheStore.getInstance().put("SHOW_PRIVACY", false);
                        Bundle bundle = new Bundle();
                        if (startInitInfo != null)
                            bundle.putString("startAdUrl", startInitInfo.getStartAdUrl());
                        startActivityAndFinishWithBundle(LaunchActivity.this, AdvertisementActivity.class, bundle);
                        finish();
                    }
                },
                getResources().getString(R.string.unagree),
                new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                        ActivityStackManager manager = ActivityStackManager.getInstance();
                        // Disagreeing exits the whole app through the stack manager.
                        manager.exitApp();

                    }
                },
                new PrivacyAgreementDialog.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(String actionUrl, DialogFragment dialog) {
                        // Links open in an external viewer activity. If no app can handle the URL,
                        // the exception is only printed.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(actionUrl);
                            intent.setData(content_url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 系统权限设置后返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the app settings screen is handled here. The three permissions are
        // checked again; a full grant restarts the init request, and any refusal shows the exit
        // dialog.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {

            PermissionType[] permissions = new PermissionType[]{
                    PermissionType.PERMISSION_PHONE,
                    PermissionType.PERMISSION_WRITE_STORAGE,
                    PermissionType.PERMISSION_READ_STORAGE,
            };

            boolean hasPermission = PermissionHelper.checkPermissions(this, permissions);
            if (hasPermission) {
                //权限响应后才进行配置属性及首页数据取得
                loadStartInitInfo();
            } else {
                PermissionHelper.showExistDialog(this,
                        Arrays.asList(PermissionHelper.toPermissionStrings(permissions)));
            }
        }

    }

    /**
     * Delivered on the main thread. The CHOOSE_SERVER_ADDRESS event restarts the chain from the
     * permission request, and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {

        String type = event.getType();
        switch (type) {
            //切换服务器后重新申请权限
            case "CHOOSE_SERVER_ADDRESS": {
                initStatusBar();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds mIvBgLaunch through LaunchActivity_ViewBinding after the base class's onCreate has
        // run.
        ButterKnife.bind(this);
    }
}
