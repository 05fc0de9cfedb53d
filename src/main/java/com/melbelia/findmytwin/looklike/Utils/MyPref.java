package com.melbelia.findmytwin.looklike.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, such as the ad unit ids and "decide", kept in SharedPreferences.
 */
public class MyPref {

    SharedPreferences preferences;

    public MyPref(Context context) {
        preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public void setPref(String key, String value) {
        // apply writes in the background, but a getPref right after already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * default_value is returned when the key was never set.
     */
    public String getPref(String key, String default_value) {
        return preferences.getString(key, default_value);
    }
}
