package com.melbelia.findmytwin.looklike.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melbelia.findmytwin.looklike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateExitActivityTest {

    @Test
    public void rateNowOpensTheStoreListingAndExitClosesTheApp() {
        RateExitActivity rateExit = Robolectric.buildActivity(RateExitActivity.class).setup().get();

        rateExit.findViewById(R.id.btn_rate_now).performClick();
        Intent rate = shadowOf(rateExit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melbelia.findmytwin.looklike", rate.getDataString());

        rateExit.findViewById(R.id.btn_exit).performClick();
        assertTrue(rateExit.isFinishing());
    }
}
