package com.tallalia.xiaoshishengqian.application;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.ui.activity.AdvertisementActivity;
import com.tallalia.xiaoshishengqian.ui.activity.LaunchActivity;
import com.tallalia.xiaoshishengqian.ui.activity.MainActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.VerifyFingerPrintActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.VerifyGesturePasswordActivity;
import com.tallalia.xiaoshishengqian.umenghybrid.UMHBCommonSDK;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.vcredit.hbcollection.vcreditantifraud.VcreditAntiFraud;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import unnamed.MiscUtils;
import unnamed.AppInitializer;
import unnamed.AppOpenHelper;
import unnamed.ActivityStackManager;
import unnamed.CacheConfig;
import unnamed.CacheStore;
import unnamed.ChannelUtils;
import unnamed.DbMaster;
import unnamed.DbSession;
import unnamed.DeviceUtils;
import unnamed.LogConfig;
import unnamed.NetworkChangeReceiver;
import unnamed.PhoneDataHelper;
import unnamed.PrefKeys;
import unnamed.RelativeDateFormat;
import unnamed.SdkConfig;

/**
 * des  继承DefaultApplicationLike 封装App常用配置方法
 */

public class SupportApplicationLike extends DefaultApplicationLike implements AppInitializer {

    /**
     * Number of activities started but not yet stopped. It falls to 0 when the last visible
     * activity stops.
     */
    public int count = 0;

    public static Application mApplication;
    private DbSession mDaoSession;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Bound to the looper of the thread that constructs this object. dealWithCustomAction posts
     * click tracking to it.
     */
    private Handler mHandler = new Handler();

    public SupportApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {

        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);

        // Set here so code that runs before onCreate can already read it. onCreate assigns it
        // again from getApplication().
        this.mApplication = application;

    }

    static {
        // Runs once when the class loads, before any instance exists, so these defaults apply to
        // every SmartRefreshLayout created afterwards.
        SdkConfig.setDebug(true);
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsHeader(context).setPrimaryColorId(R.color.color_FFFFFF).setAccentColorId(R.color.color_333333).setTextSizeTitle(20)
                        .setTimeFormat(new RelativeDateFormat("更新于 %s"));//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setTextSizeTitle(20).setPrimaryColorId(R.color.color_FFFFFF).setAccentColorId(R.color.color_333333);
            }
        });
        //设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setEnableLoadMore(true);//是否启用上拉加载功能
                // Pull-to-refresh is off by default. A layout that needs it must enable it itself.
                layout.setEnableRefresh(false);//是否启用下拉刷新功能
                layout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
                layout.setEnableFooterFollowWhenNoMoreData(false);//是否在全部加载结束之后Footer跟随内容
                layout.setEnableOverScrollBounce(true);//是否启用越界回弹
                layout.setEnableOverScrollDrag(true);//是否启用越界拖动
                layout.setDisableContentWhenRefresh(false);//刷新时是否禁止列表的操作
                layout.setEnableScrollContentWhenRefreshed(true);//设置在刷新时滚动内容
                layout.setEnableHeaderTranslationContent(true);//开启刷新时移动内容
                layout.setEnableScrollContentWhenLoaded(true);//设置在加载时滚动内容
                layout.setHeaderHeight(80);//Header高度，即刷新触发距离
            }
        });
    }

    public static Application getApplicationInstance() {
        return mApplication;
    }

    public static String getAppName() {
        try {
            PackageManager packageManager = App.getApplicationInstance().getPackageManager();
            // On a failed package lookup the method logs the error and returns null.
            PackageInfo packageInfo = packageManager.getPackageInfo(App.getApplicationInstance().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return App.getApplicationInstance().getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = getApplication();

        // Important setup runs before the lifecycle callbacks are registered. The idle hook for
        // secondary setup is installed only through those callbacks.
        onImportantConfigurationInit();

        registerActivityLifecycleCallback();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }

    /**
     * 重要配置
     */
    @Override
    public void onImportantConfigurationInit() {
        onSystemPropertiesConfiguration();
        onSystemCacheConfig();
        initAuxiliaryTools();
        initGreenDao();     //初始化GreenDao
        // 注册网络变化广播
        registerNetWorkBroadcast();
        initBugly();
        initUmengAnalytics();
        // Push registration follows UMConfigure.init in initUmengAnalytics, which passes the
        // AppKey and push secret. Keep this order.
        initUmengPush();
        initAlibaiChuan();  // 阿里百川:淘宝返利、淘宝联盟
        initVcreditAntiFraud();     // 设备信息采集
    }

    private void initVcreditAntiFraud() {
        // 使用Application的context初始化设备信息采集SDK
        VcreditAntiFraud.create(mApplication, getMeta(MetaDataKey.VCREDIT_ANTIFRAUD_APPKEY));
    }

    /**
     * 初始化阿里百川任务服务:联盟、淘宝返利
     */
    private void initAlibaiChuan() {
        AlibcTradeSDK.setShouldUseAlipay(false);
        AlibcTradeSDK.asyncInit(App.getApplicationInstance(), new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void initGreenDao() {

        // The file name is fixed. Changing it opens a different, empty database instead of the
        // existing one.
        AppOpenHelper helper = new AppOpenHelper(mApplication, "xiaoshishengqian.db");
        boolean isRelease = "release".equalsIgnoreCase("release");
        boolean isProduct = "prod".equalsIgnoreCase("prod");
        if (isRelease && isProduct) {
        }
        // Opens or creates the database on the calling thread, running AppOpenHelper's create or
        // upgrade logic there.
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取Dao对象管理者
        DbMaster daoMaster = new DbMaster(db);
        mDaoSession = daoMaster.newSession();
    }


    public DbSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * 初始化友盟分享
     */
    private void initUmengShare() {
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        UMShareAPI.get(mApplication);
        // 1.微信分享
        PlatformConfig.setWeixin(getMeta(MetaDataKey.WEIXIN_APP_KEY_ID), getMeta(MetaDataKey.WEIXIN_APP_SECRET));
        // 2.QQ分享
        PlatformConfig.setQQZone(getMeta(MetaDataKey.QQ_APP_ID), getMeta(MetaDataKey.QQ_APP_KEY));
        // 3.微博分享
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://www.wandoujia.com/apps/com.test.testapp");
        Config.DEBUG = false;
    }

    /**
     * 注册Activty生命周期
     */
    @Override
    public void registerActivityLifecycleCallback() {
        // Relies on mApplication already being set.
        getApplicationInstance().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * 取消注册Activty生命周期
     */
    @Override
    public void unRegisterActivityLifecycleCallback() {
        if (mActivityLifecycleCallbacks != null) {
            getApplicationInstance().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
    }

    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
            // 加入Activity栈
            ActivityStackManager.getInstance().pushActivity(activity);

            // 延迟初始化一些次要操作
            if (TextUtils.equals(activity.getClass().getSimpleName(), "MainActivity")) {

                // The check compares simple class names, so renaming MainActivity silently
                // disables the deferred setup. The setup then runs only once the main queue has no
                // pending messages.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        onNotImportantConfigurationInit(activity);
                        // Returning false removes the handler after one run. Each new MainActivity
                        // instance, for example after recreation, adds another handler and repeats
                        // the setup.
                        return false;
                    }
                });
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // 从后台回到前台：已登录且开启了手势/指纹密码时先进入解锁页；冷启动时等启动页、广告页过后在主页加锁
            long backgroundTime = (Long) CacheStore.getInstance().get(PrefKeys.GESTURE_PWD_START_TIME, 0L);
            boolean startPage = activity instanceof LaunchActivity || activity instanceof AdvertisementActivity;
            if (backgroundTime > 0 && !startPage && (count == 0 || activity instanceof MainActivity)) {
                CacheStore.getInstance().remove(PrefKeys.GESTURE_PWD_START_TIME);
                showLockScreen(activity);
            }
            count++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            count--;
            // Zero means no activity is visible any more.
            if (count == 0 && !MiscUtils.isAppInForeground(mApplication)) {
                // 进入后台的时间，回到前台时据此要求解锁
                CacheStore.getInstance().put(PrefKeys.GESTURE_PWD_START_TIME, System.currentTimeMillis());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // 移出Activity栈
            ActivityStackManager.getInstance().finishActivity(activity);

        }
    };

    /**
     * 手势密码优先，其次指纹；解锁页自身不再加锁
     */
    private void showLockScreen(Activity activity) {
        boolean isLogin = (Boolean) CacheStore.getInstance().get(PrefKeys.IS_LOGIN, false);
        if (!isLogin || activity instanceof VerifyGesturePasswordActivity
                || activity instanceof VerifyFingerPrintActivity) {
            return;
        }
        String account = (String) CacheStore.getInstance().get(PrefKeys.ACCOUNT_LOGIN, "");
        if (PhoneDataHelper.getInstance().isGesturePasswordOpen(account)) {
            activity.startActivity(new Intent(activity, VerifyGesturePasswordActivity.class));
        } else if (PhoneDataHelper.getInstance().isFingerPrintOpen(account)) {
            activity.startActivity(new Intent(activity, VerifyFingerPrintActivity.class));
        }
    }

    protected Properties propertie;

    /**
     * 读取系统配置文件
     */
    @Override
    public void onSystemPropertiesConfiguration() {
        // Reuses the existing Properties object if there is one, otherwise starts from a new one.
        propertie = getPropertiesInstance();
        if (!propertie.isEmpty()) {
            // Cleared before reloading so keys removed from the file do not survive from an
            // earlier load.
            propertie.clear();
        }
        InputStream inStream = null;
        try {
            // If the asset is missing, the IOException is only logged and the properties stay
            // empty.
            inStream = mApplication.getAssets().open("systemconfig.properties");
            propertie.load(inStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSystemCacheConfig() {
        // 初始化缓存配置
        CacheConfig.init();
    }

    /**
     * 注册网络变化系统广播
     */
    public void registerNetWorkBroadcast() {
        mNetworkBroadcastReceiver = new NetworkChangeReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers registered at runtime still get CONNECTIVITY_ACTION. Manifest-declared ones
        // stop receiving it from Android 7.0, hence the dynamic registration.
        mApplication.registerReceiver(mNetworkBroadcastReceiver, mFilter);
    }


    /**
     * 初始化Bugly：热修复与升级
     */
    private void initBugly() {
        // 初始化bugly
        Bugly.setAppChannel(mApplication, ChannelUtils.getChannel());
        Bugly.setIsDevelopmentDevice(mApplication, false);
        // 初始化更新
        initHotfix();
        initUpdata();
        String buglyCmid = getMeta(MetaDataKey.BUGLY_DEBUG_KEY);
        boolean isRelease = "release".equalsIgnoreCase("release");
        boolean isProduct = "prod".equalsIgnoreCase("prod");
        if (isRelease && isProduct) {
            buglyCmid = getMeta(MetaDataKey.BUGLY_RELEASE_KEY);
        }
        // The last argument false turns Bugly's debug mode off.
        Bugly.init(mApplication, buglyCmid, false);
    }

    /**
     * U盟 初始化消息推送
     */
    private void initUmengPush() {
        PushAgent mPushAgent = PushAgent.getInstance(mApplication);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /**
     * 初始化友盟统计
     */
    private void initUmengAnalytics() {
        /**
         * 初始化common库
         * 参数1:上下文，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:渠道
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机
         * 参数5:Push推送业务的secret
         */
        UMConfigure.init(mApplication, getMeta(MetaDataKey.UMENG_APPKEY), ChannelUtils.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, getMeta(MetaDataKey.UMENG_MESSAGE_SECRET));
        UMConfigure.setLogEnabled(false); // 设置组件化的Log开关 true日志可见

        // 初始化Hybrid统计
        UMHBCommonSDK.initHybrid("hybrid", "1.0");
        /**
         * 设置页面收集模式为AUTO
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化日志配置
     */
    public void initLog() {
        final LogConfig.Builder builder = LogConfig.newBuilder()
                .setThreadInfo(false)       //显示线程信息
                .setStackInfo(false)        //显示堆栈信息
                .setTag(null)               //设置日志输出的Tag
                .setBorder(false)           //显示边框
                .setEnabled(false)          //设置是否开启日志
                .setTagPrefix("")           //设置日志输出的Tag前缀
                .setLogFormat("")           //设置日志的输出格式
                .setSaveLog(true)           //是否保存日志
                .setMethodCount(2)          //显示的方法数
                .setStackOffset(2)          //方法所在类的偏移位置
                .setLogLevel(1);            //设置日志等级
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogConfig.log(new Object[]{builder.toString()});
            }
        }).start();
    }

    /**
     * 热修复：Hotfix
     */
    private void initHotfix() {
        // 开启热更新
        Beta.enableHotfix = true;
        // 补丁下载成功后不提示用户重启
        Beta.canNotifyUserRestart = false;
        // 自动下载补丁
        Beta.canAutoDownloadPatch = true;
        // 自动合成补丁
        Beta.canAutoPatch = true;
        // 设置补丁状态回调接口
        Beta.betaPatchListener = new BetaPatchListener() {

            @Override
            public void onPatchReceived(String path) {
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            @Override
            public void onDownloadSuccess(String msg) {
                // 应用已下载的补丁
                Beta.applyDownloadedPatch();
            }

            @Override
            public void onDownloadFailure(String msg) {
            }

            @Override
            public void onApplySuccess(String msg) {

            }

            @Override
            public void onApplyFailure(String msg) {
            }

            @Override
            public void onPatchRollback() {
            }
        };
    }

    /**
     * 升级：Update ：【检查更新】【通知提醒】【控制是否提示】【相应策略】
     */
    private void initUpdata() {
        // Also set in initHotfix, and both set it to false.
        Beta.canNotifyUserRestart = false;
        // 自动初始化升级模块
        Beta.autoInit = true;
        // 自动检查更新
        Beta.autoCheckUpgrade = true;
        // Upgrade prompts appear only while MainActivity is in front.
        Beta.canShowUpgradeActs.add(MainActivity.class);    // 只在MainActivity中提示更新

        // 设置每隔一段时间自动检查更新
        Beta.upgradeCheckPeriod = 60 * 1000;
        // 设置启动后多久执行检查更新操作
        long initDelay = 1000;
        // The first check runs 1000 ms after start. After that, checks repeat every 60 * 1000 =
        // 60000 ms, one minute.
        Beta.initDelay = initDelay;
        // 通知栏大图标
        Beta.largeIconId = R.mipmap.ic_launcher;
        // 通知栏小图标
        Beta.smallIconId = R.mipmap.ic_launcher;
        // 更新对话框的默认图片
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        // 设置sd卡的Download为更新资源存储目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = false;

        // Blanks every upgrade prompt text.
        setBetaTipsshowOrHide(false);

    }

    /**
     * 控制升级过程中的各个提示语
     *
     * @param isShow
     */
    public void setBetaTipsshowOrHide(boolean isShow) {
        // All these Beta fields are static, so the last call wins for the whole process.
        if (isShow) {
            Beta.strToastYourAreTheLatestVersion = "你已经是最新版了";
            Beta.strToastCheckUpgradeError = "检查新版本失败，请稍后重试";
            Beta.strToastCheckingUpgrade = "正在检查，请稍候...";
            Beta.strNotificationDownloading = "正在下载";
            Beta.strNotificationClickToView = "点击查看";
            Beta.strNotificationClickToInstall = "点击安装";
            Beta.strNotificationClickToRetry = "点击重试";
            Beta.strNotificationClickToContinue = "继续下载";
            Beta.strNotificationDownloadSucc = "下载完成";
            Beta.strNotificationDownloadError = "下载失败";
            Beta.strNotificationHaveNewVersion = "有新版本";
            Beta.strNetworkTipsMessage = "你已切换到移动网络，是否继续当前下载？";
            Beta.strNetworkTipsTitle = "网络提示";
            Beta.strNetworkTipsConfirmBtn = "继续下载";
            Beta.strNetworkTipsCancelBtn = "取消";
            Beta.strUpgradeDialogVersionLabel = "版本";
            Beta.strUpgradeDialogFileSizeLabel = "包大小";
            Beta.strUpgradeDialogUpdateTimeLabel = "更新时间";
            Beta.strUpgradeDialogFeatureLabel = "更新说明";
            Beta.strUpgradeDialogUpgradeBtn = "立即更新";
            Beta.strUpgradeDialogInstallBtn = "安装";
            Beta.strUpgradeDialogRetryBtn = "重试";
            Beta.strUpgradeDialogContinueBtn = "继续";
            Beta.strUpgradeDialogCancelBtn = "下次再说";
        } else {
            Beta.strToastYourAreTheLatestVersion = "";
            Beta.strToastCheckUpgradeError = "";
            Beta.strToastCheckingUpgrade = "";
            Beta.strNotificationDownloading = "";
            Beta.strNotificationClickToView = "";
            Beta.strNotificationClickToInstall = "";
            Beta.strNotificationClickToRetry = "";
            Beta.strNotificationClickToContinue = "";
            Beta.strNotificationDownloadSucc = "";
            Beta.strNotificationDownloadError = "";
            Beta.strNotificationHaveNewVersion = "";
            Beta.strNetworkTipsMessage = "";
            Beta.strNetworkTipsTitle = "";
            Beta.strNetworkTipsConfirmBtn = "";
            Beta.strNetworkTipsCancelBtn = "";
            Beta.strUpgradeDialogVersionLabel = "";
            Beta.strUpgradeDialogFileSizeLabel = "";
            Beta.strUpgradeDialogUpdateTimeLabel = "";
            Beta.strUpgradeDialogFeatureLabel = "";
            Beta.strUpgradeDialogUpgradeBtn = "";
            Beta.strUpgradeDialogInstallBtn = "";
            Beta.strUpgradeDialogRetryBtn = "";
            Beta.strUpgradeDialogContinueBtn = "";
            Beta.strUpgradeDialogCancelBtn = "";
        }
    }

    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void openUrl(Context context, UMessage msg) {
            super.openUrl(context, msg);
        }

        @Override
        public void openActivity(Context context, UMessage msg) {
            super.openActivity(context, msg);
        }

        @Override
        public void launchApp(Context context, UMessage msg) {
            super.launchApp(context, msg);
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            // Tracking is posted to mHandler's thread rather than run inside the SDK callback.
            mHandler.post(new MessageClickTask(msg));
        }


    };


    public class MessageClickTask implements Runnable {
        private UMessage mMessage;

        public MessageClickTask(UMessage msg) {
            mMessage = msg;
        }

        @Override
        public void run() {
            // Reports the click on the custom-action message to Umeng.
            UTrack.getInstance(mApplication).trackMsgClick(mMessage);
        }
    }


    // 配置AppKey
    public enum MetaDataKey {
        /**
         * Each constant's name is the manifest meta-data key that getMeta reads. Renaming a
         * constant changes the key that is looked up.
         */
        UMENG_APPKEY,
        UMENG_MESSAGE_SECRET,
        WEIXIN_APP_KEY_ID,
        WEIXIN_APP_SECRET,
        QQ_APP_ID,
        QQ_APP_KEY,
        RIM_ID,
        RIM_SP_NO,
        RIM_BD_KEY,
        BUGLY_DEBUG_KEY,
        BUGLY_RELEASE_KEY,
        SENSORDATA_SERVERURL_DEBUG,
        SENSORDATA_SERVERURL_RELEASE,
        FACEID_APIKEY,
        FACEID_SECRET,
        SHANYAN_APPID,
        SHANYAN_APPKEY,
        BASE_URL_DEV_DEFAULT,
        BASE_URL_PROD_DEFAULT,
        VCREDIT_ANTIFRAUD_APPKEY
    }

    /**
     * 注销
     */
    public void appExit() {
        CacheStore.getInstance().remove("BASE_URL");
        ActivityStackManager.getInstance().exitApp();
        unRegisterNetWorkBroadcast();
        // After this, the counter and the activity stack manager receive no more lifecycle events.
        unRegisterActivityLifecycleCallback();

    }

    /**
     * 注销广播
     */
    public void unRegisterNetWorkBroadcast() {
        if (mNetworkBroadcastReceiver != null) {
            mApplication.unregisterReceiver(mNetworkBroadcastReceiver);
            // Cleared so a second call does nothing. A second unregisterReceiver on the same
            // receiver would throw IllegalArgumentException.
            mNetworkBroadcastReceiver = null;
        }
    }


    public Properties getPropertiesInstance() {
        // Does not keep the new instance. onSystemPropertiesConfiguration is what assigns it to
        // propertie.
        return propertie != null ? propertie : new Properties();
    }

    /**
     * Returns "" when the key is absent or the package lookup fails, so the result is never null.
     */
    public String getMeta(MetaDataKey Key) {
        String value = "";
        PackageManager pm = mApplication.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(mApplication.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString yields null for values Android stored as numbers. Wrapping such
            // values in quotes in the manifest keeps them strings.
            value = appInfo.metaData.getString(Key.name());
            if (value != null && value.startsWith("\"") && value.endsWith("\"")) {
                // Strips one pair of surrounding quotes, so "\"12345\"" becomes "12345".
                value = value.substring(1, value.length() - 1);
            }
            if (value == null) {
                value = "";
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void initAuxiliaryTools() {

    }

    @Override
    public void onNotImportantConfigurationInit(Activity activity) {

    }

}
