/*
 * Starts both the morning and evening notify services whenever it receives a broadcast; each
 * service schedules its alarm in onCreate, so a service already running is not rescheduled.
 */
package com.melbelia.findmytwin.looklike.LocalNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartReceiver extends BroadcastReceiver {

    Context mContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Restart Receiver :: ", "Service Restarted...");

        mContext = context;

        Intent mIntMorning = new Intent(mContext, MorningNotifyService.class);
        mContext.startService(mIntMorning);

        Intent mIntEvening = new Intent(mContext, EveningNotifyService.class);
        mContext.startService(mIntEvening);
    }
}
