package com.melbelia.findmytwin.looklike.LocalNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.appizona.yehiahd.fastsave.FastSave;
import com.melbelia.findmytwin.looklike.Activity.StartActivity;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

    private void assertNextAlarmAt(int hour, int minute, String triggerTimeKey) {
        long now = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        // The receiver reads the trigger time back from the alarm's intent.
        assertEquals(next.triggerAtTime, shadowOf(next.operation).getSavedIntent().getLongExtra(triggerTimeKey, 0));
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(next.triggerAtTime);
        assertEquals(hour, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, alarm.get(Calendar.MINUTE));
        // The next one: within a day, or 25 h across a change of clocks.
        assertTrue(alarm.getTimeInMillis() > now && alarm.getTimeInMillis() <= now + DAY + TimeUnit.HOURS.toMillis(1));
    }

    /** Fires the receiver's alarm three days running; each firing re-arms the next one a day on. */
    private void assertReArmedEachDay(Class<? extends BroadcastReceiver> receiver, String triggerTimeKey) throws Exception {
        long trigger = System.currentTimeMillis();
        Intent alarm = new Intent(application, receiver).putExtra(triggerTimeKey, trigger);
        for (int day = 1; day <= 3; day++) {
            // Android makes a new receiver for each broadcast.
            receiver.getDeclaredConstructor().newInstance().onReceive(application, alarm);
            ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
            assertEquals(trigger + day * DAY, next.triggerAtTime);
            alarm = shadowOf(next.operation).getSavedIntent();
        }
    }

    @Test
    public void theServicesScheduleTheNextMorningAndEveningAlarms() {
        // The receivers armed yesterday's alarms again; the services replace them, trigger time and all.
        long yesterday = System.currentTimeMillis() - DAY;
        new MorningReceiver().onReceive(application,
                new Intent(application, MorningReceiver.class).putExtra(FireBaseHelper.KEY_MORNING_TRIGGER_TIME, yesterday));
        Robolectric.buildService(MorningNotifyService.class).create();
        assertNextAlarmAt(9, 30, FireBaseHelper.KEY_MORNING_TRIGGER_TIME);
        new EveningReceiver().onReceive(application,
                new Intent(application, EveningReceiver.class).putExtra(FireBaseHelper.KEY_EVENING_TRIGGER_TIME, yesterday));
        Robolectric.buildService(EveningNotifyService.class).create();
        assertNextAlarmAt(20, 0, FireBaseHelper.KEY_EVENING_TRIGGER_TIME);
    }

    @Test
    public void theMorningMessageOpensTheStartScreenAndComesBackEachDay() throws Exception {
        assertReArmedEachDay(MorningReceiver.class, FireBaseHelper.KEY_MORNING_TRIGGER_TIME);

        assertEquals(3, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Look-alike Photo Search", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(EUGeneralHelper.fire_base_morning_message, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(StartActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withAdsRemovedNothingIsPostedButTheEveningAlarmComesBack() throws Exception {
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertReArmedEachDay(EveningReceiver.class, FireBaseHelper.KEY_EVENING_TRIGGER_TIME);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aStoppedServiceIsRestartedWithItsTwin() {
        Robolectric.buildService(EveningNotifyService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MorningNotifyService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
    }
}
