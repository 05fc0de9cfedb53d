/*
 * Runs the launch screen. If the device is offline it shows a blocking dialog. If it is online, a
 * worker thread downloads a text file of ad unit ids into MyPref, and Play Billing is checked for
 * the remove-ads product. After a fixed delay, the screen either goes straight to StartActivity or
 * takes the ad path: consent, an interstitial load, then navigation. The paths share the FastSave
 * flags REMOVE_ADS, ADS_CONSENT_SET and SHOW_NON_PERSONALIZE_ADS, plus the fields in_app_check and
 * Ad_Show. SetView must run before any billing method, because it is the only place mBillingClient
 * is built.
 */
package com.melbelia.findmytwin.looklike.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralClass;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralHelper;
import com.melbelia.findmytwin.looklike.Utils.MyPref;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PurchasesUpdatedListener because the billing client is built with setListener(this),
 * so every result of a launched purchase flow comes back to onPurchasesUpdated in this activity.
 */
public class SplashActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    TextView tvVersion;
    private BillingClient mBillingClient;
    String TAG = "SplashActivity :";
    private InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    /**
     * Delay for the no-ads path, in seconds. ContinueWithoutAdsProcess multiplies it by 1000, so 3
     * gives a 3000 ms wait before StartActivity opens.
     */
    int waiting_second = 3;
    private AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;
    /**
     * True while an interstitial load is pending and no navigation has happened yet. The load
     * callback, the failure timer and the 15-second fallback each check it, and HomeScreen or
     * HomeScreenWithoutFinish clear it. Only the first of them to find it true moves on to
     * StartActivity.
     */
    boolean Ad_Show = false;
    MyPref myPref;
    /**
     * Written by the billing setup callback and read by the 5-second timer in SetView. If setup
     * has not finished by then, it still holds false.
     */
    boolean in_app_check=false;

    @Override
    protected void onCreate(final Bundle saved_instance_state) {

        // The fullscreen flag is set on the window before super.onCreate and setContentView, so
        // the splash layout is first drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(saved_instance_state);
        setContentView(R.layout.activity_splash_screen);
        // MyPref is created here, before the worker thread starts, because the UI-thread block
        // posted by that thread writes the downloaded ids into it.
        myPref = new MyPref(SplashActivity.this);
        // Only an install from the Play Store gets ads (the ad paths read this flag).
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY",
                "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName())));
        EUGeneralClass.BottomNavigationColor(SplashActivity.this);

        // When offline, only the dialog is shown. SetView never runs, so no billing client, timer
        // or download exists, and the dialog's buttons are the only way out.
        if (!EUGeneralClass.isOnline(SplashActivity.this)) {
            NoInternetDialog();
        } else {
            SetView();
            // The download runs on its own thread because Android forbids network access on the
            // main thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Gets one list entry per line of the response, or null if anything in the
                    // download threw.
                    final List addressList = getTextFromWeb(EUGeneralHelper.file_url);

                    // The parsed values are written on the UI thread. The ad path reads them later
                    // from MyPref and uses whatever is stored at that moment, which is the
                    // previously saved or default values if this block has not yet run.
                    SplashActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // First line holds "adx ids@admob ids@decide", ids separated by "::"
                            if (addressList != null && addressList.size() > 0) {
                                Log.d("debugis", addressList.get(0) + "");
                                // Example: a first line "a::b::c::d::e::f@g::h::i::j::k::l@1"
                                // gives sp[0] = "a::b::c::d::e::f", sp[1] = "g::h::i::j::k::l" and
                                // sp[2] = "1".
                                String sp[] = (String.valueOf(addressList.get(0))).split("@");

                                String ADX[] = sp[0].split("::");
                                Log.d("ADX",ADX.toString()+"");

                                String ADMOB[] = sp[1].split("::");
                                Log.d("ADMOB",ADMOB.toString()+"");

                                String Decide = sp[2];
                                Log.d("Decide",Decide+"");

                                if (ADX.length!=0) {
                                    // Positions 0 to 5 of the Ad Manager list map, in order, to
                                    // the banner, interstitial, native, rewarded, app-open and
                                    // rectangle-banner keys. In the example above, "b" becomes
                                    // adx_interstitial.
                                    myPref.setPref("adx_banner", ADX[0]);
                                    myPref.setPref("adx_interstitial", ADX[1]);
                                    myPref.setPref("adx_native", ADX[2]);
                                    myPref.setPref("adx_rewarded", ADX[3]);
                                    myPref.setPref("adx_appopen", ADX[4]);
                                    myPref.setPref("adx_rec_banner", ADX[5]);

                                }

                                if (ADMOB.length!=0) {
                                    // The AdMob list uses the same six positions as the Ad Manager
                                    // list. In the example, "h" becomes ADMOB_interstitial.
                                    myPref.setPref("ADMOB_banner", ADMOB[0]);
                                    myPref.setPref("ADMOB_interstitial", ADMOB[1]);
                                    myPref.setPref("ADMOB_native", ADMOB[2]);
                                    myPref.setPref("ADMOB_rewarded", ADMOB[3]);
                                    myPref.setPref("ADMOB_appopen", ADMOB[4]);
                                    myPref.setPref("ADMOB_rec_banner", ADMOB[5]);
                                }

                                // LoadAdMobInterstitialAd and DisplayInterstitialAd both compare
                                // this value case-insensitively with "0". A value of "0", or no
                                // stored value, selects Ad Manager; any other value, such as "1",
                                // selects AdMob.
                                myPref.setPref("decide",Decide);

                            }
                        }
                    });

                }
            }).start();
        }
    }

    public void NoInternetDialog() {
        // The dialog cannot be cancelled, so back and outside taps do nothing. Both buttons lead
        // to the same exit.
        final Dialog conform_dialog = new Dialog(SplashActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_nointernet);
        conform_dialog.setCancelable(false);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
                // finishAffinity closes this activity and every activity below it in the task with
                // the same affinity, so the app leaves the screen.
                finishAffinity();

            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
                finishAffinity();
            }
        });
        conform_dialog.show();
    }

    // this function will download the text.
    public List<String> getTextFromWeb(String sUrl) {
        // Collects each line of the response body without its line terminator. An empty body gives
        // an empty list. Any exception, from a bad URL or from the connection or read, gives null.
        // The caller in onCreate treats both null and empty as "nothing to store".
        List<String> addressList = new ArrayList<>();
        try {
            // Create a URL for the desired page
            URL url = new URL(sUrl);
            // Read all the text returned by the server
            InputStream in = url.openConnection().getInputStream();
            try {
                // The body is decoded as UTF-8 whatever the server declares, and readLine splits
                // it on \n, \r or \r\n.
                BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String str;
                while ((str = r.readLine()) != null) {
                    addressList.add(str);
                }
            } finally {
                // The finally block closes the stream even when reading throws. The exception then
                // reaches the outer catch, and the method returns null instead of a partial list.
                in.close();
            }

            return addressList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds the billing client, starts its connection, and posts the 5-second routing decision.
     * onCreate calls it only when the device is online.
     */
    private void SetView() {
        tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText("Version : 1.9.2.9.4.3");

        // The library requires enablePendingPurchases when the client is built. setListener(this)
        // sends purchase-flow results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(SplashActivity.this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // startConnection returns at once, and onBillingSetupFinished runs later on the main
        // thread. That is why the routing below waits on a timer instead of on this callback.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                try {
                    // The product id is matched as a substring of the list's toString text, not
                    // against each purchase's SKU. Any exception here leaves in_app_check as it
                    // was.
                    if (mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList() != null) {
                        if (mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().toString().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                            in_app_check = true;
                        } else {
                            in_app_check = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        // Also records an owned remove-ads purchase directly into the stored REMOVE_ADS flag. It
        // never sets the flag back to false.
        queryPurchases();

        // After 5000 ms the app follows one of four routes. If the setup callback found the
        // product, it stores the flag and skips ads. If the stored flag is already true, or the
        // device went offline, it also skips ads. Otherwise, consent already given leads to the ad
        // path, and missing consent leads to the consent request. Example: a fresh install that is
        // online with no purchase reaches DoConsentProcess.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {


                if (in_app_check) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        if (EUGeneralClass.isOnline(SplashActivity.this)) {
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                ContinueAdsProcess();
                            } else {
                                DoConsentProcess();
                            }
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
        }, 5000);
    }

    /**
     * Asks the consent SDK for the status under the publisher id. Users in the EEA, or of unknown
     * location, with a stored choice go on with ads at once, and those with no choice get the
     * dialog. Users outside the EEA go on with ads without ADS_CONSENT_SET being stored, so on
     * each launch SetView routes them back here.
     */
    private void DoConsentProcess() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
        String[] publisherIds = {EUGeneralHelper.admob_pub_id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                // Check if user is in EEA
                if (ConsentInformation.getInstance(SplashActivity.this).isRequestLocationInEeaOrUnknown()) {
                    Log.e(TAG, "User is from EEA!");
                    FastSave.getInstance().saveBoolean("EEA_USER", true);

                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        // User prefers to see personalized ads.
                        Log.e("Consent Status :", "User approve PERSONALIZED Ads!");
                        // The status just reported is stored again, and the matching FastSave
                        // flags are saved. ADS_CONSENT_SET=true makes SetView go straight to
                        // ContinueAdsProcess on the next launch.
                        ConsentInformation.getInstance(SplashActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        ContinueAdsProcess();

                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {

                        // User prefers to see non-personalized ad.
                        Log.e(TAG, "User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplashActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        ContinueAdsProcess();

                    } else if (consentStatus == ConsentStatus.UNKNOWN) {

                        // No decision yet, ask the user
                        Log.e(TAG, "User has neither granted nor declined consent!");
                        // Passes false, so the user must pick one of the dialog's four actions.
                        ShowAdMobConsentDialog(false);
                    }
                } else {
                    Log.e(TAG, "User is not from EEA!");
                    FastSave.getInstance().saveBoolean("EEA_USER", false);
                    // SHOW_NON_PERSONALIZE_ADS is not changed here, so it keeps any value stored
                    // in an earlier session. Its default, false, asks for personalized ads.
                    ContinueAdsProcess();

                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                //If failed to update consent check if user has already purchased to remove ads from iab
                Log.e("Consent Status :", "Status Failed :" + errorDescription);

                // With no consent information, the decision rests only on the stored purchase
                // flag.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ContinueAdsProcess();
               /* User has not purchased to remove ads yet, so continue with ads*/
                } else {
                    /*User has purchased to remove ads, so continue without ads*/
                    ContinueWithoutAdsProcess();
                }
            }
        });
    }

    /**
     * Returns the MD5 digest of the string's bytes, encoded with the platform default charset, as
     * 32 lowercase hex characters. If MD5 is not available, it returns "".
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The 0xFF mask turns the signed byte into 0 to 255 before hex conversion. For
                // example, byte -1 becomes "ff", and byte 10 becomes "a", which the loop below
                // pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shows the consent choice screen. Every caller shown passes false, which means the dialog can
     * only be left through one of its actions.
     */
    public void ShowAdMobConsentDialog(boolean iscancelable) {
        final Dialog eu_consent_dialog = new Dialog(SplashActivity.this, R.style.TransparentBackground);
        eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
        // With iscancelable false, the back key and outside taps do not close the dialog.
        eu_consent_dialog.setCancelable(iscancelable);

        TextView eu_dialog_txt_app_name = eu_consent_dialog.findViewById(R.id.eu_dialog_txt_app_name);
        TextView eu_dialog_txt_care = eu_consent_dialog.findViewById(R.id.eu_dialog_txt_care);
        TextView eu_dialog_txt_ask_continue = eu_consent_dialog.findViewById(R.id.eu_dialog_txt_ask_continue);
        TextView eu_dialog_txt_desc = eu_consent_dialog.findViewById(R.id.eu_dialog_txt_desc);
        TextView eu_dialog_lbl_learn_more = eu_consent_dialog.findViewById(R.id.eu_dialog_lbl_learn_more);
        RelativeLayout eu_dialog_rel_continue = eu_consent_dialog.findViewById(R.id.eu_dialog_rel_continue);
        RelativeLayout eu_dialog_rel_irrelevant = eu_consent_dialog.findViewById(R.id.eu_dialog_rel_irrelevant);
        RelativeLayout eu_dialog_rel_remove_ads = eu_consent_dialog.findViewById(R.id.eu_dialog_rel_remove_ads);
        RelativeLayout eu_dialog_rel_exit = eu_consent_dialog.findViewById(R.id.eu_dialog_rel_exit);

        eu_dialog_txt_app_name.setText(getResources().getString(R.string.app_name));
        eu_dialog_txt_care.setText("We care about your privacy & data security.We keep this app free by showing ads.");
        eu_dialog_txt_ask_continue.setText("This app uses your data to serve you personalized ads.");
        eu_dialog_txt_desc.setText("You need to click 'yes, continue' to use this app else you can pay for ad free version.Without your consent " +
                "you will not be able to use this app.");
        eu_dialog_lbl_learn_more.setText("Privacy & Policy\nHow App & our partners uses your data!");

        // Accepting personalized ads stores the same flags as a PERSONALIZED status from the SDK,
        // then starts the ad path.
        eu_dialog_rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                EUGeneralClass.ShowSuccessToast(SplashActivity.this, "Thank you for continue to see personalize ads!");
                ConsentInformation.getInstance(SplashActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                ContinueAdsProcess();
            }
        });

        // Choosing non-personalized ads sets SHOW_NON_PERSONALIZE_ADS, which makes
        // LoadAdMobInterstitialAd attach the npa extra to its request.
        eu_dialog_rel_irrelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                EUGeneralClass.ShowSuccessToast(SplashActivity.this, "Thank you for continue to see non-personalize ads!");
                ConsentInformation.getInstance(SplashActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                ContinueAdsProcess();
            }
        });

        eu_dialog_rel_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                // The dialog closes before the purchase flow starts. If the purchase is cancelled
                // or fails, the dialog is shown again.
                InAppPurchase();
            }
        });

        // Exiting kills the whole process, so no flags change and the consent screen appears again
        // on the next launch.
        eu_dialog_rel_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                ExitApp();
            }
        });

        // Opens the policy page with an ACTION_VIEW intent. The dialog stays open behind it so the
        // user can still choose.
        eu_dialog_lbl_learn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://apps-policy.example/privacy"));
                startActivity(myIntent);
            }
        });
        eu_consent_dialog.show();
    }

    /**
     * Looks up the remove-ads product, then launches the purchase sheet for it. The outcome
     * arrives later in onPurchasesUpdated, not here. If the lookup returns no details, the consent
     * dialog is shown again, so the user is never left with no screen.
     */
    private void InAppPurchase() {

        List<String> skuList = new ArrayList<>();
        skuList.add(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            ShowAdMobConsentDialog(false);
                            return;
                        }
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            skuDetails.getPrice();


                            // The flow is launched only for an entry whose SKU equals the product
                            // id. If no entry matches, the consent dialog is already closed and no
                            // callback follows.
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(sku)) {
                                BillingFlowParams purchaseParams =
                                        BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .build();
                                mBillingClient.launchBillingFlow(SplashActivity.this, purchaseParams).getResponseCode();
                            }
                        }
                    }
                });
    }

    /**
     * Reads the client's cached INAPP purchases synchronously. For each purchase, only the first
     * SKU is compared with the remove-ads id, and a match stores REMOVE_ADS=true. A null or empty
     * list leaves the flag unchanged.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult queryAlreadyPurchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryAlreadyPurchasesResult != null) {
            List<Purchase> purchases = queryAlreadyPurchasesResult.getPurchasesList();
            if (purchases == null) {
                return;
            } else if (!purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSkus().get(0).equals(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "User Canceled" + billingResult.getResponseCode());
            ShowAdMobConsentDialog(false);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item sets the flag and goes on without ads.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            ContinueWithoutAdsProcess();
        } else {
            ShowAdMobConsentDialog(false);
        }
    }

    /**
     * Acts only on purchases in the PURCHASED state; other states return with no navigation. An
     * unacknowledged purchase is acknowledged first, and only an OK acknowledgement grants the
     * flag. An acknowledged one is granted at once if its first SKU is the product id.
     */
    private void handlePurchase(Purchase purchase) {
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result",billingResult.getResponseCode()+"::"+ billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        // if purchase is acknowledged
                        // Grant entitlement to the user and continue without ads
                        FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                        ContinueWithoutAdsProcess();
                    }

                }
            };
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                // Acknowledgement uses the purchase token. The listener above runs once Play
                // replies, and continues without ads only on an OK response.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
            }else {
                if (purchase.getSkus().get(0).equals(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                }
            }
        }
    }

    /**
     * Installs from anywhere other than the Play Store skip ads entirely. For Play installs, a
     * 15-second fallback timer is posted before the load starts. If Ad_Show is still true when the
     * timer fires, the ad never moved the user on, and the timer opens StartActivity.
     */
    private void ContinueAdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {

                    if (Ad_Show) {
                        HomeScreen();
                    }

                }
            }, 15000);

            LoadAdMobInterstitialAd();

        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Sets the shared ad-closed flag before navigating, then opens StartActivity after
     * waiting_second seconds and finishes the splash.
     */
    private void ContinueWithoutAdsProcess() {
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);

    }

    private void LoadAdMobInterstitialAd() {

        Bundle extras = new Bundle();
        // "npa"="1" is the AdMob network-extras flag for non-personalized ad requests. The bundle
        // is attached only when SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");
        boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);

        // Chooses the network from the downloaded decide value. "0", or no value yet, loads from
        // Ad Manager with the adx_interstitial id; anything else loads from AdMob with
        // ADMOB_interstitial.
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            //Load Google Add Manager Ads

            if (SHOW_NON_PERSONALIZE_ADS) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
            }
            // Ad_Show is set before the load, so the callbacks and the 15-second timer know that
            // navigation is still pending.
            Ad_Show = true;
            AdManagerInterstitialAd.load(SplashActivity.this, myPref.getPref("adx_interstitial",""), admanager_interstitial_adRequest,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                            // The interstitial reference stays null until
                            // an ad is loaded.
                            admanager_interstitial = interstitialAd;
                            if (Ad_Show) {
                                // The ad is shown only while the app process is at least STARTED.
                                // StartActivity is opened first without finishing the splash, and
                                // the ad then covers it. If the app is in the background, Ad_Show
                                // stays true and the 15-second timer navigates instead.
                                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    HomeScreenWithoutFinish();
                                    Ad_Show = false;
                                    DisplayInterstitialAd();
                                    SplashActivity.this.overridePendingTransition(0, 0);
                                }

                            }

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error

                            admanager_interstitial = null;
                            // On failure, is_ad_closed is set and StartActivity opens after 3000
                            // ms, but only if no other path has already cleared Ad_Show.
                            EUGeneralHelper.is_ad_closed = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    if (Ad_Show) {
                                        HomeScreen();
                                    }

                                }
                            }, 3000);
                        }
                    });
        } else {

            // The AdMob branch mirrors the Ad Manager branch. The only differences are the request
            // and ad types and the ADMOB_interstitial id.
            if (SHOW_NON_PERSONALIZE_ADS) {
                admob_interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
            }
            Ad_Show = true;
            InterstitialAd.load(SplashActivity.this, myPref.getPref("ADMOB_interstitial",""), admob_interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The interstitial reference stays null until
                            // an ad is loaded.
                            admob_interstitial = interstitialAd;
                            if (Ad_Show) {
                                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    HomeScreenWithoutFinish();
                                    Ad_Show = false;
                                    DisplayInterstitialAd();
                                    SplashActivity.this.overridePendingTransition(0, 0);
                                }

                            }

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error

                            admob_interstitial = null;
                            EUGeneralHelper.is_ad_closed = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    if (Ad_Show) {
                                        HomeScreen();
                                    }

                                }
                            }, 3000);
                        }
                    });
        }
    }

    /**
     * Shows whichever interstitial was loaded, choosing the network by the same decide test as the
     * load, so a load and its display always use the same field. StartActivity is already open
     * beneath the ad, so dismissing the ad only finishes the splash.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            //Display Google Add Manager Ads

            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                        // Finishing here removes the splash from the back stack and reveals the
                        // StartActivity that HomeScreenWithoutFinish started.
                        EUGeneralHelper.is_ad_closed = true;
                        SplashActivity.this.finish();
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


            admanager_interstitial.show(SplashActivity.this);

            // Set right after show is called, so is_show_open_ad is false while the interstitial
            // is up.
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                        EUGeneralHelper.is_ad_closed = true;
                        SplashActivity.this.finish();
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
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");

                    }
                });

            }
            admob_interstitial.show(SplashActivity.this);

            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * Opens StartActivity but keeps the splash alive, so the interstitial can show over it and its
     * dismiss callback can finish the splash.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
    }

    /**
     * Clears Ad_Show before navigating, so any timer still pending sees false and does not start a
     * second StartActivity.
     */
    private void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Offline, SetView never ran and there is no billing connection to end.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, ExitApp ends the whole process rather than just this
        // screen.
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Moves the task to the background, finishes the splash, then kills the app's own process. No
     * later code in this activity runs, and the next launch starts from scratch.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


}
