/*
 * Handles the morning alarm the same way the evening receiver does: posts the morning message
 * unless REMOVE_ADS is stored as true, then re-arms the alarm exactly one day after the trigger
 * time it received. SetAlarm is static and takes the context and trigger time as arguments, so it
 * can be called without a receiver instance. The context is a static field written on each
 * onReceive and read by sendNotification, so the notification code relies on onReceive having set
 * it first.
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

public class MorningReceiver extends BroadcastReceiver {

    /**
     * Static, so every instance shares it and it holds the context of the latest onReceive.
     */
    private static Context mContext;
    String notify_title = "", notify_message = "", channel_id;
    Bitmap bmp_icon;
    long triggerTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Morning Receiver:", "Morning Receiver called!");

        mContext = context;
        notify_title = context.getResources().getString(R.string.app_name);
        notify_message = EUGeneralHelper.fire_base_morning_message.trim();

        try {
            bmp_icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            FastSave.init(mContext);
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                // Only this step is skipped when the flag is true; rescheduling below still runs.
                sendNotification(notify_message, bmp_icon);
            }

        } catch (Exception e) {
            // Any failure building or posting the notification is logged and swallowed so the
            // alarm is still re-armed.
            e.printStackTrace();
            Log.e("Notification:", "Exception in Notification!");
        }

        // A missing extra falls back to now, making the next alarm exactly 24 hours from this
        // moment.
        triggerTime = intent.getLongExtra(FireBaseHelper.KEY_MORNING_TRIGGER_TIME, System.currentTimeMillis());
        Log.e("Morning Trigger Time 1:", String.valueOf(getDate(triggerTime, "dd-MM-yyyy HH:mm")));

        // Example: a 9:30 trigger becomes 9:30 the next day, 86,400,000 ms later.
        triggerTime = triggerTime + TimeUnit.DAYS.toMillis(1); //24 hours
        Log.e("Morning Trigger Time 2:", String.valueOf(getDate(triggerTime, "dd-MM-yyyy HH:mm")));

        SetAlarm(mContext, triggerTime);
    }

    /**
     * Arms the broadcast at the triggerTime argument and stores that value in the extra, which the
     * next onReceive advances by a day.
     */
    public static void SetAlarm(Context ctx, long triggerTime) {

        Calendar calender = Calendar.getInstance();
        calender.set(Calendar.HOUR_OF_DAY, FireBaseHelper.morning_alarm_hour);
        calender.set(Calendar.MINUTE, FireBaseHelper.morning_alarm_minute);
        calender.set(Calendar.SECOND, 0);
        calender.set(Calendar.MILLISECOND, 0);

        // if it's after currant time then set for Tommorow
        if (Calendar.getInstance().after(calender)) {
            calender.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(ctx, MorningReceiver.class);
        intent.putExtra(FireBaseHelper.KEY_MORNING_TRIGGER_TIME, triggerTime);

        PendingIntent alarmIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Request code 1234 and the MorningReceiver component match MorningNotifyService, so
            // an alarm set here replaces that service's alarm for the same PendingIntent, and
            // FLAG_UPDATE_CURRENT updates its extra.
            alarmIntent = PendingIntent.getBroadcast(ctx, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            alarmIntent = PendingIntent.getBroadcast(ctx, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP wakes the device, and setExactAndAllowWhileIdle fires even during Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, triggerTime, alarmIntent);
        }

        Log.e("Morning Alarm:", "Morning alarm start from receiver...");
    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern in the device's default time
     * zone; used for the trigger-time log lines.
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

        // From Android O a channel is required; it is created on each call, and re-creating an
        // existing ID leaves its importance unchanged.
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
        // A tap opens StartActivity, clearing activities above an existing instance; FLAG_ONE_SHOT
        // allows the PendingIntent to be sent once.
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

        // A random ID from 0 to 999 means a new notification usually sits beside earlier ones; a
        // repeated ID replaces the earlier notification.
        notificationManager.notify(getRandomInteger(1000, 0), notificationBuilder.build());
    }

    /* Generate Random Number*/
    public int getRandomInteger(int maximum, int minimum) {
        // For (1000, 0): Math.random() in [0,1) times 1000, truncated, gives 0 to 999.
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        // API 21 and up gets the ic_stat_name drawable as small icon; older versions get the
        // launcher icon.
        boolean useWhiteIcon = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_stat_name : R.mipmap.ic_launcher;
    }
}
