/*
 * Shows a screen with a rate button and an exit button and, when stored flags allow ads, fills a
 * native ad slot. Each onResume walks a chain of FastSave flags that ends either in requesting a
 * native ad or in hiding the ad container. The loaded ad is kept in ad_mob_native_ad so onPause
 * can destroy it and hide the slot, which leaves the next onResume to request a fresh one. The
 * rate button opens a view intent built from a constant URL prefix plus the package name, and the
 * exit button finishes the whole task affinity.
 */
package com.melbelia.findmytwin.looklike.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.Constant;
import com.melbelia.findmytwin.looklike.Utils.ConstantMethod;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralClass;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralHelper;
import com.melbelia.findmytwin.looklike.Utils.MyPref;

public class RateExitActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_rate_now,btn_exit;
    RelativeLayout rel_native_ad;
    AdRequest admob_native_ad_request;
    AdManagerAdRequest admanager_native_ad_request;
    /**
     * Holds the ad currently bound to the view; it is null until one loads and again after
     * onPause, which is how onPause and onDestroy tell whether there is anything to release.
     */
    NativeAd ad_mob_native_ad;
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_exit);
        ConstantMethod.BottomNavigationColor(this);

        myPref = new MyPref(this);
        // Sets a shared static flag in EUGeneralHelper each time the screen is created; what reads
        // it lies outside this class.
        EUGeneralHelper.is_show_open_ad = true;
        btn_rate_now = findViewById(R.id.btn_rate_now);
        btn_rate_now.setOnClickListener(this);
        btn_exit =findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so returning from the store page
        // re-evaluates the flags and requests a new ad after onPause discarded the previous one.
        AdMobConsent();
    }

    /**
     * REMOVE_ADS true or being offline hides the slot; EEA users get ads only once ADS_CONSENT_SET
     * is true, otherwise the consent flow runs and nothing loads here. All flags default to false,
     * so with nothing stored the path is online, non-EEA, AdsProcess, and then HideViews because
     * GOOGLE_PLAY_STORE_USER_ONLY is also false.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, this);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }


    /**
     * Only a true GOOGLE_PLAY_STORE_USER_ONLY flag leads to an ad request; every other state hides
     * the slot.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

            LoadAdMobNativeAd();
        } else {
            HideViews();
        }
    }


    private void HideViews() {
        // Looks the container up on each call because the field is first assigned only here or in
        // the load callback, so it may still be null.
        rel_native_ad= findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder;

        // "decide" == "0" selects the Ad Manager unit, otherwise the AdMob unit
        if(myPref.getPref("decide","0").equalsIgnoreCase("0"))
        {
            builder = new AdLoader.Builder(this, myPref.getPref("adx_native",""));
        }
        else {
            builder = new AdLoader.Builder(this, myPref.getPref("ADMOB_native",""));
        }

        // The container is made visible only when an ad arrives; a failed load changes no
        // visibility, since the failure listener below only logs.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.VISIBLE);
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));
                // Inflated without a parent, and the frame is cleared before adding, so repeated
                // loads on later resumes replace the old ad view instead of stacking a second one.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_ad_medium_new_template, null);
                PopulateAdMobNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();
        // Extras requesting non-personalized ads
        Bundle bundle  = new Bundle();
        bundle.putString("npa", "1");


        // Repeats the same "decide" check used for the builder, so the Ad Manager request always
        // pairs with the adx unit and the AdMob request with the ADMOB unit; the bundle is
        // attached only when SHOW_NON_PERSONALIZE_ADS is true.
        if(myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admanager_native_ad_request = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            } else {
                admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            }
            adLoader.loadAd(admanager_native_ad_request);
        }
        else {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admob_native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            } else {
                admob_native_ad_request = new AdRequest.Builder().build();
            }
            adLoader.loadAd(admob_native_ad_request);
        }
    }


    /**
     * Registers each asset view with the NativeAdView, fills its text, and calls setNativeAd last,
     * after every asset view is registered and populated. The icon, headline, body and tertiary
     * views are set disabled while the call-to-action button is left enabled.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ad_mob_native_ad = nativeAd;

        View appIconView = adView.findViewById(R.id.ad_app_icon);
        appIconView.setEnabled(false);

        View headlineView = adView.findViewById(R.id.ad_headline);
        headlineView.setEnabled(false);

        View bodyView = adView.findViewById(R.id.ad_body);
        bodyView.setEnabled(false);

        View tert = adView.findViewById(R.id.tertiary);
        tert.setEnabled(false);
        View callButtonView = adView.findViewById(R.id.ad_call_to_action);
        adView.setIconView(appIconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callButtonView);
        adView.setAdvertiserView(tert);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) callButtonView).setText(nativeAd.getCallToAction());
        ((TextView) tert).setText(nativeAd.getAdvertiser());

        // A missing icon collapses the icon view with GONE instead of leaving an empty image area.
        if (nativeAd.getIcon() == null) {
            appIconView.setVisibility(View.GONE);
        } else {
            ((ImageView) appIconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            appIconView.setVisibility(View.VISIBLE);
        }

        // The tertiary line shows the store when there is no advertiser, otherwise the advertiser
        String store="";
        // When neither a store-only ad nor a non-empty advertiser applies, store stays "", so the
        // tertiary line is cleared even though it was set from getAdvertiser() above.
        if (adHasOnlyStore(nativeAd)) {
            adView.setStoreView(tert);
            store = nativeAd.getStore();
        } else if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adView.setAdvertiserView(tert);
            store = nativeAd.getAdvertiser();
        }
        ((TextView) tert).setText(store);
        bodyView.setVisibility(View.VISIBLE);
        adView.setNativeAd(nativeAd);
    }

    /**
     * True only when the store text is non-empty and the advertiser text is empty; for example a
     * store with a null advertiser gives true, while a store plus any advertiser gives false.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad may already be null here because onPause destroys and clears it.
        if (ad_mob_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            ad_mob_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroying and nulling the ad keeps onDestroy from destroying it a second time, and
        // hiding the slot keeps a released ad off screen until onResume loads another.
        if (ad_mob_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            ad_mob_native_ad.destroy();
            ad_mob_native_ad = null;
            HideViews();
        }
    }

    @Override
    public void onClick(View view) {
        int id =view.getId();
        if(id==R.id.btn_rate_now)
        {
            try {
                // ActivityNotFoundException is caught so the screen stays open when no installed
                // app can handle the URI; the user sees nothing in that case.
                Uri uri = Uri.parse(Constant.rate_url+getPackageName());
                Intent gotomarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotomarket);} catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        else  if(id==R.id.btn_exit)
        {
            // Closes this activity together with every activity below it in the current task that
            // shares its affinity.
            finishAffinity();
        }
    }

}
