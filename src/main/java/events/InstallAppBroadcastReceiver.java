/*
 * Receives the broadcast set by InstallCheckAlarm and checks whether the advertised package is now
 * installed. If it is, it reports an install through StoreTracker and cancels any pending alarm
 * for the same id; if not, it schedules another check, so polling repeats every 30 seconds until
 * the app appears.
 */
package events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.PackageChecker;

public class InstallAppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getExtras() != null) {
            String platform = intent.getExtras().getString("platform");
            String packageName = intent.getExtras().getString("package_name");
            String countryCode = intent.getExtras().getString("country_code");
            String type = intent.getExtras().getString("type");
            // Defaults to 0 when the extra is missing, so such intents share one alarm slot.
            int idAlarm = intent.getExtras().getInt("id_alarm");
            InstallCheckAlarm installCheckAlarm = new InstallCheckAlarm(context, idAlarm);

            if(PackageChecker.isInstalled(context, packageName)) {
                StoreTracker storeTracker = new StoreTracker(context);
                storeTracker.sendInstall(platform, packageName, countryCode, type);
                if(installCheckAlarm.isScheduled()) {
                    installCheckAlarm.cancel();
                }
            } else {
                installCheckAlarm.schedule(platform, packageName, countryCode, type);
            }
        }
    }

}
