package com.tallalia.xiaoshishengqian.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.db.SelfStoreCacheInfoDao;
import com.tallalia.xiaoshishengqian.entities.DeviceInitInfo;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.PhoneHardwareInfo;
import com.tallalia.xiaoshishengqian.entities.SelfStoreCacheInfo;
import com.tallalia.xiaoshishengqian.entities.SelfStoreJsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiEndpoint;
import unnamed.ChannelUtils;
import unnamed.DbSession;
import unnamed.DeviceInfo;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.JsonUtils;
import unnamed.NetworkRequest;

/**
 * 后台采集/存储服务，按intent的action执行：
 * <ul>
 * <li>"4"：向服务端请求设备初始化配置(DEVICE_INIT)，服务端要求时采集设备硬件、系统信息并提交(DEVICE_SUBMIT)</li>
 * <li>"5"：H5存储项的保存(saveStoreItem=true)或读取(saveStoreItem=false)，参数为storeItemParms(页面传入的json)；
 * 读取结果以事件SELF_STORE_GETITEM发出</li>
 * </ul>
 * Android 8.0及以上由startForegroundService启动，每次启动都立即调用startForeground；
 * 所有任务完成后stopForeground并stopSelf。
 */
public class GetSystemInfoService extends Service {

    private static final String TAG = "GetSystemInfoService";

    /**
     * 采集并提交设备信息
     */
    private static final String ACTION_HARDWARE_INFO = "4";
    /**
     * 保存/读取H5存储项
     */
    private static final String ACTION_STORE_ITEM = "5";

    private static final String EXTRA_SAVE_STORE_ITEM = "saveStoreItem";
    private static final String EXTRA_STORE_ITEM_PARMS = "storeItemParms";

    private static final String CHANNEL_ID = "get_system_info";
    private static final int NOTIFICATION_ID = 1004;

    // 数据库读写、设备信息采集在工作线程执行
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;
    private Handler mMainHandler;
    // 尚未完成的任务数，只在主线程读写
    private int mRunningTasks;
    // 最近一次启动的startId，全部任务完成时用它停止服务
    private int mLastStartId;
    private boolean mDestroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        mMainHandler = new Handler(Looper.getMainLooper());
        mWorkerThread = new HandlerThread(TAG);
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android 8.0及以上以startForegroundService启动，须尽快调用startForeground
        startForegroundIfNeeded();
        mLastStartId = startId;
        mRunningTasks++;
        String action = intent == null ? null : intent.getAction();
        if (ACTION_HARDWARE_INFO.equals(action)) {
            requestDeviceInit();
        } else if (ACTION_STORE_ITEM.equals(action)) {
            final Bundle bundle = intent.getExtras();
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleStoreItem(bundle);
                    finishTaskOnMain();
                }
            });
        } else {
            finishTask();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        if (mWorkerThread != null) {
            mWorkerThread.quitSafely();
        }
        super.onDestroy();
    }

    /**
     * 前台服务通知（Android 8.0及以上需要通知渠道）
     */
    private void startForegroundIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "数据同步",
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在同步数据…")
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * 工作线程的任务完成后回到主线程计数
     */
    private void finishTaskOnMain() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishTask();
            }
        });
    }

    /**
     * 一个任务完成；全部完成时退出前台并停止服务（主线程调用）
     */
    private void finishTask() {
        mRunningTasks--;
        if (mRunningTasks > 0 || mDestroyed) {
            return;
        }
        mRunningTasks = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        // 期间又有新的启动时，stopSelf(startId)不会停止服务
        stopSelf(mLastStartId);
    }

    // ---------------- action "5"：H5存储项 ----------------

    /**
     * 存储项以页面参数中的type为键，保存时存下页面传入的整个参数json；
     * 读取时发出该type保存过的json，没有保存过(或参数无type)时发出""。保存不发事件。
     */
    private void handleStoreItem(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        boolean saveStoreItem = bundle.getBoolean(EXTRA_SAVE_STORE_ITEM, false);
        String params = bundle.getString(EXTRA_STORE_ITEM_PARMS);
        String itemKey = getStoreItemKey(params);
        SelfStoreCacheInfoDao dao = getStoreDao();

        if (saveStoreItem) {
            if (TextUtils.isEmpty(itemKey) || dao == null) {
                return;
            }
            try {
                SelfStoreCacheInfo info = queryStoreItem(dao, itemKey);
                if (info == null) {
                    info = new SelfStoreCacheInfo();
                    info.setItemKey(itemKey);
                }
                info.setItemValue(params);
                info.setUpdateTime(System.currentTimeMillis());
                dao.insertOrReplace(info);
            } catch (RuntimeException e) {
                Log.w(TAG, "save store item", e);
            }
        } else {
            // 页面在等回调，读取失败也发出""
            String result = "";
            if (!TextUtils.isEmpty(itemKey) && dao != null) {
                try {
                    SelfStoreCacheInfo info = queryStoreItem(dao, itemKey);
                    if (info != null && info.getItemValue() != null) {
                        result = info.getItemValue();
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "get store item", e);
                }
            }
            EventBusUtils.post(new EventBusBean("SELF_STORE_GETITEM", result));
        }
    }

    /**
     * 参数json里的type，解析失败或没有时返回""
     */
    private String getStoreItemKey(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        try {
            SelfStoreJsInfo jsInfo = JsonUtils.fromJson(params, SelfStoreJsInfo.class);
            return jsInfo == null ? "" : jsInfo.getType();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private SelfStoreCacheInfoDao getStoreDao() {
        App app = App.getApplicationLike();
        DbSession session = app == null ? null : app.getDaoSession();
        return session == null ? null : session.getSelfStoreCacheInfoDao();
    }

    private SelfStoreCacheInfo queryStoreItem(SelfStoreCacheInfoDao dao, String itemKey) {
        return dao.queryBuilder()
                .where(SelfStoreCacheInfoDao.Properties.itemKeyProp.eq(itemKey))
                .unique();
    }

    // ---------------- action "4"：设备信息 ----------------

    /**
     * 先请求设备初始化配置，服务端要求采集设备信息时再采集并提交
     */
    private void requestDeviceInit() {
        NetworkRequest.request(ApiEndpoint.DEVICE_INIT, new HashMap<String, Object>(), DeviceInitInfo.class,
                new NetworkRequest.RequestCallback<DeviceInitInfo>() {
                    @Override
                    public void onSuccess(String response, DeviceInitInfo data, String message) {
                        // 通讯录、短信、通话记录需要应用未申请的运行时权限，这里只处理设备信息
                        if (data != null && data.isNeedDeviceInfo()) {
                            collectAndSubmit();
                        } else {
                            finishTask();
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        Log.w(TAG, "device init: " + message + " " + code);
                        finishTask();
                    }

                    @Override
                    public void onTokenExpired() {
                        finishTask();
                    }
                });
    }

    /**
     * 在工作线程采集设备信息，回到主线程提交
     */
    private void collectAndSubmit() {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                final PhoneHardwareInfo info = collectHardwareInfo();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        submitDeviceInfo(info);
                    }
                });
            }
        });
    }

    /**
     * 以PhoneHardwareInfo的各字段作为请求参数提交（字段名即json键名，volume为嵌套对象）
     */
    private void submitDeviceInfo(PhoneHardwareInfo info) {
        Map<String, Object> params = new LinkedHashMap<>();
        JsonObject json = JsonUtils.fromJson(JsonUtils.toJson(info), JsonObject.class);
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        NetworkRequest.request(ApiEndpoint.DEVICE_SUBMIT, params, null,
                new NetworkRequest.RequestCallback<Object>() {
                    @Override
                    public void onSuccess(String response, Object data, String message) {
                        finishTask();
                    }

                    @Override
                    public void onError(String message, int code) {
                        Log.w(TAG, "device submit: " + message + " " + code);
                        finishTask();
                    }

                    @Override
                    public void onTokenExpired() {
                        finishTask();
                    }
                });
    }

    /**
     * 采集设备硬件、系统信息；某项采集出错时保留已采集到的字段
     */
    private PhoneHardwareInfo collectHardwareInfo() {
        PhoneHardwareInfo info = new PhoneHardwareInfo();
        try {
            // 应用信息
            info.setApp_bundle_id(getPackageName());
            info.setApp_channel(ChannelUtils.getChannel());
            info.setApp_version(DeviceUtils.getVersionName());
            info.setDevice_no(DeviceUtils.getDeviceId());
            info.setAndroid_id(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            info.setUpdateTime(DeviceUtils.getCurrentTime());
            // 系统信息
            info.setAndroid_version(Build.VERSION.RELEASE);
            info.setSdk(String.valueOf(Build.VERSION.SDK_INT));
            info.setManfacture(Build.MANUFACTURER);
            info.setModel(Build.MODEL);
            info.setLaunch_system_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime())));
            // 网络
            info.setIp(DeviceUtils.getLocalIpAddress());
            info.setMac(DeviceInfo.getMacAddress());
            info.setNetwork_env(DeviceInfo.getNetworkType());
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                info.setOperator_info(telephonyManager.getNetworkOperatorName());
            }
            // 内存、存储
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                info.setAvailable_Memory(Formatter.formatFileSize(this, memoryInfo.availMem));
                info.setTotal_Memory(Formatter.formatFileSize(this, memoryInfo.totalMem));
            }
            info.setCapacity(DeviceInfo.getTotalStorageSize());
            // 电量
            info.setBattery(getBatteryLevel());
            // 音量
            info.setVolume(getVolumeInfo());
            // 屏幕
            info.setScreen(DeviceInfo.getScreenResolution());
            info.setScreen_light(String.valueOf(DeviceInfo.getScreenBrightness()));
            // 硬件
            info.setCpu(DeviceInfo.getCpuAbis());
            info.setSerial_no(DeviceInfo.getSerialNumber());
            info.setBluetooth(DeviceInfo.getBluetoothStatus());
            info.setDeveloper_mode(DeviceInfo.isAdbEnabled());
            info.setRoot(DeviceInfo.isRooted());
            info.setCamera(DeviceInfo.getCameraInfo());
            info.setUa(DeviceInfo.getUserAgent());
        } catch (Exception e) {
            Log.w(TAG, "collect hardware info", e);
        }
        return info;
    }

    /**
     * 电量百分比，如"85%"；取不到时返回""
     */
    private String getBatteryLevel() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return "";
        }
        return (level * 100 / scale) + "%";
    }

    /**
     * 各音频流的当前音量和最大音量
     */
    private PhoneHardwareInfo.VolumeBean getVolumeInfo() {
        PhoneHardwareInfo.VolumeBean volume = new PhoneHardwareInfo.VolumeBean();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return volume;
        }
        volume.setAlarmCurrent(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        volume.setAlarmMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        volume.setCallCurrent(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        volume.setCallMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
        volume.setMusicCurrent(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setMusicMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volume.setRingCurrent(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        volume.setRingMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        volume.setSystemCurrent(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        volume.setSystemMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        return volume;
    }
}
