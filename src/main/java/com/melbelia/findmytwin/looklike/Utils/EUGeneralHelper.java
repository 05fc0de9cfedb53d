package com.melbelia.findmytwin.looklike.Utils;

/**
 * Values that the screens share: where the ad ids come from, the remove-ads product, the ad state
 * flags and the messages of the daily notifications.
 */
public class EUGeneralHelper {

    // First line: "adx ids@admob ids@decide", six "::"-separated ids in each part.
    public static String file_url = "https://ads-config.example/looklike/ad_ids.txt";
    public static String REMOVE_ADS_PRODUCT_ID = "remove_ads";
    public static String admob_pub_id = "pub-0000000000000000";

    /**
     * These static flags are shared by the screens and reset only when the process restarts.
     */
    public static boolean is_ad_closed = false;
    public static boolean is_show_open_ad = true;

    public static String fire_base_morning_message = "Good morning! Who looks like you? Pick a photo of a face and find out.";
    public static String fire_base_evening_message = "Good evening! Find your look-alike with a photo of a face.";
}
