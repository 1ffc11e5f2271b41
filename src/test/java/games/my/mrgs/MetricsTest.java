/*
 * Checks that metrics queued through MRGSMetrics reach the server as JSON arrays in
 * event_metrics_add requests once the activity pauses and stops, with numeric and named metrics
 * both present.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilarex.battleprime.MainActivity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MetricsTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        // Only destroy, since the test itself already paused and stopped the activity.
        if (app != null) app.destroy();
    }

    @Test
    public void queuedMetricsAreFlushedToTheServerWhenTheAppLeaves() throws Exception {
        app = MrgsApp.start();
        // Requests recorded before this count, such as those of earlier starts in the process, are
        // left out of the search.
        int since = MrgsServer.mark();
        MRGSMetrics.addMetric(501, 2, 3, 4);
        MRGSMetrics.addMetric("quest_started");
        // Runs the main looper for a second so both adds are handled before the app leaves.
        MrgsServer.idle(1000);

        app.pause().stop();
        Set<Object> seen = new HashSet<>();
        // seen keeps growing across predicate calls, so the two metrics may arrive in separate
        // requests.
        MrgsServer.await("event_metrics_add", since, r -> {
            JSONArray events = r.jsonArray();
            for (int i = 0; i < events.length(); i++) {
                JSONObject e = events.optJSONObject(i);
                if (e.optInt("metricId") == 501) {
                    assertEquals(2, e.optInt("value"));
                    assertEquals(3, e.optInt("level"));
                    assertEquals(4, e.optInt("objectId"));
                    assertTrue(e.has("deviceId") && e.has("eventTime"));
                }
                // Numeric metrics are keyed by metricId and named ones by metricCode, so both go
                // into one set under whichever field is present.
                seen.add(e.has("metricCode") ? e.opt("metricCode") : e.opt("metricId"));
            }
            return seen.contains(501) && seen.contains("quest_started");
        });
    }
}
