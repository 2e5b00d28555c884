/*
 * Wraps a one-shot AlarmManager alarm, keyed by idAlarm, that delivers a broadcast to
 * InstallAppBroadcastReceiver carrying the ad's platform, package, country and type. isScheduled
 * and cancel rebuild an intent for the same receiver and request code; PendingIntent matching
 * ignores extras, so they find the alarm that schedule set.
 */
package events;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class InstallCheckAlarm {

    private Context context;
    private int idAlarm;

    public InstallCheckAlarm(Context context, int idAlarm) {
        this.context = context;
        this.idAlarm = idAlarm;
    }

    // Checks again in 30 seconds whether the app has been installed
    public void schedule(String platform, String packageName, String countryCode, String type) {
        // Cancelling first leaves at most one alarm per idAlarm; FLAG_UPDATE_CURRENT below also
        // replaces the extras on a matching PendingIntent.
        if(isScheduled()) {
            cancel();
        }
        Intent intent = new Intent(this.context, InstallAppBroadcastReceiver.class);
        intent.putExtra("id_alarm", this.idAlarm);
        intent.putExtra("platform", platform);
        intent.putExtra("package_name", packageName);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, this.idAlarm, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; 30000 ms is 30 seconds from
        // now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (30000L), pendingIntent);
    }

    public boolean isScheduled() {
        Intent intent = new Intent(this.context, InstallAppBroadcastReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only reports
        // one that already exists.
        return PendingIntent.getBroadcast(this.context, this.idAlarm, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public void cancel() {
        Intent intent = new Intent(this.context, InstallAppBroadcastReceiver.class);
        // Builds a matching PendingIntent to hand to AlarmManager.cancel, which removes alarms
        // whose intent matches it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, this.idAlarm, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
