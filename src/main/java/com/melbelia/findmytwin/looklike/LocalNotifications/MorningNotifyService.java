/*
 * Counterpart of the evening service for the morning alarm, which wakes MorningReceiver. The first
 * trigger, built from FireBaseHelper's morning hour and minute, is scheduled once in onCreate;
 * onStartCommand only returns START_STICKY so the system recreates the service after a kill.
 * Destruction broadcasts a NeverKill action, and removing the app task starts the service again.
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

public class MorningNotifyService extends Service {

    @Override
    public void onCreate() {

        Log.e("Morning Service :: ", "Morning Service Start...");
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
        calendar.set(Calendar.HOUR_OF_DAY, FireBaseHelper.morning_alarm_hour);
        calendar.set(Calendar.MINUTE, FireBaseHelper.morning_alarm_minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // if it's after currant time then set for Tommorow
        if (Calendar.getInstance().after(calendar)) {
            // Example: with the default 9:30, at 10:00 the target has passed and moves to 9:30
            // tomorrow; at 8:00 it stays today.
            calendar.add(Calendar.DATE, 1);
        }

        long triggerTime = calendar.getTimeInMillis();

        Intent intent = new Intent(this, MorningReceiver.class);
        // MorningReceiver reads this value and adds one day to chain the next alarm.
        intent.putExtra(FireBaseHelper.KEY_MORNING_TRIGGER_TIME, triggerTime);

        PendingIntent alarmIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Request code 1234 matches MorningReceiver.SetAlarm, so both refer to one
            // PendingIntent; FLAG_UPDATE_CURRENT replaces its extra.
            alarmIntent = PendingIntent.getBroadcast(this, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            alarmIntent = PendingIntent.getBroadcast(this, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Removes any alarm already pending for that PendingIntent before the new one is set.
        alarmManager.cancel(alarmIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
        } else {
            // Before KitKat set() is exact; RTC does not wake the device, so the alarm waits until
            // it is awake.
            alarmManager.set(AlarmManager.RTC, triggerTime, alarmIntent);
        }

        Log.e("Morning Alarm:", "Morning alarm start...");
    }

    @Override
    public void onDestroy() {
        Log.e("Morning Service :: ", "Morning Service destroyed...");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("NeverKill");
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("Task Removed :: ", "Morning Task Removed...");
        startService(new Intent(this, MorningNotifyService.class));
    }

}
