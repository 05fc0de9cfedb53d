package com.melbelia.findmytwin.looklike.Utils;

import android.content.Context;
import android.content.res.Configuration;

public class ThemeMode {

    Context context;

    public ThemeMode(Context context) {
        this.context = context;
    }

    /**
     * True when the device is in night mode, so that the screens take DarkTheme.
     */
    public boolean getNightModeState() {
        // The mask keeps only the night bits of uiMode. UI_MODE_NIGHT_UNDEFINED and
        // UI_MODE_NIGHT_NO both count as not night.
        int night_mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night_mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
