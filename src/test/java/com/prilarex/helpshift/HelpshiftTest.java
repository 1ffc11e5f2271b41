/*
 * Checks the static Helpshift wrapper through its EngineLog lines under the Helpshift tag. Nothing
 * is shown before initialize. After it, the install line carries the manifest's keys and each FAQ
 * shown carries the metadata that was set last.
 */
package com.prilarex.helpshift;

import static org.junit.Assert.assertEquals;

import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;
import com.prilarex.core.BlitzActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpshiftTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    // Helpshift stays initialised for the rest of the run, so the whole job is one test.
    @Test
    public void initializeInstallsWithTheManifestKeysThenShowsTheFaqWithTheMetadata()
    {
        app = AppStart.start();
        BlitzActivity activity = BlitzActivity.instance;

        Helpshift.setMetadata("{\"level\":3}");
        Helpshift.showFaq(activity);
        // Before initialize, showFaq logs nothing, even with metadata set.
        assertEquals(List.of(), EngineLog.lines("Helpshift"));

        Helpshift.initialize(activity);
        Helpshift.setMetadata("{\"level\":12,\"squad\":{\"id\":7}}");
        Helpshift.showFaq(activity);
        // An argument that is not an activity logs nothing.
        Helpshift.showFaq("not an activity");
        // Metadata that does not parse as JSON gives an empty map at the next showFaq.
        Helpshift.setMetadata("{level");
        Helpshift.showFaq(activity);

        // Top-level values become map entries, while a nested object is kept as its JSON text, as
        // squad={"id":7} shows.
        assertEquals(List.of(
                "install apiKey=HELPSHIFT_API_KEY domain=HELPSHIFT_DOMAIN appId=HELPSHIFT_APP_ID",
                "showFAQs activity=MainActivity metadata={level=12, squad={\"id\":7}}",
                "showFAQs activity=MainActivity metadata={}"), EngineLog.lines("Helpshift"));
    }
}
