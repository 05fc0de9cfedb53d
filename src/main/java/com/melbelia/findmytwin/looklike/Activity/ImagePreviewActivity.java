/*
 * Shows the image whose location is held in Constant.uri and, as soon as the screen is created,
 * uploads it as a multipart POST to Google's reverse image search upload address. The async client
 * reports the expected 302 reply as a failure, so onFailure parses the returned HTML with Jsoup,
 * stores the first matching result link in an AtomicReference and reveals the search button. That
 * button opens a dialog whose OK action hands the link to a browser. Separately, onResume runs the
 * ad flow: FastSave flags decide whether native and interstitial ads load, and the "decide"
 * preference picks Ad Manager or AdMob units. Leaving the screen passes through the interstitial
 * path, which ends in finish() via NextScreen.
 */
package com.melbelia.findmytwin.looklike.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.Constant;
import com.melbelia.findmytwin.looklike.Utils.ConstantMethod;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralClass;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralHelper;
import com.melbelia.findmytwin.looklike.Utils.MyPref;
import com.melbelia.findmytwin.looklike.Utils.ThemeMode;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used only as the value of the User-Agent header added in handleImageSearch; the string is
     * sent exactly as written.
     */
    private static final String FAKE_USER_AGENT =
            "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.97 Safari/537.11";
    /**
     * Form fields of the upload: the value "sch" goes under the key "sch", and the image stream
     * goes under "encoded_image".
     */
    private static final String API_SCH_VALUE = "sch";
    private static final String API_SCH_KEY = "sch";
    private static final String API_ENCODED_IMAGE_KEY = "encoded_image";
    private static final String API_USER_AGENT_KEY = "User-Agent";

    private static final String GOOGLE_REVERSE_IMAGE_SEARCH_URL_BY_URL =
            "https://www.google.com/searchbyimage?&image_url=";

    /**
     * The one address handleImageSearch posts the image to.
     */
    private static final String GOOGLE_REVERSE_IMAGE_SEARCH_URL =
            "https://www.google.com/searchbyimage/upload";

    Button btn_search;
    ImageView iv_back, img_preview;
    ProgressBar progressBar;
    MyPref myPref;
    ThemeMode themeMode;
    RelativeLayout patient_rel, rel_native_ad;
    /**
     * Holds the href of each anchor as the 302 loop walks them. After a match it is the search
     * link; if nothing matched, it is the last href seen.
     */
    String redirectUrl;
    /**
     * A new empty reference is made on every handleImageSearch call. onFailure sets it only when a
     * matching link is found, and the dialog's OK button reads it.
     */
    AtomicReference<String> reverseSearchRedirectURL;
    /**
     * Kept so that onPause and onDestroy can destroy the native ad that is currently shown.
     */
    NativeAd ad_mob_native_ad;
    AdRequest admob_native_ad_request;
    AdManagerAdRequest admanager_native_ad_request;
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;
    /**
     * Each interstitial field holds the loaded ad. It is set back to null when loading fails or
     * once the ad has been shown, and ShowAdMobInterstitialAd checks it before showing.
     */
    InterstitialAd admob_interstitial;
    AdManagerInterstitialAd admanager_interstitial;
    /**
     * A new dialog is built on every ShowDialog call, and both button listeners dismiss whichever
     * one this field points to.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so that the inflated layout resolves the dark
        // or light style attributes.
        themeMode = new ThemeMode(this);
        if (themeMode.getNightModeState()) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_image_preview);
        myPref = new MyPref(ImagePreviewActivity.this);
        ConstantMethod.BottomNavigationColor(ImagePreviewActivity.this);

        // Kept false while this screen is up. NextScreen, or the REMOVE_ADS branch of
        // onBackPressed, sets it back to true when the screen closes.
        EUGeneralHelper.is_show_open_ad = false;

        img_preview = findViewById(R.id.img_preview);
        progressBar = findViewById(R.id.progressBar);
        patient_rel = findViewById(R.id.patient_rel);
        // The waiting overlay stays visible until onFailure finds a result link or the image
        // cannot be opened.
        patient_rel.setVisibility(View.VISIBLE);

        // Disk caching is off and the memory cache is skipped, so a different image at the same
        // Uri is never served from a cached copy.
        Glide.with(ImagePreviewActivity.this).load(Constant.uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(img_preview);
        try {
            // The upload starts as soon as the screen is created. If the image cannot be opened,
            // the waiting overlay is hidden and the user is told.
            handleImageSearch(Constant.uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            patient_rel.setVisibility(View.GONE);
            Toast.makeText(ImagePreviewActivity.this, "Could not open the image: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // These views are looked up after the upload has started. The response callbacks are
        // delivered later on the main thread, after onCreate has returned, so btn_search is
        // assigned by the time onFailure uses it.
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        // Hidden until onFailure has a result link to offer.
        btn_search.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow and the search button are registered with this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                ShowDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With REMOVE_ADS set, no interstitial is attempted and the screen closes directly.
        // Otherwise the interstitial path runs, and every branch of it calls NextScreen.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            EUGeneralHelper.is_show_open_ad = true;
            finish();
        } else {
            ShowAdMobInterstitialAd();
        }
    }

    private void handleImageSearch(Uri selectedImage) throws FileNotFoundException {
        // The reference is empty (it holds null) until a 302 reply yields a link.
        reverseSearchRedirectURL = new AtomicReference<>();
        AsyncHttpClient client = new AsyncHttpClient();

        // Send a desktop browser User-Agent with the upload
        client.addHeader(API_USER_AGENT_KEY, FAKE_USER_AGENT);

        // The client timeout is set to 30000 ms.
        client.setTimeout(30000);
        RequestParams params = new RequestParams();
        params.put(API_SCH_KEY, API_SCH_VALUE);
        // If the resolver returns no stream, requireNonNull throws NullPointerException, which the
        // FileNotFoundException handler in onCreate does not catch, and no request is sent.
        InputStream stream = getContentResolver().openInputStream(selectedImage);
        Objects.requireNonNull(stream);
        // The client reads this stream while sending the body, so it must stay open until onFinish
        // closes it.
        params.put(API_ENCODED_IMAGE_KEY, stream);

        client.post(this.getApplicationContext(),
                GOOGLE_REVERSE_IMAGE_SEARCH_URL,
                params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // The library reports 3xx responses as failures, so nothing is done here
                        Log.e("UNEXPECTED",
                                "Based on the stupendous behavior of this async library, we should never be able to get here. 3xx HTML codes are considered a failure.");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorReponse, Throwable e) {
                        // A 302 is the expected outcome. For example, with anchors "/a",
                        // "/search?tbs=sbi:xyz" and "/b", the loop stops at the second anchor: it
                        // stores that href, hides the spinner and overlay, and shows the button.
                        // If no href contains the marker, nothing is stored and the overlay stays
                        // up.
                        if (statusCode == 302) {
                            // Extract the redirected URL by parsing the HTML of the 302 response
                            Log.i("RESPONSE_SUCCESS",
                                    "Recieved 302 redirect, processing HTML response.");
                            // new String(byte[]) decodes the body with the platform's default
                            // charset before Jsoup parses it.
                            Document html = Jsoup.parse(new String(errorReponse));
                            Elements links = html.getElementsByTag("a");
                            for (Element link : links) {
                                redirectUrl = link.attr("href");
                                if (redirectUrl.contains("/search?tbs=sbi:")) {
                                    progressBar.setVisibility(View.GONE);
                                    patient_rel.setVisibility(View.GONE);
                                    btn_search.setVisibility(View.VISIBLE);
                                    reverseSearchRedirectURL.set(redirectUrl);
                                    break;
                                }
                            }
                        } else {
                            // Any status other than 302 ends up here. The toast shows the status
                            // code, the exception message and the body as a list of byte values
                            // from Arrays.toString, which prints "null" when there is no body.
                            progressBar.setVisibility(View.GONE);
                            String errorMessage =
                                    "POST call to reverse search failed ["
                                            + statusCode
                                            + "] error message: "
                                            + e.getMessage()
                                            + "\n body:"
                                            + Arrays.toString(errorReponse);
                            Log.e("POST_CALL_FAILED", errorMessage);
                            Toast.makeText(ImagePreviewActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The request has ended, whether it succeeded or failed, so the image
                        // stream is closed.
                        try {
                            // onFinish runs after either onSuccess or onFailure, so the image
                            // stream is closed exactly once, whatever the outcome.
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the confirmation dialog from browser_dialog with a transparent background style, and
     * gives both of its buttons the GOTHICB typeface.
     */
    private void ShowDialog() {
        dialog = new Dialog(ImagePreviewActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.browser_dialog);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(ImagePreviewActivity.this));
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(ImagePreviewActivity.this));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(ImagePreviewActivity.this, R.anim.button_push));

                // Reads the link stored by onFailure. An empty link hides the search button again
                // and shows a toast; any other value is parsed into a Uri and sent as an
                // ACTION_VIEW intent.
                String redirectURL = reverseSearchRedirectURL.get();
                if (redirectURL.isEmpty()) {
                    btn_search.setVisibility(View.GONE);
                    Toast.makeText(ImagePreviewActivity.this,
                            "Failed to get redirect URL",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Open the search results in a browser
                    Log.i("REVERSE_SEARCH_URL", redirectURL);
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(reverseSearchRedirectURL.get()));
                    startActivity(browserIntent);
                }
                // Reached in both branches, so the dialog always closes after OK.
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(ImagePreviewActivity.this, R.anim.button_push));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // Any exception from super.onResume or the ad setup is caught and discarded, so a failure
        // in ad setup does not stop the screen from resuming.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decides ad handling each time the screen resumes. REMOVE_ADS, or being offline, hides the ad
     * area. An EEA user without ADS_CONSENT_SET goes to the consent process and no ads load on
     * this pass. An online user who is not in the EEA, or an EEA user who has given consent, goes
     * on to AdsProcess.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(ImagePreviewActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(ImagePreviewActivity.this, ImagePreviewActivity.this);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the ad area is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobNativeAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    /**
     * Looks up ad_layout again on every call, because rel_native_ad may not have been assigned
     * yet.
     */
    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder = null;
        // A "decide" value of "0", which is also the default when it is unset, selects the Ad
        // Manager unit stored under "adx_native". Any other value selects "ADMOB_native". The same
        // test picks the request type below and the interstitial network later, so all three stay
        // on one network.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            builder = new AdLoader.Builder(ImagePreviewActivity.this, myPref.getPref("adx_native", ""));
        } else {
            builder = new AdLoader.Builder(ImagePreviewActivity.this, myPref.getPref("ADMOB_native", ""));
        }

        // When an ad arrives, the container is shown and the small template is filled in.
        // removeAllViews replaces any earlier ad, so repeated loads on each resume never stack
        // views.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.VISIBLE);
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));

                NativeAdView nativeAdView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.admob_native_ad_small_template, null);
                PopulateAdMobNativeAdView(nativeAd, nativeAdView);

                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
            }

        });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The "npa"="1" extras are attached only when SHOW_NON_PERSONALIZE_ADS is true. An Ad
        // Manager request is paired with the adx unit and an AdMob request with the ADMOB unit.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admanager_native_ad_request = new AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            }
            adLoader.loadAd(admanager_native_ad_request);
        } else {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admob_native_ad_request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                admob_native_ad_request = new AdRequest.Builder().build();
            }
            adLoader.loadAd(admob_native_ad_request);
        }

    }

    /**
     * Stores the ad so that it can be destroyed later. The method disables the icon, headline,
     * body and advertiser views, registers each asset view with the NativeAdView, fills in the
     * text, and calls setNativeAd only at the end, once every view is in place.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ad_mob_native_ad = nativeAd;
        // Set views to your UnifiedNativeAdView's headline, body and media content views
        View adIcon = adView.findViewById(R.id.ad_app_icon);
        adIcon.setEnabled(false);
        View adHeadline = adView.findViewById(R.id.ad_headline);
        adHeadline.setEnabled(false);
        View adBody = adView.findViewById(R.id.ad_body);
        adBody.setEnabled(false);
        View adAdvertiser = adView.findViewById(R.id.tertiary);
        adAdvertiser.setEnabled(false);
        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);
        // Updating the UnifiedNativeAdView before setting the unified native ad object.
        adView.setIconView(adIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);
        adView.setAdvertiserView(adAdvertiser);

        // Each asset needs to be rendered or hidden, and then your ad view needs to be given the unified native ad object.
        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCallToAction).setText(nativeAd.getCallToAction());
        ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());

        // The tertiary text is chosen in order. The store name is used when only the store is
        // present, in which case the same view is registered as the store view. Otherwise the
        // advertiser is used if it has text, or else the view is left empty. For example, store
        // "S" with a blank advertiser shows "S".
        String store = "";
        // Without an icon asset, the icon view is removed from the layout instead of being left
        // blank.
        if (nativeAd.getIcon() == null) {
            adIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) adIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            adIcon.setVisibility(View.VISIBLE);
        }

        if (adHasOnlyStore(nativeAd)) {
            adView.setStoreView(adAdvertiser);
            store = nativeAd.getStore();
        } else if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adView.setAdvertiserView(adAdvertiser);
            store = nativeAd.getAdvertiser();
        } else {
            store = "";
        }
        ((TextView) adAdvertiser).setText(store);
        adBody.setVisibility(View.VISIBLE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView with
        // the media content from this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * True only when the store has text and the advertiser is null or empty.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ad_mob_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            // The ad is destroyed on pause. onResume then runs AdMobConsent again, which can load
            // a new ad into the container.
            ad_mob_native_ad.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad_mob_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            ad_mob_native_ad.destroy();
        }
    }

    /**
     * Builds an Ad Manager or AdMob request, with the non-personalised extras when that flag is
     * set, and loads the unit chosen by "decide". The callbacks store the ad or clear the field,
     * and any exception thrown while starting the load is printed and ignored.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (SHOW_NON_PERSONALIZE_ADS) {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                }

                AdManagerInterstitialAd.load(ImagePreviewActivity.this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            } else {

                if (SHOW_NON_PERSONALIZE_ADS) {
                    admob_interstitial_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    admob_interstitial_adRequest = new AdRequest.Builder().build();
                }


                InterstitialAd.load(ImagePreviewActivity.this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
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

    /**
     * Shows the interstitial only when one has loaded for the selected network and the whole app
     * process is at least STARTED, meaning it is in the foreground. In every other case the screen
     * simply closes via NextScreen.
     */
    private void ShowAdMobInterstitialAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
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
     * The callback clears the field once the ad is shown, so it cannot be shown twice. NextScreen
     * finishes this activity before show() is called on it, and the is_show_open_ad=false that
     * follows overrides the true set by NextScreen.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            NextScreen();
            admanager_interstitial.show(ImagePreviewActivity.this);
            EUGeneralHelper.is_show_open_ad = false;

        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            NextScreen();
            admob_interstitial.show(ImagePreviewActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * Lets the open-app ad show again, then closes this screen.
     */
    public void NextScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }

}
