package com.prilarex.adjust;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.AdjustEvent;
import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdjustSeen.class)
public class AdjustAnalyticsTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void adjustStartsWithTheManifestTokenFollowsTheActivityAndTracksEvents()
    {
        app = AppStart.start();

        AdjustAnalytics.trackEvent(new AdjustEvent("abc123"));
        app.pause().resume();
        assertEquals(List.of("onCreate appToken=ADJUST_APP_TOKEN environment=production", "onResume", "trackEvent abc123", "onPause", "onResume"),
                EngineLog.lines("Adjust"));

        assertEquals("adid-7", AdjustAnalytics.getAdid());
        AdjustSeen.adIdReader.onGoogleAdIdRead("38400000-8cf0-11bd-b23e-10b96e40000d");
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", AdjustAnalytics.getGoogleAdId());
    }
}
