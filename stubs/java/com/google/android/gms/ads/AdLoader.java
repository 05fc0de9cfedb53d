// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * loadAd answers through AdLoadCallback, passing a test native ad or a failure to the builder's
 * listeners.
 */
public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Answers as AdLoadCallback does for the other formats: a test native ad, or a failure. */
    public void loadAd(AdRequest adRequest) {
        new AdLoadCallback<NativeAd>() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                builder.onNativeAdLoadedListener.onNativeAdLoaded(nativeAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                builder.adListener.onAdFailedToLoad(loadAdError);
            }
        }.answer(builder.adUnitId, new NativeAd(builder.adUnitId));
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        private AdListener adListener;

        public Builder(android.content.Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.onNativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        /**
         * This stub ignores the options, which the SDK applies to loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
