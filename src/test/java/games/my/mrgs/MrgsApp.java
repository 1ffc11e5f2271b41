package games.my.mrgs;

import android.content.pm.ProviderInfo;

import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import games.my.mrgs.analytics.MRGSAppsFlyerParams;
import games.my.mrgs.internal.MRGSInitProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the system does (the SDK's init provider, then MainActivity) and, the first
 * time in this sandbox, initialises MRGService as a host app would, pointed at the stand-in server.
 * MRGService initialises once per process, so later tests find it initialised.
 */
public final class MrgsApp {

    /** What the server data delegate received (not the promo banners). */
    public static final List<MRGSMap> SERVER_DATA = Collections.synchronizedList(new ArrayList<>());

    /**
     * Passed only on the first start, so it receives the data for the whole process.
     */
    private static final MRGSServerData.MRGSServerDataDelegate DELEGATE = new MRGSServerData.MRGSServerDataDelegate() {
        @Override
        public void loadServerDataDidFinished(MRGSMap data) {
            SERVER_DATA.add(data);
        }

        @Override
        public void loadPromoBannersDidFinished(MRGSMap data) {
        }
    };

    private MrgsApp() {
    }

    /** Waits for a log line of the tag that contains the text, running the main looper meanwhile. */
    public static String awaitLog(String tag, String text) {
        // Gives up after 30 seconds. Each pass scans the whole log again, so a line logged before
        // the call also matches.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) {
                    return item.msg;
                }
            }
            MrgsServer.idle(20);
        }
        throw new AssertionError("no " + tag + " log with " + text);
    }

    /** Waits until the value is set, running the main looper meanwhile. */
    public static <T> T await(AtomicReference<T> value) {
        long deadline = System.currentTimeMillis() + 30000;
        // null means no result yet, so a callback that sets null is never seen and ends in the
        // timeout.
        while (value.get() == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no result came");
            }
            MrgsServer.idle(20);
        }
        return value.get();
    }

    /** As Android does before the app's activity: MRGS's provider is created with the Application as its context. */
    public static void createProvider() {
        ProviderInfo info = new ProviderInfo();
        // The authority is the app package followed by mrgsinitprovider.
        info.authority = "com.prilarex.battleprime.mrgsinitprovider";
        new MRGSInitProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
    }

    public static ActivityController<MainActivity> start() throws Exception {
        // The provider comes before the activity, as on a device.
        createProvider();
        ActivityController<MainActivity> app = AppStart.start();
        // MRGService initialises once per process, so only the first start applies these settings;
        // later tests get the same ones.
        if (!MRGService.getInstance().isInitialized()) {
            MRGService.getInstance().setHost(MrgsServer.url());
            MRGServiceParams params = MRGServiceParams.init(MrgsServer.APP_ID, MrgsServer.SECRET, MRGSPlatform.ANDROID);
            params.setDebuggable(true);
            MRGSAppsFlyerParams appsFlyer = MRGSAppsFlyerParams.init("placeholder-af-key");
            appsFlyer.setForwardMetricsEnabled(true);
            appsFlyer.setAppInviteOneLink("inv1");
            // Makes the start wait for consent before applying it, as AnalyticsTest expects.
            appsFlyer.setWaitForTCF(30);
            MRGService.service(app.get(), params, Collections.<MRGSModuleParams>singletonList(appsFlyer), DELEGATE);
        }
        // the device id lookup finishes on the main looper, which Robolectric runs only when asked
        AtomicReference<String> openUdid = new AtomicReference<>();
        MRGSDevice.getInstance().getOpenUDID(openUdid::set);
        await(openUdid);
        return app;
    }
}
