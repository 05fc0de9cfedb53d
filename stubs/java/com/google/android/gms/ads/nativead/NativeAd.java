// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// A loaded native ad is a plain test ad whose texts name its ad unit id.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {

    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public String getHeadline() {
        return "Test ad " + adUnitId;
    }

    public String getBody() {
        return "A test ad of the ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Test advertiser";
    }

    public String getStore() {
        return null;
    }

    /** Test ads have no icon. */
    public Image getIcon() {
        return null;
    }

    /**
     * This does nothing here; the SDK frees the ad's resources.
     */
    public void destroy() {
    }
}
