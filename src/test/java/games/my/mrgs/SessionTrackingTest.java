/*
 * Robolectric tests of session tracking. Starting MainActivity through MrgsApp must send an
 * applicationRun request and mark the app active, and pausing and stopping it must send
 * applicationExit with the same sessionId and session counters. Each MrgsServer.mark is taken just
 * before a step and passed to await, so each await looks for requests from that point on. The
 * second test seeds the stored lifetime total and day, then calls dateChange directly to check
 * that a day change keeps the total.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilarex.battleprime.MainActivity;

import games.my.mrgs.internal.MRGSApplicationImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackingTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        // Destroying here ends the activity even when an assertion fails halfway through a test.
        if (app != null) app.destroy();
    }

    @Test
    public void comingToFrontAndLeavingSendsRunAndExitWithSessionTimes() throws Exception {
        int since = MrgsServer.mark();
        app = MrgsApp.start();
        MrgsServer.Request run = MrgsServer.await("applicationRun", since, r -> true);
        assertTrue(MRGService.getInstance().isAppActive());

        int beforeExit = MrgsServer.mark();
        app.pause().stop();
        MrgsServer.Request exit = MrgsServer.await("applicationExit", beforeExit, r -> true);

        assertTrue(!MRGService.getInstance().isAppActive());
        assertEquals(run.get.get("sessionId"), exit.get.get("sessionId"));
        int session = Integer.parseInt(exit.post.get("session"));
        assertTrue(session >= 0);
        // Neither total may be below the current session's count.
        assertTrue(Integer.parseInt(exit.post.get("allSession")) >= session);
        assertTrue(Integer.parseInt(exit.post.get("todaySession")) >= session);
    }

    @Test
    public void aNewDayKeepsTheStoredLifetimeTotal() throws Exception {
        int since = MrgsServer.mark();
        app = MrgsApp.start();
        MrgsServer.await("applicationRun", since, r -> true);
        MRGS.setUserDefaults("allSessionKey", 5000);
        // Storing yesterday as the current day makes the next dateChange see a new day.
        MRGS.setUserDefaults("currentDayKey", MRGS.day() - 1);

        // what the sending loop does on each pass
        ((MRGSApplicationImpl) MRGSApplication.getInstance()).dateChange();

        // The default of 0 applies only if the key is missing, which would fail the check.
        assertTrue(MRGS.getUserDefaults("allSessionKey", 0) >= 5000);
        app.pause().stop();
    }
}
