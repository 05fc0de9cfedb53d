/*
 * Robolectric tests of HomeActivity, driven through its views and through FastSave and MyPref
 * values stored before the screen is built. They cover the find-twin button and back, and an
 * available update that starts a flow for result and shows a toast on OK. They also cover a native
 * ad footer shown for a user flagged GOOGLE_PLAY_STORE_USER_ONLY and hidden once REMOVE_ADS is
 * set, and the consent dialog for an EEA user.
 */
package com.melbelia.findmytwin.looklike.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.MyPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work posted to the main looper during setup, so the checks see its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void findTwinOpensCameraOrGalleryAndBackFinishes() {
        HomeActivity home = home();
        home.findViewById(R.id.iv_find_twin).performClick();
        assertEquals(CameraGalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the next screen leaves home open; only the back view finishes it.
        assertFalse(home.isFinishing());

        home.findViewById(R.id.iv_back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anAvailableUpdateStartsTheImmediateFlow() {
        // Set before the activity is built.
        AppUpdateManager.setAvailableVersionCodeForTest(RuntimeEnvironment.getApplication(), 2);
        HomeActivity home = home();
        ShadowActivity.IntentForResult update = shadowOf(home).getNextStartedActivityForResult();
        // 107 is the request code the update flow is expected to use.
        assertEquals(107, update.requestCode);

        shadowOf(home).receiveResult(update.intent, Activity.RESULT_OK, null);
        assertEquals("Start Download", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayStoreInstallShowsANativeAdInTheFooterUntilAdsAreRemoved() {
        // Both values are stored before the activity is built.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        new MyPref(RuntimeEnvironment.getApplication()).setPref("adx_native", "adx-native");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = controller.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_layout).getVisibility());
        FrameLayout footer = home.findViewById(R.id.native_ad_layout);
        // The headline carries the stored ad unit id, which shows the footer used the adx_native
        // preference.
        assertEquals("Test ad adx-native", ((TextView) footer.findViewById(R.id.ad_headline)).getText().toString());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        // Pause and resume give the screen its chance to read the flags again, now with REMOVE_ADS
        // true.
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void anEeaUserWithoutConsentIsAskedOnHome() {
        // This flag and the German locale from @Config set up a user in the EEA.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        HomeActivity home = home();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The row is hidden by ShowConsentDialog.
        assertEquals(View.GONE, consent.findViewById(R.id.eu_dialog_rel_remove_ads).getVisibility());

        consent.findViewById(R.id.eu_dialog_rel_irrelevant).performClick();
        assertFalse(consent.isShowing());
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        // The irrelevant row saves NON_PERSONALIZED, which sets this flag to true.
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
        // Unlike the exit row, this choice leaves the screen open.
        assertFalse(home.isFinishing());
    }
}
