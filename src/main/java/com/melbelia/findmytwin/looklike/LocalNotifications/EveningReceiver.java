/*
 * Fires on the evening alarm: posts a notification with the evening message unless the stored
 * REMOVE_ADS flag is true, then schedules the same alarm again one day after the trigger time it
 * was handed. onReceive fills the context, title and trigger time fields before calling
 * sendNotification and SetAlarm, which read them, so those two depend on running after that setup.
 * Rescheduling happens outside the try block, so a failed notification does not break the daily
 * chain.
 */
package com.melbelia.findmytwin.looklike.LocalNotifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.melbelia.findmytwin.looklike.Activity.StartActivity;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class EveningReceiver extends BroadcastReceiver {

    Context mContext;
    String notify_title = "", notify_message = "", channel_id;
    Bitmap bmp_icon;
    /**
     * Trigger time of the alarm being handled, advanced one day before SetAlarm uses it.
     */
    long triggerTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Evening Receiver:", "Evening Receiver called!");

        mContext = context;
        notify_title = context.getResources().getString(R.string.app_name);
        notify_message = EUGeneralHelper.fire_base_evening_message.trim();

        try {
            bmp_icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            FastSave.init(mContext);
            // A missing REMOVE_ADS key reads as false, so the notification is shown unless the
            // flag was stored as true.
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                sendNotification(notify_message, bmp_icon);
            }

        } catch (Exception e) {
            // Errors from decoding the icon or posting are logged and dropped so that rescheduling
            // below still runs.
            e.printStackTrace();
            Log.e("Notification:", "Exception in Notification!");
        }

        // Without the extra, the current time is used, so the next alarm lands 24 hours from now.
        triggerTime = intent.getLongExtra(FireBaseHelper.KEY_EVENING_TRIGGER_TIME, System.currentTimeMillis());
        Log.e("Evening Trigger Time 1:", String.valueOf(getDate(triggerTime, "dd-MM-yyyy HH:mm")));

        // Example: a trigger at 20:00 on one day plus 86,400,000 ms gives 20:00 the next day.
        triggerTime = triggerTime + TimeUnit.DAYS.toMillis(1); //24 hours
        Log.e("Evening Trigger Time 2:", String.valueOf(getDate(triggerTime, "dd-MM-yyyy HH:mm")));

        SetAlarm();
    }

    /**
     * Schedules the next broadcast at the triggerTime field and carries that same value in the
     * extra, so the next onReceive adds one more day to it.
     */
    private void SetAlarm() {

        Calendar calender = Calendar.getInstance();
        calender.set(Calendar.HOUR_OF_DAY, FireBaseHelper.evening_alarm_hour);
        calender.set(Calendar.MINUTE, FireBaseHelper.evening_alarm_minute);
        calender.set(Calendar.SECOND, 0);
        calender.set(Calendar.MILLISECOND, 0);

        // if it's after currant time then set for Tommorow
        if (Calendar.getInstance().after(calender)) {
            calender.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(mContext, EveningReceiver.class);
        intent.putExtra(FireBaseHelper.KEY_EVENING_TRIGGER_TIME, triggerTime);

        PendingIntent alarmIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Same component and request code 5678 as EveningNotifyService, so this matches its
            // PendingIntent; setting an alarm for an equal PendingIntent replaces the earlier one,
            // and FLAG_UPDATE_CURRENT swaps in the new extra.
            alarmIntent = PendingIntent.getBroadcast(mContext, 5678, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            alarmIntent = PendingIntent.getBroadcast(mContext, 5678, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, triggerTime, alarmIntent);
        }

        Log.e("Evening Alarm:", "Evening alarm start from receiver...");
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default time zone
     * and locale; used here only for log lines, e.g. dd-MM-yyyy HH:mm.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Create and show a simple notification with the given message.
     *
     * @param messageBody notification message body.
     */
    private void sendNotification(String messageBody, Bitmap image) {

        // From Android O a notification must name a channel; the channel is created on every
        // alarm, and re-creating an existing ID does not reset its importance.
        channel_id = "FCM Channel";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelName = "Product";
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("Notifications regarding our app");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(channel_id);
        }

        Intent intent = new Intent(mContext, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping opens StartActivity; FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing
        // instance, and FLAG_ONE_SHOT lets the PendingIntent be sent once.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int iNotificationIcon = getNotificationIcon();
        notificationBuilder.setLargeIcon(image);
        notificationBuilder.setSmallIcon(iNotificationIcon);
        notificationBuilder.setContentTitle(notify_title);
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The ID is random in 0 to 999, so a new notification usually appears beside earlier ones;
        // a repeated ID replaces the earlier one.
        notificationManager.notify(getRandomInteger(1000, 0), notificationBuilder.build());
    }

    /* Generate Random Number*/
    public int getRandomInteger(int maximum, int minimum) {
        // Math.random() is in [0,1), so (1000, 0) gives an int from 0 to 999; the maximum is never
        // returned.
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        // From API 21 the small icon uses the ic_stat_name drawable, otherwise the launcher icon.
        boolean useWhiteIcon = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_stat_name : R.mipmap.ic_launcher;
    }
}
