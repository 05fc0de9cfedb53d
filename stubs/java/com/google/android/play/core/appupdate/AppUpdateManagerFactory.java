// Stand-in for Play Core in-app update (com.google.android.play.core, 1.x, which no registry here serves).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context);
    }
}
