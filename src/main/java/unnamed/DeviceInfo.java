/*
 * Collects device facts as display strings or 0/1 flags: storage, Bluetooth, cameras, CPU ABIs,
 * debugging and root state, MAC address, network type, screen, serial number and user agent. Every
 * member is static, and the methods that need a system service, resources or settings use the
 * application context captured when the class loads, so the application instance must exist before
 * DeviceInfo is first touched. Most failures are swallowed and become a fallback value such as 0,
 * null, "未知", "无" or a fixed MAC string instead of an exception. The camera methods open and
 * release each camera in turn, so a camera busy elsewhere fails softly.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.tallalia.xiaoshishengqian.application.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

public class DeviceInfo {

    /**
     * 设备上无网络
     */
    public static final int NETWORK_TYPE_NONE = 0;
    /**
     * 设备上WiFi网络
     */
    public static final int NETWORK_TYPE_WIFI = 1;
    /**
     * 设备上移动网络
     */
    public static final int NETWORK_TYPE_MOBILE = 2;

    /**
     * Read once during class initialisation; if App.getApplicationInstance() returns null at that
     * moment, the first access to DeviceInfo fails with an initialisation error and the class
     * stays unusable.
     */
    static Context appContext = App.getApplicationInstance().
            getApplicationContext();


    /**
     * 获取内部存储的总空间
     *
     * @return 内部存储总空间的字符串表示
     */
    public static String getTotalStorageSize() {
        // Measures the filesystem holding the external storage directory, not the app's private
        // data directory. Both values are long before multiplying, so large volumes do not
        // overflow: 4096-byte blocks × 1,000,000 blocks gives 4,096,000,000 bytes, which
        // formatFileSize turns into a short human-readable size string.
        StatFs pathStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = pathStat.getBlockSize();
        long blockCount = pathStat.getBlockCount();
        return android.text.format.Formatter.formatFileSize(appContext,
                blockSize * blockCount);
    }

    /**
     * 获取内部存储还没使用的大小
     *
     * @return 内部存储还没使用的大小的字符串表示
     */
    public static String getAvailableStorageSize() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        // Uses available blocks, those usable by an app, so the result can be below the raw free
        // space.
        long availCount = sf.getAvailableBlocks();
        return android.text.format.Formatter.formatFileSize(appContext,
                availCount * blockSize);
    }

    public static int getBluetoothStatus() {
        BluetoothAdapter bluetoothAdapter = null;
        // Up to API 17 the static default adapter is used, and from API 18 BluetoothManager is
        // used; the two ranges cover every level, so exactly one branch runs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        // A device without Bluetooth gets a null adapter and is reported the same as Bluetooth
        // switched off: 0.
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled() ? 1 : 0;
        }
        return 0;
    }


    /**
     * 获取摄像头信息
     */
    public static String getCameraInfo() {
        StringBuilder str = new StringBuilder();
        // Produces text such as "摄像头个数：2,后置摄像头像素:1200 万,前置摄像头像素:800 万," and keeps the trailing
        // comma.
        int number = Camera.getNumberOfCameras();
        str.append("摄像头个数：" + String.valueOf(number) + ",");
        for (int i = 0; i < number; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Each lookup opens the camera by index, so this loop opens and releases every
                // camera in turn; a camera that cannot be opened is shown as "未知".
                String backCamera = getCameraResolution(i);
                str.append("后置摄像头像素:" + String.valueOf(backCamera) + ",");
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                String frontCamera = getCameraResolution(i);
                str.append("前置摄像头像素:" + String.valueOf(frontCamera) + ",");
            }
        }
        return str.toString();
    }

    /**
     * 获取摄像头分辨率
     *
     * @param cameraId 摄像头编号
     */

    public static String getCameraResolution(int cameraId) {
        if (cameraId == 2)
            return "无";
        String pixels = "未知";
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("camera-id", 1);
            // The pixel count is the largest height times the largest width across all supported
            // picture sizes, and the two maxima may come from different sizes. For example, sizes
            // 4000×3000 and 1920×1080 give 3000 × 4000 = 12,000,000, and integer division by 10000
            // yields "1200 万".
            List<Camera.Size> supportSizes = parameters.getSupportedPictureSizes();
            // A null list gives "无". An empty list makes findMax throw, and the catch below turns
            // that into "未知".
            if (supportSizes != null) {
                int[] hPixels = new int[supportSizes.size()];
                int[] wPixels = new int[supportSizes.size()];
                for (int i = 0; i < supportSizes.size(); i++) {
                    Camera.Size size = supportSizes.get(i);

                    int horizontalPixels = size.height;
                    int verticalPixels = size.width;
                    hPixels[i] = horizontalPixels;
                    wPixels[i] = verticalPixels;
                }
                int maxHP = findMax(hPixels);
                int maxWP = findMax(wPixels);
                int iPixels = maxHP * maxWP;
                pixels = iPixels / 10000 + " 万";
            } else {
                pixels = "无";
            }
        } catch (Exception e) {
            //            开启相机失败
        } finally {
            // The camera is released in finally, so it is freed after success and after any
            // exception once it was opened.
            if (camera != null) {
                camera.release();
            }
        }
        return pixels;
    }

    /**
     * Requires a non-empty array, because arr[0] seeds the maximum and length 0 throws. Comparing
     * index 0 with itself changes nothing.
     */
    public static int findMax(int[] arr) {
        int max = arr[0];
        for (int i = 0; i < arr.length; i++) {
            if (max < arr[i]) {
                max = arr[i];
            }
        }
        return max;
    }


    /**
     * 获取支持的cpu架构
     *
     * @return cpu架构列表
     */
    public static String getCpuAbis() {
        String[] abis;
        // From API 21 this lists every supported ABI with the most preferred one first; earlier
        // versions only have the two legacy fields. The output ends with a comma, e.g.
        // "arm64-v8a,armeabi-v7a,".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{
                    Build.CPU_ABI, Build.CPU_ABI2
            };
        }

        StringBuilder builder = new StringBuilder();
        for (String cpuAbi : abis) {
            builder.append(cpuAbi);
            builder.append(',');
        }

        return builder.toString();
    }

    /**
     * 判断设备是否开启adb模式
     *
     * @return 1：开启了，0：未开启
     */
    public static int isAdbEnabled() {
        // Any value above 0 counts as enabled, and a missing setting defaults to 0.
        return Settings.Secure.getInt(appContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0 ? 1 : 0;
    }


    /**
     * 获取并返回手机MAC地址
     *
     * @return MAC地址，获取不到时返回02:00:00:00:00:02
     */
    public static String getMacAddress() {
        StringBuffer stringBuffer = new StringBuffer();
        try {

            // Tries interface eth1 first and falls back to wlan0. If neither exists, or the
            // interface has no hardware address, the fixed fallback string is returned.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }

            byte[] macBytes = networkInterface.getHardwareAddress();
            if (macBytes == null) {
                return "02:00:00:00:00:02";
            }

            // Each byte becomes two uppercase hex digits plus a colon, and the last colon is then
            // removed: bytes 0x0A and 0xFF give "0A:FF". An empty address gives an empty string.
            for (byte b : macBytes) {
                String shex = String.format("%02X:", b);
                stringBuffer.append(shex);
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }

        } catch (SocketException e) {
            e.printStackTrace();
            return "02:00:00:00:00:02";
        }
        return stringBuffer.toString();
    }


    /**
     * 获取网络类型
     */
    public static String getNetworkType() {
        String strNetworkType = "未连接";
        ConnectivityManager networkInfo = (ConnectivityManager) appContext.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = networkInfo.getActiveNetworkInfo();
        // Only a connected active network is classified. Wi-Fi gives "wifi", any mobile connection
        // is labelled "4G" whatever its generation, and other connected types keep "未连接".
        if (ni != null && ni.isConnected()) {
            boolean isWifi = ni.getType() == ConnectivityManager.TYPE_WIFI;
            boolean is4G = ni.getType() == ConnectivityManager.TYPE_MOBILE;

            if (isWifi) {
                strNetworkType = "wifi";
            } else if (is4G) {
                strNetworkType = "4G";
            }

        }
        return strNetworkType;
    }


    /**
     * 判断设备是否root
     *
     * @return 1:root了，否则0，未root
     */

    public static int isRooted() {
        Process process = null;
        BufferedReader in = null;
        String targetPath = "which";
        String cmd[] = {targetPath, "su"};
        try {
            // Runs "which su" and returns 1 if the command prints at least one line, meaning su
            // was found on its search path. No output, or any failure to launch or read, gives 0.
            // The process is destroyed in finally either way.
            process = Runtime.getRuntime().exec(cmd);
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = in.readLine();
            return line != null ? 1 : 0;
        } catch (Throwable t) {
            return 0;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 寻找名为su的文件
     */
    private static File findSuBinary() {
        File retval = null;
        String[] filePatterns = {
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
        };
        for (String name : filePatterns) {
            retval = new File(name);
            if (retval.exists()) {
                break;
            }
        }
        return retval;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getScreenResolution() {
        // Uses the application's display metrics and returns width then height, e.g. "1080*2340".
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return String.valueOf(screenWidth) + "*" + String.valueOf(screenHeight);
    }

    /**
     * 获取屏幕亮度
     */

    public static int getScreenBrightness() {
        int systemBrightness = 0;
        try {
            // Throws when the setting is absent; that case is logged and 0 is returned.
            systemBrightness = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }


    /**
     * 获取设备序列号
     *
     * @return 序列号
     */

    public static String getSerialNumber() {
        String serial = null;
        try {
            // android.os.SystemProperties is reached through reflection. The Class object passed
            // to invoke is ignored because get is static. Any failure is logged and null is
            // returned.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    /**
     * 获取useragent，非可打印ASCII字符转成\\uXXXX形式
     *
     * @return useragent
     */
    public static String getUserAgent() {
        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists from API 17. Before that level, or if the call
        // throws, the http.agent system property is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(App.getApplicationInstance());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        // Control characters up to 0x1f and every char from 0x7f upward become backslash-u plus
        // four lowercase hex digits; for example é (0xe9) becomes backslash-u00e9, so the result
        // is printable ASCII.
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= 0x1f || c >= 0x7f) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
