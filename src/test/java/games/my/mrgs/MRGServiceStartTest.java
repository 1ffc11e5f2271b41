/*
 * Checks MRGService startup against MrgsServer: initialisation, the stored app context, and the
 * applicationRun, oauth and config_get requests it sends. A second test checks that MRGSSettings
 * reads its XML config from the app's assets. MRGService initialises once per process, so a test
 * may find it already started; its requests are still found, because await scans from index 0.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilarex.battleprime.MainActivity;

import games.my.mrgs.internal.settings.MRGSSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceStartTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void initialisesAndSendsTheStartRequests() throws Exception {
        app = MrgsApp.start();

        assertTrue(MRGService.getInstance().isInitialized());
        assertEquals(app.get().getApplication(), MRGService.getAppContext());
        // Accepts any request, so the first applicationRun recorded since the server started is
        // checked.
        MrgsServer.Request run = MrgsServer.await("applicationRun", r -> true);
        assertEquals(MrgsServer.APP_ID, run.get.get("appId"));
        assertEquals("Android", run.get.get("platform"));
        assertEquals("com.prilarex.battleprime", run.post.get("application[applicationBundleIdentifier]"));
        // The token request must carry the app id as client_id.
        MrgsServer.await("oauth", r -> MrgsServer.APP_ID.equals(r.post.get("client_id")));
        // config_get is the REST path /v2/4242/config/get/. A non-null Authorization header shows
        // it was sent after the SDK held a token.
        MrgsServer.await("config_get", r -> r.auth != null);
    }

    @Test
    public void theXmlFormReadsItsSettingsFromTheAssets() throws Exception {
        app = MrgsApp.start();
        MRGSSettings settings = new MRGSSettings();

        // Returns true when the config was read; the id passed in becomes the options' app id, as
        // the next assertion shows.
        assertTrue(settings.readXmlConfig(app.get(), "placeholder-id", "placeholder-secret"));
        MRGServiceParams options = settings.getOptions();
        assertEquals("placeholder-id", options.getAppId());
        assertEquals(MRGSPlatform.ANDROID, options.getPlatform());
        assertTrue(options.isCrashReportEnabled());
        assertFalse(options.isDebuggable());
        assertEquals("APPSFLYER_DEV_KEY", settings.getXmlParams().get("AppsFlyer").getString("app_key"));
    }
}
