/*
 * Starts UpgradeCheckService for any broadcast it receives, without looking at the intent's action
 * or extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, UpgradeCheckService.class);
        context.startService(serviceIntent);
    }
}
