/*
 * Starts the app through MrgsApp and checks that the service's AppsFlyer provider is the analytics
 * module. It then checks that what the game sends through MRGS reaches AppsFlyer, read back from
 * lines under the AppsFlyer tag with awaitLog. The first test sends an event, a user id, consent
 * data and a metric, and checks the line each one produces. The second waits for the remote
 * config, then checks ad revenue logging and an invite link built by the link generator. tearDown
 * logs the user out before the activity goes down, so the user id set here does not carry over.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerConsent;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import games.my.mrgs.analytics.MRGSAnalytics;
import games.my.mrgs.analytics.MRGSAppsFlyerLinkGenerator;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.internal.appsflyer.AppsFlyerProvider;
import games.my.mrgs.internal.config.MRGSRemoteConfig;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        MRGSUsers.getInstance().logoutCurrentUser();
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void theModuleIsLoadedByNameAndForwardsEventsUserConsentAndMetricsToAppsFlyer() throws Exception {
        app = MrgsApp.start();
        AppsFlyerProvider provider = ((MRGServiceImpl) MRGService.getInstance()).getAppsFlyerProvider();
        assertEquals("games.my.mrgs.analytics.internal.MRGSAnalyticsModule", provider.getClass().getName());
        MRGSAnalytics analytics = MRGSAnalytics.getInstance();

        // The map is copied into a HashMap, which, unlike singletonMap, can be changed by whatever
        // receives it.
        analytics.sendEvent("level_up", new java.util.HashMap<>(Collections.singletonMap("level", 5)));
        MRGSUsers.getInstance().setUserId("af-user");
        analytics.getAppsFlyer().setConsentData(AppsFlyerConsent.forGDPRUser(true, false));
        // The expected logEvent 77 line carries af_level=2, so the argument 2 reaches AppsFlyer as
        // af_level.
        MRGSMetrics.addMetric(77, 1, 2, 0);

        // The sends above may be handled off the test thread, so each line is awaited by its text
        // and returned whole for the detailed checks.
        String event = MrgsApp.awaitLog("AppsFlyer", "logEvent level_up");
        // Besides the event's own level=5, the logged event must carry an mrgs_device_id parameter
        // added on the way.
        assertTrue(event, event.contains("mrgs_device_id=") && event.contains("level=5"));
        assertEquals("af-user", analytics.getAppsFlyer().getCustomerUserId());
        // The AppsFlyer id read through analytics must equal the one the provider reports.
        assertEquals(provider.getAppsFlyerId(), analytics.getAppsFlyer().getAppsFlyerId());
        // the start waited for the consent (waitForTCF), then applies it and reports it
        MrgsApp.awaitLog("AppsFlyer", "setConsentData AppsFlyerConsent{isUserSubjectToGDPR=true, hasConsentForDataUsage=true, hasConsentForAdsPersonalization=false}");
        // The mrgs_dma_start event must repeat the consent given above: data usage true, ads
        // personalization false.
        String dma = MrgsApp.awaitLog("AppsFlyer", "logEvent mrgs_dma_start");
        assertTrue(dma, dma.contains("dataUsage=true") && dma.contains("adsPersonalization=false"));
        String metric = MrgsApp.awaitLog("AppsFlyer", "logEvent 77");
        assertTrue(metric, metric.contains("af_level=2"));
    }

    @Test
    public void adRevenueFollowsTheRemoteConfigAndInviteLinksAreBuilt() throws Exception {
        app = MrgsApp.start();
        // The revenue call below must run with the remote config already in place, so the test
        // waits for hasConfig first.
        AppStart.await("the remote config", () -> MRGSRemoteConfig.getInstance().hasConfig());
        // The listener may answer on another thread, so the link is carried out through an
        // AtomicReference.
        AtomicReference<String> link = new AtomicReference<>();

        ((MRGServiceImpl) MRGService.getInstance()).getAppsFlyerProvider().logAdRevenue("applovin", "ApplovinMax", "USD", 0.02, null);
        // Campaign spring and channel chat must come back in the link as c=spring and
        // af_channel=chat.
        MRGSAppsFlyerLinkGenerator.generateInviteUrl(app.get()).setCampaign("spring").setChannel("chat")
                .generateLink(app.get(), new MRGSAppsFlyerLinkGenerator.ResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        link.set(s);
                    }

                    @Override
                    public void onResponseError(String s) {
                        // An error is stored with an error: prefix, so the startsWith check below
                        // fails and shows the error text as its message.
                        link.set("error: " + s);
                    }
                });

        String revenue = MrgsApp.awaitLog("AppsFlyer", "logAdRevenue");
        // The network name ApplovinMax must appear as APPLOVIN_MAX in the logged mediationNetwork,
        // with the revenue 0.02 unchanged.
        assertTrue(revenue, revenue.contains("mediationNetwork=APPLOVIN_MAX") && revenue.contains("revenue=0.02"));
        // The link is read only after the revenue line is awaited, so the listener must have
        // answered by then; otherwise get() returns null.
        assertTrue(link.get(), link.get().startsWith("https://app.onelink.me/inv1?pid=af_app_invites"));
        assertTrue(link.get(), link.get().contains("c=spring") && link.get().contains("af_channel=chat"));
    }
}
