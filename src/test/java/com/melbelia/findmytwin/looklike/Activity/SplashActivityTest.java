package com.melbelia.findmytwin.looklike.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.MyPref;
import com.melbelia.findmytwin.looklike.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void launchStoresTheAdIdsAndOpensTheStartScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version : 1.9.2.9.4.3", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());

        MyPref myPref = new MyPref(splash);
        Waits.until(() -> myPref.getPref("decide", null) != null);
        assertEquals("0", myPref.getPref("decide", null));
        assertEquals("adx-interstitial", myPref.getPref("adx_interstitial", null));
        assertEquals("admob-rec-banner", myPref.getPref("ADMOB_rec_banner", null));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
