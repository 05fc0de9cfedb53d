package com.melbelia.findmytwin.looklike.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.melbelia.findmytwin.looklike.Animation.MyBounceInterpolator;
import com.melbelia.findmytwin.looklike.LocalNotifications.EveningNotifyService;
import com.melbelia.findmytwin.looklike.LocalNotifications.MorningNotifyService;
import com.melbelia.findmytwin.looklike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startBouncesIntoHomeBackOffersRateOrExitAndTheNotificationsStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(MorningNotifyService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());

        View btn_start = start.findViewById(R.id.btn_start);
        btn_start.performClick();
        assertTrue(btn_start.getAnimation().getInterpolator() instanceof MyBounceInterpolator);
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start.onBackPressed();
        assertEquals(RateExitActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
