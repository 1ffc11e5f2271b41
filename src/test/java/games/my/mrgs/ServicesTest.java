/*
 * Exercises several MRGS services against MrgsServer and Robolectric: social login, a handled
 * crash report, server data, tracker events, remote config, sharing through a proxy activity, and
 * the integration check. The first test fires every call and then awaits each request type after a
 * single mark. The share tests drive the proxy activity by hand. share() starts it and the test
 * builds it and reads the chooser intent it launches. The test then delivers either an activity
 * result or the chooser's IntentSender callback.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;

import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import games.my.mrgs.internal.MRGSShareActivityProxy;
import games.my.mrgs.internal.config.MRGSRemoteConfig;
import games.my.mrgs.tracker.MRGSTracker;
import games.my.mrgs.tracker.MRGSTrackerEvents;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void socialCrashReportsServerDataAndTrackerEventsReachTheServer() throws Exception {
        app = MrgsApp.start();
        int since = MrgsServer.mark();

        MRGSSocial.onLogin(MRGSSocial.FACEBOOK);
        MRGSCrashReports.sendHandleException("boom");
        MRGSServerData.getInstance().loadData();
        MRGSTracker.trackEvent("quest_done", Collections.<String, Object>singletonMap("quest", "q7"));
        MRGSTracker.trackEvent(new MRGSTrackerEvents.CustomEvent("old_style"));
        MRGSTracker.flush();

        assertEquals("facebook", MrgsServer.await("socialLogin", since, r -> true).post.get("social"));
        MrgsServer.Request crash = MrgsServer.await("HandleException", since, r -> true);
        assertEquals("boom", crash.post.get("Description"));
        assertEquals("UserException", crash.post.get("Reason"));
        MrgsServer.await("ServerData", since, r -> true);
        // MrgsApp's delegate adds to SERVER_DATA in loadServerDataDidFinished, which may run after
        // the request is recorded, hence the separate wait. "welcome" comes from response.client
        // in the ServerData reply.
        AppStart.await("server data", () -> !MrgsApp.SERVER_DATA.isEmpty());
        assertEquals("welcome", MrgsApp.SERVER_DATA.get(0).get("motd"));
        // Filtered by body text so only the batch with this event matches; its first element holds
        // quest "q7".
        MrgsServer.Request events = MrgsServer.await("event_tracker_add", since, r -> r.body.contains("quest_done"));
        assertEquals("q7", events.jsonArray().getJSONObject(0).getString("quest"));
        assertTrue(events.jsonArray().getJSONObject(0).has("deviceId"));
        assertEquals("old_style", MrgsServer.await("event_custom_add", since, r -> true).json().getString("eventName"));
        // platformTitle "Android" comes from the default config_get reply.
        assertEquals("Android", MRGSRemoteConfig.getInstance().getConfig().getPlatformTitle());
    }

    /** Shares through MRGSApplication and opens the proxy activity the share starts. */
    private MRGSShareActivityProxy share(MRGSShareOptions options, AtomicReference<MRGSShareResult> result) {
        // The callback drops the error and stores only the result.
        MRGSApplication.getInstance().share(app.get(), options, (r, e) -> result.set(r));
        // Takes the intent that share started on the application and checks it targets the proxy.
        Intent proxyIntent = shadowOf(app.get().getApplication()).getNextStartedActivity();
        assertEquals(MRGSShareActivityProxy.class.getName(), proxyIntent.getComponent().getClassName());
        // Created but not resumed; the chooser intent is read from it right after creation.
        return Robolectric.buildActivity(MRGSShareActivityProxy.class, proxyIntent).create().get();
    }

    @Test
    public void theShareSheetReportsTheOutcomeAndTheChosenApp() throws Exception {
        app = MrgsApp.start();
        AtomicReference<MRGSShareResult> result = new AtomicReference<>();
        MRGSShareOptions options = MRGSShareOptions.newBuilder().setText("Join me").setTitle("Invite").build();

        MRGSShareActivityProxy proxy = share(options, result);
        ShadowActivity.IntentForResult chooser = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent shared = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me", shared.getStringExtra(Intent.EXTRA_TEXT));
        // Delivers RESULT_OK for the chooser to the proxy, which reports SHARED.
        shadowOf(proxy).receiveResult(chooser.intent, Activity.RESULT_OK, null);

        assertEquals(MRGSShareResult.Status.SHARED, MrgsApp.await(result).getStatus());

        // the system fills the app the user picks into the chooser's callback (on Android 15 sent
        // under EXTRA_CHOOSER_RESULT_INTENT_SENDER) before sending it
        result.set(null);
        chooser = shadowOf(share(options, result)).getNextStartedActivityForResult();
        IntentSender callback = chooser.intent.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        ComponentName picked = new ComponentName("org.example.chat", "org.example.chat.ShareActivity");
        // Sends the callback with EXTRA_CHOSEN_COMPONENT filled in. The result is expected to
        // carry the flattened "org.example.chat/org.example.chat.ShareActivity".
        callback.sendIntent(app.get(), 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, picked), null, null);

        assertEquals(MRGSShareResult.Status.SHARED, MrgsApp.await(result).getStatus());
        assertEquals(picked.flattenToString(), result.get().getChosenTarget());
    }

    @Test
    public void theIntegrationCheckReportsTheServerChecks() throws Exception {
        app = MrgsApp.start();
        AtomicReference<MRGSIntegrationCheckResult> result = new AtomicReference<>();

        // The request is answered by the default checkIntegration reply, whose bundle_id is the
        // app's package. The report is text holding "name: true" entries.
        MRGService.getInstance().checkIntegration(result::set);

        String report = MrgsApp.await(result).getCheckResult();
        assertTrue(report, report.contains("integrationCheckNetworkRequestCompleted: true"));
        assertTrue(report, report.contains("MRGSAppIdPlatformIsValid: true"));
        assertTrue(report, report.contains("MRGSAnalytics{"));
    }
}
