// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /**
     * Stand-in: answers a load later on the main looper, as the SDK does: the ad for an ad unit
     * id, a failure for an empty one.
     */
    public void answer(final String adUnitId, final AdT ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                onAdLoaded(ad);
            }
        });
    }
}
