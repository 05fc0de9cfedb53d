/*
 * Application class that initialises FastSave at process start and holds the shared alarm times
 * and extra keys read by the notification services and receivers.
 */
package com.melbelia.findmytwin.looklike.LocalNotifications;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class FireBaseHelper extends Application {

    /**
     * Defaults: morning 9:30, evening 20:00, on a 24-hour clock.
     */
    public static int morning_alarm_hour = 9;
    public static int morning_alarm_minute = 30;
    public static int evening_alarm_hour = 20;
    public static int evening_alarm_minute = 0;

    public static String KEY_MORNING_TRIGGER_TIME = "morning_trigger_time";
    public static String KEY_EVENING_TRIGGER_TIME = "evening_trigger_time";

    @Override
    public void onCreate() {
        super.onCreate();
        // Every screen reads FastSave.getInstance().
        FastSave.init(this);
    }
}
