package com.melbelia.findmytwin.looklike.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.EUGeneralHelper;
import com.melbelia.findmytwin.looklike.Utils.MyPref;
import com.melbelia.findmytwin.looklike.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServers;

/** The splash's ways on: offline, consent, the remove-ads purchase and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SplashChoicesTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    /** Launches online, waits for the ad ids, and runs the 5 s timer and the consent lookup. */
    private static SplashActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MyPref myPref = new MyPref(splash);
        Waits.until(() -> myPref.getPref("decide", null) != null);
        idle(5);
        return splash;
    }

    private void installedFromPlayStore() {
        application.getPackageManager().setInstallerPackageName(application.getPackageName(), "com.android.vending");
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void choose(int choice) {
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(choice).performClick();
        assertFalse(consent.isShowing());
    }

    private static void assertStartScreenOpened(SplashActivity splash) {
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineBothButtonsCloseTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int button : new int[]{R.id.dialog_conform_btn_yes, R.id.dialog_conform_btn_no}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            choose(button);
            assertTrue(splash.isFinishing());
            idle(20);
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentContinueStoresPersonalizedAdsAndGoesOn() throws Exception {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.eu_dialog_lbl_learn_more).performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());

        choose(R.id.eu_dialog_rel_continue);
        assertTrue(FastSave.getInstance().getBoolean("EEA_USER", false));
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertFalse(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", true));
        idle(3);
        assertStartScreenOpened(splash);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void nonPersonalizedConsentAsksForNonPersonalizedAds() throws Exception {
        installedFromPlayStore();
        SplashActivity splash = launch();
        choose(R.id.eu_dialog_rel_irrelevant);
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
        assertEquals("1", splash.admanager_interstitial_adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        idle(15);
        assertStartScreenOpened(splash);
    }

    @Test
    public void aPlayStoreInstallShowsTheInterstitialOverTheStartScreen() throws Exception {
        // Android creates the manifest's providers when the process starts; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.melbelia.findmytwin.looklike.lifecycle-process");
        installedFromPlayStore();
        SplashActivity splash = launch();
        // The ad was shown and dismissed before the 3 s of the way without ads.
        assertStartScreenOpened(splash);
        assertTrue(splash.isFinishing());
        assertNull(splash.admanager_interstitial_adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aBoughtRemoveAdsIsAcknowledgedAndGoesOnWithoutAds() throws Exception {
        BillingClient.makeBoughtForTest(application, EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        SplashActivity splash = launch();
        choose(R.id.eu_dialog_rel_remove_ads);
        idle(1);
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertTrue(BillingClient.newBuilder(application).build().queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().get(0).isAcknowledged());
        idle(3);
        assertStartScreenOpened(splash);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aCancelledPurchaseAsksAgain() throws Exception {
        SplashActivity splash = launch();
        choose(R.id.eu_dialog_rel_remove_ads);
        idle(1);
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        choose(R.id.eu_dialog_rel_continue);
        idle(3);
        assertStartScreenOpened(splash);
    }

    @Test
    public void anOwnedRemoveAdsSkipsConsentAndAds() throws Exception {
        BillingClient.recordPurchaseForTest(application, EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        installedFromPlayStore();
        SplashActivity splash = launch();
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(splash.admanager_interstitial_adRequest);
        idle(3);
        assertStartScreenOpened(splash);
    }
}
