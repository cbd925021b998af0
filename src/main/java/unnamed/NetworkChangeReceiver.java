/*
 * Handles connectivity broadcasts by scheduling a check 500 ms later. The check posts a sticky
 * EventBus event with the network state, and shows toasts only while the app is in the foreground.
 * The first available result seen by an instance sets wasConnected without a toast; each later one
 * also reports whether mobile data or Wi-Fi is connected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.widget.Toast;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;

public class NetworkChangeReceiver extends BroadcastReceiver implements WeakHandlerFactory.MessageCallback {

    /**
     * The application context, set on each broadcast before the check is scheduled; the runnable
     * and reportNetworkStatus read it.
     */
    private Context context;
    private boolean wasConnected; // 标志位，首次检测到网络可用后置为 true

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = App.getApplicationInstance().getApplicationContext();
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 使用 Handler 延迟执行一次短操作
            WeakHandlerFactory.create(this).postDelayed(checkNetworkRunnable, 500);
        }
    }

    Runnable checkNetworkRunnable = new Runnable() {
        @Override
        public void run() {
            if (DeviceUtils.isNetworkAvailable()) {
                if (!wasConnected) {
                    // 第一次连接时不显示提示框
                    wasConnected = true;
                } else {
                    reportNetworkStatus();
                }
                // Sticky, so a subscriber that registers later still receives the latest state.
                EventBusUtils.postSticky(new EventBusBean("NETWORK_AVAILABLE"));
            } else {
                // 检查应用是否处于前台状态
                if (MiscUtils.isAppInForeground(context)) {
                    Toast.makeText(context, context.getResources().getString(R.string.net_error_check), Toast.LENGTH_SHORT).show();
                    EventBusUtils.postSticky(new EventBusBean("NETWORK_UNAVAILABLE"));
                }
            }

        }
    };

    private void reportNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) App.getApplicationInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; in that case nothing is reported.
        if (cm == null) {
            return;
        }

        // The mobile and Wi-Fi checks are independent, so both toasts can appear; each one also
        // requires the app to be in the foreground.
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                && MiscUtils.isAppInForeground(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.net_change_4g), Toast.LENGTH_SHORT).show();
        }
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED
                && MiscUtils.isAppInForeground(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.net_change_wifi), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Messages are ignored; the handler is only used to run the delayed runnable.
     */
    @Override
    public void handle(Message message) {

    }
}
