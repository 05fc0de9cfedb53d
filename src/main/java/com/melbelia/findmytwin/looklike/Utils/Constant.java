package com.melbelia.findmytwin.looklike.Utils;

import android.net.Uri;

/**
 * State kept in static fields lasts only as long as the process.
 */
public class Constant {

    /**
     * The photo that ImagePreviewActivity shows and searches with. The camera and the photo grid
     * set it.
     */
    public static Uri uri;

    /**
     * The store listing, to which RateExitActivity appends the package name.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
}
