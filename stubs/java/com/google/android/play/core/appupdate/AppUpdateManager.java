// Stand-in for Play Core in-app update (com.google.android.play.core, 1.x, which no registry here serves).
// There is no Play Store here: a newer version exists only when a test's own call has put one in
// the stand-in's store, and the update flow opens the app's store page for the result.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("play_store_stand_in", Context.MODE_PRIVATE);
    }

    /** For tests only: the version code that the store offers. */
    public static void setAvailableVersionCodeForTest(Context context, int versionCode) {
        store(context).edit().putInt("available_version_code", versionCode).apply();
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = Integer.MAX_VALUE;
        }
        // Play Core asks the Play Store; here only a version code a test stored can be newer, and
        // the default is 0.
        boolean newer = store(context).getInt("available_version_code", 0) > installed;
        return new Task<>(new AppUpdateInfo(newer ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())), requestCode);
        return true;
    }
}
