/*
 * Each start command runs a Bugly upgrade check and then sets an alarm. After
 * UPGRADE_INTERVAL_MILLIS the alarm sends a broadcast addressed to ServiceStarterReceiver. Binding
 * is unsupported, and destroying the service cancels the pending alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.tencent.bugly.beta.Beta;

public class UpgradeCheckService extends Service {
    /**
     * 180 * 1000 gives 180000 ms, which is three minutes.
     */
    private static long INTERVAL_MILLIS = AppConfig.UPGRADE_INTERVAL_MILLIS;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;

    public UpgradeCheckService() {
    }

    /**
     * Binding throws, so the service can only be used through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Beta.checkUpgrade();
        scheduleAlarm();
        return super.onStartCommand(intent, flags, startId);
    }

    private void scheduleAlarm() {
        // Request code 0 and flags 0 give an equal PendingIntent on each call, so rescheduling
        // replaces the earlier alarm instead of adding another.
        pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(this, ServiceStarterReceiver.class),
                0);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // API 23 and later fires exactly even in Doze; API 19 to 22 uses setExact because plain
        // set is inexact from 19 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Wakes up the device in Doze Mode
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + INTERVAL_MILLIS,
                    pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + INTERVAL_MILLIS,
                    pendingIntent
            );
        } else {
            // Below API 19 the alarm repeats, with its first trigger one interval from now.
            alarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + INTERVAL_MILLIS,
                    INTERVAL_MILLIS, pendingIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // alarmManager stays null if onStartCommand never ran; otherwise the last scheduled alarm
        // is cancelled.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
