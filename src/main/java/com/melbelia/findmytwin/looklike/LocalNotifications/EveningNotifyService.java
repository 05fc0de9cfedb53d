/*
 * Schedules the daily evening alarm that wakes EveningReceiver. The alarm is set once, when the
 * service is created; onStartCommand does no work and only asks the system to recreate the service
 * if it is killed. The next trigger is the evening hour and minute from FireBaseHelper, today or
 * tomorrow. It is passed along in an intent extra that the receiver uses to chain the following
 * day. On destruction it broadcasts a NeverKill action, and when the app task is swiped away it
 * starts itself again.
 */
package com.melbelia.findmytwin.looklike.LocalNotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class EveningNotifyService extends Service {

    @Override
    public void onCreate() {

        Log.e("Evening Service :: ", "Evening Service Start...");
        // Scheduling lives here, so extra startService calls on a running instance do not
        // reschedule.
        GenerateAlarm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void GenerateAlarm() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, FireBaseHelper.evening_alarm_hour);
        calendar.set(Calendar.MINUTE, FireBaseHelper.evening_alarm_minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // if it's after currant time then set for Tommorow
        if (Calendar.getInstance().after(calendar)) {
            // Example: with the default 20:00, at 21:15 today's target has passed, so it moves to
            // 20:00 tomorrow; at 19:00 it stays today.
            calendar.add(Calendar.DATE, 1);
        }

        long triggerTime = calendar.getTimeInMillis();

        Intent intent = new Intent(this, EveningReceiver.class);
        intent.putExtra(FireBaseHelper.KEY_EVENING_TRIGGER_TIME, triggerTime);

        PendingIntent alarmIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Request code 5678 is the same one EveningReceiver uses, so both refer to one
            // PendingIntent and FLAG_UPDATE_CURRENT replaces the stored trigger-time extra.
            alarmIntent = PendingIntent.getBroadcast(this, 5678, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            alarmIntent = PendingIntent.getBroadcast(this, 5678, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Drops any alarm already set for this PendingIntent before the new one is set.
        alarmManager.cancel(alarmIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP wakes the device, and setExactAndAllowWhileIdle fires even during Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
        }

        Log.e("Evening Alarm:", "Evening alarm start...");
    }

    @Override
    public void onDestroy() {
        Log.e("Evening Service :: ", "Evening Service destroyed...");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("NeverKill");
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("Task Removed :: ", "Evening Task Removed...");
        startService(new Intent(this, EveningNotifyService.class));
    }

}
