/*
 * Starts the app and reads the Adjust SDK's activity handler out of the default instance by
 * reflection. It checks that the first session starts, and that foreground and background follow
 * the activity's pause and resume. It also checks that two events tracked through AdjustAnalytics
 * reach the package queue the SDK writes to disk, after the session package. queued reads that
 * file back and reduces each package to its kind and event token, so the test can compare the
 * queue as a list of strings.
 */
package com.prilarex.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.Util;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustAnalyticsTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void adjustStartsWithTheManifestTokenFollowsTheActivityAndQueuesEvents() throws Exception
    {
        app = AppStart.start();
        // activityHandler is a private field, so setAccessible is needed before reading it; a null
        // value means the SDK did not accept the manifest's config.
        Field field = AdjustInstance.class.getDeclaredField("activityHandler");
        field.setAccessible(true);
        ActivityHandler adjust = (ActivityHandler) field.get(Adjust.getDefaultInstance());
        assertNotNull("Adjust refused the manifest's config", adjust);
        // The first session exists once the activity state is there and its sessionCount is 1;
        // both checks are needed because the state starts out null.
        AppStart.await("the first session", () -> adjust.getActivityState() != null && adjust.getActivityState().sessionCount == 1);
        assertTrue(adjust.getInternalState().isInForeground());

        AdjustAnalytics.trackEvent(new AdjustEvent("abc123"));
        AdjustAnalytics.trackEvent(new AdjustEvent("def456"));
        // Pausing and resuming the activity must switch the handler's internal state to background
        // and back to foreground.
        app.pause();
        assertTrue(adjust.getInternalState().isInBackground());
        app.resume();
        assertTrue(adjust.getInternalState().isInForeground());

        // Three packages are expected: the session package plus the two events tracked above.
        AppStart.await("both events in the package queue", () -> queued().size() == 3);
        assertEquals(List.of("session null", "event abc123", "event def456"), queued());
        assertEquals(2, adjust.getActivityState().eventCount);
    }

    /** The package queue as the SDK keeps it on disk: kind and event token of each package. */
    private static List<String> queued()
    {
        List<String> kinds = new ArrayList<>();
        // The queue is read from the SDK's own file; while nothing is stored readObject's null
        // result gives an empty list, so the wait's condition stays false.
        List<?> queue = Util.readObject(RuntimeEnvironment.getApplication(), "AdjustIoPackageQueue", "Package queue", List.class);
        if (queue != null)
            for (Object item : queue)
            {
                ActivityPackage sent = (ActivityPackage) item;
                // A session package has no event_token parameter, which is why the first entry
                // reads "session null".
                kinds.add(sent.getActivityKind() + " " + sent.getParameters().get("event_token"));
            }
        return kinds;
    }
}
