package com.melbelia.findmytwin.looklike.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.melbelia.findmytwin.looklike.R;

public class ConstantMethod {

    /**
     * Colours the system navigation bar at the bottom with the app's dark primary colour.
     */
    public static void BottomNavigationColor(Activity activity) {
        // Window.setNavigationBarColor needs API level 21 or later.
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /**
     * The font is loaded from assets anew on each call. createFromAsset throws if GOTHICB.TTF is
     * not in assets.
     */
    public static Typeface ChangeTypeFaceGOTHICB(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "GOTHICB.TTF");
    }
}
