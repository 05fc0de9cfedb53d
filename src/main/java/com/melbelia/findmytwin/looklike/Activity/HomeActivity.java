/*
 * Home screen that lets the user either leave or move on to CameraGalleryActivity, with optional
 * native and interstitial ads on the way. On every resume, AdMobConsent checks stored flags
 * (remove-ads, online, EEA consent, store-only). It then either hides the ad section or loads one
 * native ad and one interstitial. The "decide" preference picks between Ad Manager units ("0", the
 * default) and AdMob units (any other value), and the same test is repeated when ads are shown.
 * Both taps record action_name and go through ShowAdMobInterstitialAd, which ends in NextScreen;
 * NextScreen reads action_name to finish or open the next screen. onCreate also asks Play Core for
 * an immediate in-app update.
 */
package com.melbelia.findmytwin.looklike.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.ConstantMethod;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralClass;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralHelper;
import com.melbelia.findmytwin.looklike.Utils.MyPref;
import com.melbelia.findmytwin.looklike.Utils.ThemeMode;

/**
 * Acts as the click listener for the two views it registers in onCreate, iv_back and iv_find_twin.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    // header Section
    ImageView iv_back;
    /**
     * action_name holds the navigation that NextScreen performs after the ad step, compared
     * case-insensitively with BACK and FIND_TWIN; it starts as "back", so a NextScreen call
     * without a tap finishes the activity.
     */
    String action_name = "back", BACK = "back", FIND_TWIN = "find_twin";
    /**
     * The "decide" switch and the ad unit ids are read from these preferences again at each load
     * and show, not cached.
     */
    MyPref myPref;
    ThemeMode themeMode;

    // mid Section
    ImageView iv_find_twin;

    // footer Section
    RelativeLayout rel_native_ad;
    /**
     * Set in PopulateAdMobNativeAdView so onPause and onDestroy can destroy the ad currently on
     * screen.
     */
    NativeAd ad_mob_native_ad;

    /**
     * Only one of each request pair is built per load, matching the branch chosen by "decide".
     */
    AdRequest admob_native_ad_request;
    AdManagerAdRequest admanager_native_ad_request;

    /**
     * A non-null interstitial field means a loaded ad ready to show; a load failure sets it to
     * null, and so does its onAdShowedFullScreenContent callback.
     */
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;

    //In App Update
    private int REQUEST_CODE = 107;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated layout picks up the dark
        // or light style.
        themeMode = new ThemeMode(this);
        if (themeMode.getNightModeState()) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_home);
        myPref = new MyPref(this);
        ConstantMethod.BottomNavigationColor(this);

        // Shared static flag that this class sets to false after showing an interstitial and back
        // to true on back navigation or a new creation.
        EUGeneralHelper.is_show_open_ad = true;


        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_find_twin = findViewById(R.id.iv_find_twin);
        iv_find_twin.setOnClickListener(this);

        // Runs once per creation, not on each resume.
        CheckUpdate();

    }


    /**
     * The update query is asynchronous, and only a success listener is added. The flow starts only
     * when an update is available and the immediate type is allowed; any other outcome, including
     * a failed task, leaves the screen as it is.
     */
    public void CheckUpdate() {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // If the intent cannot be sent, the exception is only printed and the
                        // screen stays usable.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, HomeActivity.this, REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are passed to super only.
        if (requestCode == REQUEST_CODE) {
            // The toast is shown only when the update flow was accepted. Any other result is logged
            // as a failure.
            if (resultCode != RESULT_OK) {
                Log.d("mmm", "Update flow failed" + resultCode);
            } else {
                Toast.makeText(this, "Start Download", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_find_twin:
                // action_name is set before the ad step because NextScreen reads it only after
                // that step, possibly while an interstitial is on screen.
                action_name = FIND_TWIN;

                // The default of false means ads are shown whenever the REMOVE_ADS key has never
                // been saved.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    Camera_Gallery_Screen();
                }

                break;


        }
    }

    /**
     * Back goes through the same ad step as the find-twin tap. When ads are on, the activity is
     * finished by NextScreen rather than by super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        action_name = BACK;

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowAdMobInterstitialAd();
        } else {
            finish();
        }
    }

    // Go to another Screen
    public void Camera_Gallery_Screen() {
        // No intent flags are set, so HomeActivity stays on the back stack under the
        // camera/gallery screen.
        Intent intent = new Intent(HomeActivity.this, CameraGalleryActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, ads are requested again each time the screen returns,
        // including after onPause has destroyed the native ad.
        AdMobConsent();
    }

    /**
     * Decides whether to load ads. Remove-ads or offline hides the section. An EEA user without a
     * stored consent goes to EUGeneralClass's consent process. Every other case goes to
     * AdsProcess. Example: EEA_USER true and ADS_CONSENT_SET false means this call loads no ads.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(HomeActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, HomeActivity.this);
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

    private void AdsProcess() {
        // GOOGLE_PLAY_STORE_USER_ONLY must be true for any ad to load; with its default of false,
        // the ad section is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobNativeAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }


    private void HideViews() {

        // hide native ad section
        rel_native_ad = findViewById(R.id.ad_layout);
        // The layout is looked up again here because rel_native_ad may not have been assigned
        // before this call.
        rel_native_ad.setVisibility(View.GONE);
    }


    //***************************************  Load Admob Native Ad  ****************************************//
    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder;
        // With "decide" missing or "0", the Ad Manager unit "adx_native" is used; any other value
        // uses "ADMOB_native". A missing unit id falls back to an empty string.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            builder = new AdLoader.Builder(this, myPref.getPref("adx_native", ""));
        } else {
            builder = new AdLoader.Builder(this, myPref.getPref("ADMOB_native", ""));
        }
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The ad section becomes visible only once a native ad has arrived.
                        rel_native_ad = findViewById(R.id.ad_layout);
                        rel_native_ad.setVisibility(View.VISIBLE);

                        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                        frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));

                        // Inflated without a parent, then added to the frame after removeAllViews,
                        // so the frame holds one ad view even after repeated loads on resume.
                        @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_ad_medium_new_template, null);
                        PopulateAdMobNativeAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);

                    }
                });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failure is only logged, and the section keeps whatever visibility it had.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();


        Bundle extras = new Bundle();
        // The extras bundle goes into the request only when SHOW_NON_PERSONALIZE_ADS is true. The
        // request type follows the same "decide" test as the builder, so it matches the unit id
        // chosen above.
        extras.putString("npa", "1");

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admanager_native_ad_request = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            }
            adLoader.loadAd(admanager_native_ad_request);
        } else {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admob_native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                admob_native_ad_request = new AdRequest.Builder().build();
            }
            adLoader.loadAd(admob_native_ad_request);
        }

    }

    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ad_mob_native_ad = nativeAd;

        View adIcon = adView.findViewById(R.id.ad_app_icon);
        // The icon, headline, body and advertiser views are disabled, while the call-to-action
        // view stays enabled.
        adIcon.setEnabled(false);

        View adHeadline = adView.findViewById(R.id.ad_headline);
        adHeadline.setEnabled(false);

        View adBody = adView.findViewById(R.id.ad_body);
        adBody.setEnabled(false);

        View adAdvertiser = adView.findViewById(R.id.tertiary);
        adAdvertiser.setEnabled(false);

        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);

        // Each asset view is registered with the NativeAdView before setNativeAd is called at the
        // end, which binds the ad to those views.
        adView.setIconView(adIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);
        adView.setAdvertiserView(adAdvertiser);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCallToAction).setText(nativeAd.getCallToAction());
        ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());


        // The icon view is hidden when the ad supplies no icon, so an empty image does not take
        // space.
        if (nativeAd.getIcon() == null) {
            adIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) adIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            adIcon.setVisibility(View.VISIBLE);
        }

        // Show the store when there is no advertiser, otherwise the advertiser
        String store = "";
        // The tertiary view serves as the store view or the advertiser view. Example: store text
        // non-empty and advertiser empty means the store is shown; a non-empty advertiser is shown
        // whatever the store is; with both empty, the text is set to "".
        if (adHasOnlyStore(nativeAd)) {
            adView.setStoreView(adAdvertiser);
            store = nativeAd.getStore();
        } else if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adView.setAdvertiserView(adAdvertiser);
            store = nativeAd.getAdvertiser();
        }
        ((TextView) adAdvertiser).setText(store);
        // The body view is made visible whether or not the ad supplied body text.
        adBody.setVisibility(View.VISIBLE);

        adView.setNativeAd(nativeAd);
    }

    /**
     * True only when the store text is non-empty and the advertiser is null or empty, since
     * TextUtils.isEmpty treats null as empty.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause nulls ad_mob_native_ad after destroying it, so destroy() runs once per ad.
        if (ad_mob_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            ad_mob_native_ad.destroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // This destroys the native ad on pause, not only in onDestroy, and hides its section.
        // onResume runs AdMobConsent again, which loads a new native ad into the layout.
        if (ad_mob_native_ad != null) {

            Log.e("Pause :", "Native Ad paused...");
            ad_mob_native_ad.destroy();
            ad_mob_native_ad = null;
            HideViews();
        }

    }

    //***************************************  Load Admob Interstitial Ad  ****************************************//

    private void LoadAdMobInterstitialAd() {
        // Any exception while building or starting the load is only printed, and the interstitial
        // fields keep their previous values.
        try {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // Read once so that both request branches use the same flag value.
            boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (SHOW_NON_PERSONALIZE_ADS) {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder()
                            .build();
                }
                // The load is asynchronous and the field is set later in the callback. A tap
                // before it completes finds null, so ShowAdMobInterstitialAd goes straight to
                // NextScreen.
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Clearing the field on failure makes the show step navigate
                                // without an ad.
                                admanager_interstitial = null;
                            }
                        });
            } else {
                if (SHOW_NON_PERSONALIZE_ADS) {
                    admob_interstitial_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    admob_interstitial_adRequest = new AdRequest.Builder()
                            .build();
                }
                // The AdMob branch mirrors the Ad Manager one, using the "ADMOB_interstitial" unit
                // id and a plain AdRequest.
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admob_interstitial = null;

                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Show Interstitial Ad
    private void ShowAdMobInterstitialAd() {
        // DisplayInterstitialAd is called only when an ad of the kind chosen by "decide" is loaded
        // and the app process is at least STARTED; every other case calls NextScreen directly.
        // Example: "decide" set to "1" and admob_interstitial null leads to NextScreen.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {

                // ProcessLifecycleOwner reports the state of the whole app process rather than
                // this activity, so this checks that the app is in the foreground.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    NextScreen();
                }


            } else {
                NextScreen();
            }
        } else {
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    NextScreen();
                }
            } else {
                NextScreen();
            }
        }
    }

    /**
     * Adds callbacks that only log, except onAdShowedFullScreenContent, which clears the field so
     * the same ad is not shown again. It then navigates, shows the ad, and sets is_show_open_ad to
     * false.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {

                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });

            }
            // NextScreen runs before the ad is shown, so the next screen or the finish starts
            // first and the interstitial then covers it. When the user taps back, the activity is
            // finishing while the ad shows. If admanager_interstitial is null here, show() is still
            // reached. ShowAdMobInterstitialAd only calls this method after a non-null check.
            NextScreen();
            admanager_interstitial.show(HomeActivity.this);
            // is_show_open_ad is set to false right after show() is called in this branch.
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            // The order is the same as in the Ad Manager branch above: navigation first, then the
            // ad on top. admob_interstitial is expected to be non-null because the caller has
            // already checked it.
            NextScreen();
            admob_interstitial.show(HomeActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }

    }

    public void NextScreen() {
        // The compare ignores case, and any value other than BACK or FIND_TWIN does nothing. For
        // BACK, is_show_open_ad is set back to true before the activity finishes.
        if (action_name.equalsIgnoreCase(BACK)) {
            EUGeneralHelper.is_show_open_ad = true;
            finish();
        } else if (action_name.equalsIgnoreCase(FIND_TWIN)) {
            // For FIND_TWIN, the activity stays open under the new screen, so returning to it runs
            // onResume and loads ads again.
            Camera_Gallery_Screen();
        }
    }

}
