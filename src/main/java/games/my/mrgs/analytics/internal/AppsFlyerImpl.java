/*
 * Wires the AppsFlyer SDK into MRGS analytics. init configures the shared AppsFlyerLib singleton,
 * and the SDK is started at most once: either by start(activity), or, when a TCF wait is
 * configured and no consent is cached, by consent arriving or a main-thread timer running out. The
 * consent choice is persisted in Storage and applied before start, and a TCF analytics event
 * follows start when consent was first recorded. While waiting for a customer user id, events are
 * queued and then resent on a background thread once setCustomerUserId logs the session.
 * Conversion, attribution and deep link results are cached and replayed to listeners registered
 * later.
 */
package games.my.mrgs.analytics.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.MRGService;
import games.my.mrgs.analytics.MRGSAppsFlyer;
import games.my.mrgs.analytics.MRGSAppsFlyerParams;
import games.my.mrgs.analytics.internal.events.SubscriptionEvent;
import games.my.mrgs.analytics.internal.events.TrialEvent;
import games.my.mrgs.internal.MRGSApplicationImpl;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.internal.utils.Preconditions;
import games.my.mrgs.tracker.Tracker;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.MRGSSharedPreferences;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.Consumer;
import games.my.mrgs.utils.optional.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements DeepLinkListener so init can subscribe this object itself. Any deep link result that
 * arrives before an outside listener is set is then held.
 */
final class AppsFlyerImpl extends MRGSAppsFlyer
                          implements DeepLinkListener {

    /**
     * Passed to setHost with an empty prefix during init.
     */
    private static final String APPSFLYER_HOST = "appsflyersdk.com";

    /**
     * Sent by sendTCFAnalytics both to the MRGS Tracker and to AppsFlyer.
     */
    private static final String EVENT_DMA = "mrgs_dma_start";

    /**
     * MRGS user-defaults key for the total session time, in seconds, last handled by
     * trackTotalSession. Each milestone event is sent only once across launches.
     */
    private static final String LAST_REPORTED_TOTAL_SESSION_TIME_KEY = "mrgs.analytics.last_reported_total_session_time";
    private static final String EVENT_SESSIONS_TOTAL_TIME_10_MIN  = "mrgs_cumulative_session_time_10min";
    private static final String EVENT_SESSIONS_TOTAL_TIME_30_MIN  = "mrgs_cumulative_session_time_30min";
    private static final String EVENT_SESSIONS_TOTAL_TIME_60_MIN  = "mrgs_cumulative_session_time_60min";
    private static final String EVENT_SESSIONS_TOTAL_TIME_90_MIN  = "mrgs_cumulative_session_time_90min";
    private static final String EVENT_SESSIONS_TOTAL_TIME_180_MIN = "mrgs_cumulative_session_time_180min";

    /**
     * Milestones in seconds (600, 1800, 3600, 5400, 10800), compared with the total session time
     * in trackTotalSession.
     */
    private static final long TEN_MINUTES  = TimeUnit.MINUTES.toSeconds(10);
    private static final long THIRTY_MINUTES  = TimeUnit.MINUTES.toSeconds(30);
    private static final long ONE_HOURS = TimeUnit.HOURS.toSeconds(1);
    private static final long NINETY_MINUTES  = TimeUnit.MINUTES.toSeconds(90);
    private static final long THREE_HOURS = TimeUnit.HOURS.toSeconds(3);

    /**
     * Preferences file holding the flag that allows session-time events. Only
     * checkSendSessionTimeEnabled ever sets it to true.
     */
    private static final String PREFS_FILE_NAME = "mrgservice.comon.analytics_shared_preferences";
    private static final String ENABLE_SEND_SESSION_TIME_KEY = "allow_send_session_time_to_user";
    /**
     * User-defaults key read by loadTotalSessionTime.
     */
    private static final String allSessionKey = "allSessionKey";

    /**
     * Set by init. Used for logEvent, getAppsFlyerUID and starting the SDK from the consent paths;
     * it is null until init runs.
     */
    private Context context = null;
    /**
     * A non-null value means init has run. isEnable and every forwarding check rely on this.
     */
    private MRGSAppsFlyerParams appsFlyerParams;
    /**
     * Only takes effect if set before init, because init hands it to the SDK once.
     */
    private boolean needCollectOaid = false;
    /**
     * Result received by onDeepLinking while no outside listener is set. setDeepLinkListener
     * delivers it once and then clears it.
     */
    private DeepLinkResult ownDeepLinkResult;
    /**
     * The last conversion and attribution results, as JSON strings or error messages. They are
     * replayed by sendConvertionDataIfNeeded when a listener is set after they arrive.
     */
    private Optional<String> conversionData = Optional.empty();
    private Optional<String> appOpenAttribution = Optional.empty();
    private Optional<String> conversionDataError = Optional.empty();
    private Optional<String> appOpenAttributionError = Optional.empty();
    private Optional<MRGSAppsFlyerConversionListener> conversionListener = Optional.empty();
    /**
     * Persists the TCF type and any manual consent, so later launches can skip the TCF wait.
     */
    private final Storage storage;

    /**
     * Non-null while the TCF timer is pending. start(activity) refuses to start the SDK during
     * that time, leaving the start to consent or the timer's end.
     */
    @Nullable
    private volatile Runnable runningTCFTimer = null;
    @Nullable
    private volatile Consumer<Context> pendingLogSession = null;

    /**
     * Marks that consent came from the timer expiring, so sendTCFAnalytics adds startedByTimer and
     * waitForTCF.
     */
    private volatile boolean startedByTimerEnd = false;
    /**
     * True from init when no user id is known and waiting is enabled, until
     * runSetCustomerIdAndLogSession clears it. While it is true, sendEvent queues events instead
     * of sending them.
     */
    private volatile boolean isStillWaitForCustomerUserId = false;
    /**
     * Set only when consent is written with nothing cached yet, so the DMA event goes out for the
     * first recorded consent.
     */
    private volatile boolean needToSendTCFAnalyticsAfterStart = false;

    /**
     * Main-looper handler, so the TCF timer's action runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * compareAndSet on this flag makes the SDK start only once, even if the timer and a consent
     * call race.
     */
    private final AtomicBoolean isAppsflyerStarted = new AtomicBoolean(false);

    // Events held back while waiting for the customer user id
    private final List<Pair<String, Map<String, Object>>> missedEvents = Collections.synchronizedList(new ArrayList<>());

    /**
     * Relies on MRGService already holding an application context.
     */
    public AppsFlyerImpl() {
        this(new Storage(MRGService.getAppContext()));
    }

    public AppsFlyerImpl(@NonNull Storage storage) {
        this.storage = storage;
    }

    /**
     * Enabled simply means init has stored params.
     */
    public boolean isEnable() {
        return appsFlyerParams != null;
    }

    public boolean isForwardMetricsEnabled() {
        return appsFlyerParams != null && appsFlyerParams.isForwardMetricsEnabled();
    }

    public boolean isForwardPaymentsEnabled() {
        return appsFlyerParams != null && appsFlyerParams.isForwardPaymentsEnabled();
    }

    /**
     * Subscribes the listener with the SDK. If this object's own onDeepLinking already received a
     * result, that result goes to the new listener immediately and is dropped, so it is not
     * delivered twice.
     */
    @Override
    public void setDeepLinkListener(DeepLinkListener listener) {
        AppsFlyerLib.getInstance().subscribeForDeepLink(listener);

        if (ownDeepLinkResult != null) {
            listener.onDeepLinking(ownDeepLinkResult);
            ownDeepLinkResult = null;
        }
    }

    /**
     * Registering late loses nothing: every result cached so far is replayed at once, and later
     * ones arrive through conversionListenerProxy.
     */
    @Override
    public void setConversionListener(@NonNull MRGSAppsFlyerConversionListener listener) {
        conversionListener = Optional.of(listener);
        sendConvertionDataIfNeeded(listener);
    }

    /**
     * Must be called before init to matter.
     */
    public void setCollectOaid(boolean collectOaid) {
        this.needCollectOaid = collectOaid;
    }

    /**
     * Acts only when MRGS user ids are enabled and device-id mode is off. Outside wait mode it
     * just sets the id. In wait mode it builds an action that sets the id, logs the session and
     * flushes queued events. That action runs now if the SDK has started; otherwise it is parked
     * for startAppsflyer, and a later call before start replaces the parked action.
     */
    public void setCustomerUserId(@NonNull String userId) {
        MRGSLog.function();
        if (isMRGSUserIdEnabled && !appsFlyerParams.shouldUseDeviceIdAsUserId()) {

            if (!isStillWaitForCustomerUserId) {
                MRGSLog.d(TAG + "#setCustomerUserId: " + userId);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);
            } else {
                final Consumer<Context> logSession = new AppsFlyerContextConsumer(this, userId);
                if (isAppsflyerStarted.get()) {
                    logSession.accept(MRGService.getAppContext());
                } else {
                    MRGSLog.d(TAG + "#setCustomerIdAndLogSession - 'postponed' and will be called later");
                    pendingLogSession = logSession;
                }
            }
        }
    }

    /**
     * Returns "" when disabled or when the SDK has no UID yet, so callers never get null.
     */
    @NonNull
    @Override
    public String getAppsFlyerId() {
        if (isEnable()) {
            final String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            return uid != null ? uid : "";
        } else {
            MRGSLog.d("MRGSAppsFlyer cannot get AppsFlyerID cause: MRGSAppsFlyer is disabled by config");
            return "";
        }
    }

    /**
     * Reads the SDK property keyed "AppUserId" and maps null or a disabled state to "".
     */
    @NonNull
    @Override
    public String getCustomerUserId() {
        final String customerUserId;
        if (isEnable()) {
            customerUserId = AppsFlyerProperties.getInstance().getString("AppUserId");
        } else {
            customerUserId = null;
            MRGSLog.d("MRGSAppsFlyer cannot getCustomerUserId: MRGSAppsFlyer is disabled by config");
        }
        return customerUserId == null ? "" : customerUserId;
    }

    /**
     * Configures the SDK but does not start it; start, consent or the TCF timer does that. The
     * OAID choice and the session-time check are read here, so setCollectOaid and any stored
     * totals must be in place before this runs.
     */
    public void init(@NonNull Context context, @NonNull MRGSAppsFlyerParams params, boolean enableDebug) {
        this.context = context;
        this.appsFlyerParams = params;

        debug("init");
        AppsFlyerLib.getInstance().setHost("", APPSFLYER_HOST);
        final String devKey = params.getDevKey();

        // Runs before any session time is reported. Only a state with zero stored total time and
        // zero last-reported time turns the flag on, so installs that already have stored time
        // never enable session events.
        checkSendSessionTimeEnabled();

        AppsFlyerLib.getInstance().anonymizeUser(enableDebug);
        // The proxy caches results so listeners registered later still receive them.
        AppsFlyerLib.getInstance().init(devKey, conversionListenerProxy, context.getApplicationContext());
        MRGSIntegrationCheck.getDiagnosticInfo(AnalyticsDiagnostic.class).initialized();

        if (params.isDebuggable()) {
            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.DEBUG);
        }
        AppsFlyerLib.getInstance().setCollectOaid(needCollectOaid);
        String appInviteOneLink = params.getAppInviteOneLink();
        if (MRGSStringUtils.isNotEmpty(appInviteOneLink)) {
            MRGSLog.d("MRGSAppsFlyer setAppInviteOneLink: " + appInviteOneLink);
            AppsFlyerLib.getInstance().setAppInviteOneLink(appInviteOneLink);
        }

        // Three ways to get a customer id: a known MRGS user id is set now; with no id and waiting
        // enabled, the SDK is told to wait and this class queues events; in device-id mode the
        // OpenUDID is requested through OpenUdidCallback.
        if (isMRGSUserIdEnabled) {
            if (!params.shouldUseDeviceIdAsUserId()) {
                String mrgsUserId = MRGSUsers.getInstance().getCurrentUserId();
                if (mrgsUserId != null) {
                    AppsFlyerLib.getInstance().setCustomerUserId(mrgsUserId);
                } else if (params.getWaitForCustomerUserIdEnabled()) {
                    MRGSLog.d("MRGSAppsFlyer wait customer user Id enabled");
                    isStillWaitForCustomerUserId = true;
                    AppsFlyerLib.getInstance().waitForCustomerUserId(true);
                }
            } else {
                MRGSDevice.getInstance().getOpenUDID(new OpenUdidCallback());
            }
        }

        // Subscribing this object means deep links that arrive before the app sets its own
        // listener are held, not lost.
        if (params.isUnifiedDeepLinkingEnabled()) {
            setDeepLinkListener(this);
        }

        // The timer runs only when a wait is configured and no consent is cached. For example, a
        // wait of 5 posts the timer end after 5000 ms. With a cache, start(activity) proceeds
        // directly and startAppsflyer applies the cached consent.
        if (params.getWaitForTCF() > 0 && !storage.hasTctCache()) {
            startTCFTimer(params.getWaitForTCF());
        }
    }

    /**
     * Records automatic TCF. Before init it only updates storage, which the later start reads. If
     * the timer is pending, the timer is cancelled and the SDK starts now with the stored context.
     * Otherwise the SDK has either started already or is left for start(activity).
     */
    @Override
    public void onCMPConsentCollectionFinished() {
        MRGSLog.d(TAG + " Setting automatic TCF");

        if (!storage.hasTctCache()) {
            needToSendTCFAnalyticsAfterStart = true;
        }
        storage.write(TCFType.AUTOMATIC);

        if (!isEnable()) {
            MRGSLog.d(TAG + " MRGSAnalytics wasn't initialized yet.");
            return;
        }

        if (runningTCFTimer != null) {
            MRGSLog.d(TAG + " Start AppsFlyer from automatic TCF");
            stopTCFTimer();
            startAppsflyer(context);
        }
    }

    /**
     * Does nothing while the TCF timer is pending; the timer end or a consent call then starts the
     * SDK instead.
     */
    public void start(@NonNull Activity activity) {
        if (isEnable() && runningTCFTimer == null) {
            startAppsflyer(activity);
        }
    }

    /**
     * Same flow as onCMPConsentCollectionFinished, but it stores a manual consent. The timer end
     * also arrives here.
     */
    @Override
    public void setConsentData(@NonNull AppsFlyerConsent consent) {
        Preconditions.checkNotNull(consent, "AppsFlyerConsent cannot be null.");
        MRGSLog.d(TAG + " consent was set: " + consent);

        if (!storage.hasTctCache()) {
            needToSendTCFAnalyticsAfterStart = true;
        }
        storage.write(TCFType.MANUAL, consent);

        if (!isEnable()) {
            MRGSLog.d(TAG + " MRGSAnalytics wasn't initialized yet.");
            return;
        }

        if (runningTCFTimer != null) {
            MRGSLog.d(TAG + "Start apps flyer from set consent");
            stopTCFTimer();
            startAppsflyer(context);
        }
    }

    /**
     * Applies cached consent before start() when a wait is configured. It then hands the SDK the
     * current Activity if it was given a plain Context, runs any parked session log, and sends the
     * TCF analytics if they are due.
     */
    private void startAppsflyer(@NonNull Context context) {
        if (isEnable() && isAppsflyerStarted.compareAndSet(false, true)) {
            if (appsFlyerParams.getWaitForTCF() > 0) {
                setConsentFromCacheIfExist();
            }
            // The consent paths pass the stored init context, so the current Activity is preferred
            // whenever one exists.
            if (!(context instanceof Activity)) {
                final Activity curActivity = MRGService.getInstance().getCurrentActivity();
                if (curActivity != null) {
                    context = curActivity;
                }
            }

            MRGSLog.d(TAG + " AppsFlyer is started: " + context);
            AppsFlyerLib.getInstance().start(context);
            MRGSIntegrationCheck.getDiagnosticInfo(AnalyticsDiagnostic.class).start();

            // Copied to a local and cleared before running, so the parked action runs at most
            // once.
            final Consumer<Context> sendSession = pendingLogSession;
            if (sendSession != null) {
                pendingLogSession = null;
                sendSession.accept(context);
            }

            // Goes through sendEvent, so it is queued like any other event while still waiting for
            // a customer user id.
            if (needToSendTCFAnalyticsAfterStart) {
                sendTCFAnalytics();
            }
        }
    }

    /**
     * Parses the JSON string into a map via MRGSJson, then follows the map overload.
     */
    @Override
    public void sendEvent(@NonNull String name, String values) {
        if (isEnable()) {
            sendEvent(name, MRGSJson.mapWithString(values));
        }
    }

    /**
     * Dropped before init. Queued as a name and map pair while waiting for a customer id.
     * Otherwise enriched with MRGS ids and logged.
     */
    @Override
    public void sendEvent(@NonNull String name, Map values) {
        if (!isEnable()) {
            debug("sendEvent skipped, cause: AF isn't initialized yet - " + name + " = " + values);
            return;
        }

        if (isStillWaitForCustomerUserId) {
            MRGSLog.d(TAG + "#sendEvent postponed, cause waitForCustomerUserId mode is active.");
            MRGSLog.d(TAG + "#sendEvent cache event - " + name + " = " + values);
            missedEvents.add(new Pair<>(name, values));
        } else {
            debug("sendEvent " + name + " = " + values);
            sendEnrichedEvent(name, values);
        }
    }

    /**
     * Logs af_subscribe directly. Unlike sendEvent, it skips the enabled check, the wait queue and
     * the id enrichment.
     */
    public void sendSubscription(@NonNull SubscriptionEvent event) {
        AppsFlyerLib.getInstance().logEvent(context,
                                            "af_subscribe",
                                            event.toMap());
        debug("sendSubscription  " + event);
    }

    /**
     * Same direct path as sendSubscription, under af_start_trial.
     */
    public void sendTrial(@NonNull TrialEvent event) {
        AppsFlyerLib.getInstance().logEvent(context,
                                            "af_start_trial",
                                            event.toMap());
        debug("sendTrial  " + event);
    }

    /**
     * Sets the SDK currency code, then sends af_purchase through sendEvent, so the event can be
     * queued and gets enriched. For example, quantity 2 and value 4.99 become af_quantity=2 and
     * af_revenue=4.99.
     */
    public void sendPurchase(@NonNull String sku,
                             @NonNull String orderId,
                             @NonNull String currency,
                             int quantity,
                             double value)
    {
        if (isEnable()) {
            debug("sendPurchase: " + value + " " + currency);

            TreeMap<String, Object> attributes = new TreeMap<>();
            attributes.put("af_content_id", sku);
            attributes.put("af_order_id", orderId);
            attributes.put("af_currency", currency);
            attributes.put("af_quantity", quantity);
            attributes.put("af_revenue", value);

            AppsFlyerLib.getInstance().setCurrencyCode(currency);
            sendEvent("af_purchase", attributes);
        }
    }

    /**
     * Each milestone fires once the total first reaches it. For example, last reported 1500 s and
     * total now 4000 s: the 30 and 60 min events fire, 10 min does not (1500 ≥ 600) and 90 min
     * does not (4000 < 5400), then 4000 is stored. Null values mean the events carry only the
     * enrichment ids.
     */
    public void trackTotalSession() {
        if (!isEnable()) {
            MRGSLog.d("MRGSAppsFlyer track total session skipped, case: MRGSAnalytics wasn't initialised.");
            return;
        }

        if (!isSendSessionTimeEnabled()) {
            MRGSLog.d("MRGSAppsFlyer sending session time is disabled.");
            return;
        }

        // Assumes the MRGSApplication instance is an MRGSApplicationImpl; the cast throws
        // otherwise.
        final long allSessionTime = ((MRGSApplicationImpl)MRGSApplication.getInstance()).getTotalSessionTime();

        MRGSLog.d("Received cumulative session time AppsFlyer - " + allSessionTime / 60 + " min. Last reported - " + getLastReportedTime() / 60 + " min.");

        if (allSessionTime >= TEN_MINUTES && getLastReportedTime() < TEN_MINUTES) {
            sendEvent(EVENT_SESSIONS_TOTAL_TIME_10_MIN, (Map) null);
        }
        if (allSessionTime >= THIRTY_MINUTES && getLastReportedTime() < THIRTY_MINUTES) {
            sendEvent(EVENT_SESSIONS_TOTAL_TIME_30_MIN, (Map) null);
        }
        if (allSessionTime >= ONE_HOURS && getLastReportedTime() < ONE_HOURS) {
            sendEvent(EVENT_SESSIONS_TOTAL_TIME_60_MIN, (Map) null);
        }
        if (allSessionTime >= NINETY_MINUTES && getLastReportedTime() < NINETY_MINUTES) {
            sendEvent(EVENT_SESSIONS_TOTAL_TIME_90_MIN, (Map) null);
        }
        if (allSessionTime >= THREE_HOURS && getLastReportedTime() < THREE_HOURS) {
            sendEvent(EVENT_SESSIONS_TOTAL_TIME_180_MIN, (Map) null);
        }

        // Stored even when no milestone was crossed, so every later comparison starts from the
        // latest total.
        setLastReportedTime(allSessionTime);
    }

    /**
     * Runs on the main thread when the timer fires. runningTCFTimer is still non-null at that
     * point, so setConsentData stops the timer and starts the SDK with a GDPR consent whose two
     * flags are false.
     */
    public static void runTcfTimerEnd(AppsFlyerImpl self) {
        MRGSLog.d(TAG + " TCF timer ended");
        self.startedByTimerEnd = true;
        self.setConsentData(AppsFlyerConsent.forGDPRUser(false, false));
    }

    /**
     * Nothing is applied when no type is cached. Automatic enables TCF data collection; manual
     * applies the stored consent, falling back to a non-GDPR consent when it cannot be read.
     */
    private void setConsentFromCacheIfExist() {
        final TCFType type = storage.readTCFType();
        if (type == null) {
            return;
        }
        if (type == TCFType.AUTOMATIC) {
            MRGSLog.d(TAG + " Set automatic TCF consent from cache");
            AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        } else if (type == TCFType.MANUAL) {
            AppsFlyerConsent consent = storage.readConsent();
            if (consent == null) {
                MRGSLog.d(TAG + " Cached consent is null, set consent as nonGDPR");
                consent = AppsFlyerConsent.forNonGDPRUser();
            }
            MRGSLog.d(TAG + " Set manual TCF consent: " + consent);
            AppsFlyerLib.getInstance().setConsentData(consent);
        }
    }

    /**
     * Replays each cached item independently, so a listener can receive both a success and a
     * failure if both were cached.
     */
    private void sendConvertionDataIfNeeded(MRGSAppsFlyerConversionListener listener) {
        if (listener == null) {
            return;
        }

        if (conversionData.isPresent()) {
            listener.onConversionDataSuccess(conversionData.get());
        }
        if (conversionDataError.isPresent()) {
            listener.onConversionDataFail(conversionDataError.get());
        }
        if (appOpenAttribution.isPresent()) {
            listener.onAppOpenAttribution(appOpenAttribution.get());
        }
        if (appOpenAttributionError.isPresent()) {
            listener.onAttributionFailure(appOpenAttributionError.get());
        }
    }

    /**
     * Fetches the OpenUDID asynchronously and logs inside the callback. A given map gets
     * mrgs_device_id, plus mrgs_user_id when non-empty, put into it in place; null is replaced by
     * a new HashMap.
     */
    private void sendEnrichedEvent(@NonNull String name, @Nullable Map<String, Object> values) {
        MRGSDevice.getInstance().getOpenUDID(openUDID -> {
            Map<String, Object> concreteValues = values;
            if (concreteValues == null) {
                concreteValues = new HashMap<>();
            }
            concreteValues.put("mrgs_device_id", openUDID);
            final String mrgsUserId = MRGSUsers.getInstance().getCurrentUserId();
            if (MRGSStringUtils.isNotEmpty(mrgsUserId)) {
                concreteValues.put("mrgs_user_id", mrgsUserId);
            }
            AppsFlyerLib.getInstance().logEvent(context, name, concreteValues);
        });
    }

    /**
     * Runs only when a wait is configured and a TCF type is cached. Automatic adds the TCF string;
     * manual adds the GDPR flags, with each null consent flag reported as false.
     */
    private void sendTCFAnalytics() {
        if (appsFlyerParams.getWaitForTCF() > 0) {
            final TCFType type = storage.readTCFType();
            if (type == null) {
                return;
            }
            Map<String, Object> attributes = new HashMap<>();
            if (startedByTimerEnd) {
                attributes.put("startedByTimer", "true");
                attributes.put("waitForTCF", appsFlyerParams.getWaitForTCF());
            }

            if (type == TCFType.AUTOMATIC) {
                attributes.put("tcfString", MRGS.getTCFString(context));
            } else if (type == TCFType.MANUAL) {
                AppsFlyerConsent consent = storage.readConsent();
                if (consent == null) {
                    consent = AppsFlyerConsent.forNonGDPRUser();
                }
                final Boolean dataUsage = consent.getHasConsentForDataUsage();
                final Boolean adsPersonalization = consent.getHasConsentForAdsPersonalization();

                attributes.put("isUserSubjectToGDPR", consent.isUserSubjectToGDPR());
                attributes.put("dataUsage", dataUsage != null ? dataUsage : false);
                attributes.put("adsPersonalization", adsPersonalization != null ? adsPersonalization : false);
            }

            Tracker.getInstance().trackEvent(EVENT_DMA, attributes);

            sendEvent(EVENT_DMA, attributes);
        }
    }

    /**
     * Sets the flag permanently; no code in this class sets it back to false.
     */
    private void setSendSessionTimeEnabled() {
        MRGSSharedPreferences.newInstance(PREFS_FILE_NAME)
                             .edit()
                             .putBoolean(ENABLE_SEND_SESSION_TIME_KEY, true)
                             .apply();
    }

    /**
     * Defaults to false, so session-time events stay off unless the first-run check set the flag.
     */
    private boolean isSendSessionTimeEnabled() {
        return MRGSSharedPreferences.newInstance(PREFS_FILE_NAME)
                                    .getBoolean(ENABLE_SEND_SESSION_TIME_KEY, false);
    }

    private void checkSendSessionTimeEnabled() {
        if (loadTotalSessionTime() == 0 && getLastReportedTime() == 0) {
            setSendSessionTimeEnabled();
        }
    }
    
    /**
     * Saved in MRGS user defaults, so the value survives restarts.
     */
    private void setLastReportedTime(long time) {
        MRGS.setUserDefaults(LAST_REPORTED_TOTAL_SESSION_TIME_KEY, time);
    }

    private long getLastReportedTime() {
        return MRGS.getUserDefaults(LAST_REPORTED_TOTAL_SESSION_TIME_KEY, 0L);
    }

    /**
     * Stops any previous timer first, so only one timer end is ever pending. The delay is given in
     * seconds and converted to ms.
     */
    private void startTCFTimer(long timer) {
        MRGSLog.d(TAG + " TCF timer started");
        stopTCFTimer();
        runningTCFTimer = new AppsFlyerActionRunnable(this, AppsFlyerActionRunnable.ID_TCF_TIMER_END);
        handler.postDelayed(runningTCFTimer, timer * 1000L);
    }

    /**
     * Clearing the field is what lets start(activity) start the SDK again.
     */
    private void stopTCFTimer() {
        if (runningTCFTimer != null) {
            handler.removeCallbacks(runningTCFTimer);
            runningTCFTimer = null;
            MRGSLog.d(TAG + " TCF timer stopped");
        }
    }

    /**
     * Logs only when params exist and are debuggable, so nothing is logged before init.
     */
    private void debug(String msg) {
        if (appsFlyerParams != null && appsFlyerParams.isDebuggable()) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Returns 0 when nothing is stored, which checkSendSessionTimeEnabled treats as a fresh
     * install.
     */
    private long loadTotalSessionTime() {
        return MRGS.getUserDefaults(allSessionKey, 0);
    }

    /**
     * Static helper that sets the customer id on the SDK directly, without touching the wait flag
     * or the queue.
     */
    public static void runSetCustomerUserIdOnInit(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        MRGSLog.d("MRGSAppsFlyer.init setCustomerUserId: " + userId);
    }

    /**
     * The wait flag is cleared first, so resent events go straight to the SDK instead of back into
     * the queue. The id and the session log are sent before the queued events are resent.
     */
    public static void runSetCustomerIdAndLogSession(AppsFlyerImpl self, String userId, Context context) {
        self.isStillWaitForCustomerUserId = false;
        MRGSLog.d(TAG + "#setCustomerIdAndLogSession: " + userId);
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(userId, context);
        self.resendMissedEvents();
    }

    /**
     * Captures the owner and the user id, so the parked session log can run later with whichever
     * Context startAppsflyer passes.
     */
    private static final class AppsFlyerContextConsumer implements Consumer<Context> {

        private final AppsFlyerImpl owner;
        private final String customerUserId;

        public AppsFlyerContextConsumer(AppsFlyerImpl owner, String customerUserId) {
            this.owner = owner;
            this.customerUserId = customerUserId;
        }

        @Override
        public void accept(Context context) {
            AppsFlyerImpl.runSetCustomerIdAndLogSession(this.owner, this.customerUserId, context);
        }
    }

    /**
     * The flush runs on a background thread through MRGSThreadUtil and is skipped when the queue
     * is empty.
     */
    private void resendMissedEvents() {
        if (missedEvents.isEmpty()) {
            MRGSLog.d(TAG + "#resendMissedEvents skipped, cause: no missed events.");
            return;
        }
        MRGSThreadUtil.invokeInBackground(new AppsFlyerActionRunnable(this, AppsFlyerActionRunnable.ID_RESEND_MISSED_EVENTS));
    }

    /**
     * Iterates over a copy, so events added during the loop do not disturb it. The wait flag is
     * already off, so each event is enriched and logged.
     */
    public static void runResendMissedEvents(AppsFlyerImpl self) {
        MRGSLog.d(TAG + "#resendMissedEvents, missed events (count): " + self.missedEvents.size());
        for (Pair<String, Map<String,Object>>event: new ArrayList<>(self.missedEvents)) {
            self.sendEvent(event.first, event.second);
        }
        self.missedEvents.clear();
    }

    /**
     * Each callback caches its result (map as JSON, or the message) and forwards it if a listener
     * is set. A null message becomes empty and is neither cached nor forwarded.
     */
    private final AppsFlyerConversionListener conversionListenerProxy = new AppsFlyerConversionListener() {
        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {
            final MRGSMap jsonData = new MRGSMap();
            jsonData.putAll(conversionData);
            appOpenAttribution = Optional.ofNullable(jsonData.asJsonString());
            if (conversionListener.isPresent() && appOpenAttribution.isPresent()) {
                conversionListener.get().onAppOpenAttribution(appOpenAttribution.get());
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            appOpenAttributionError = Optional.ofNullable(errorMessage);
            if (conversionListener.isPresent() && appOpenAttributionError.isPresent()) {
                conversionListener.get().onAttributionFailure(appOpenAttributionError.get());
            }
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
            conversionDataError = Optional.ofNullable(errorMessage);
            if (conversionListener.isPresent() && conversionDataError.isPresent()) {
                conversionListener.get().onConversionDataFail(conversionDataError.get());
            }
        }

        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            final MRGSMap jsonData = new MRGSMap();
            jsonData.putAll(conversionData);

            AppsFlyerImpl.this.conversionData = Optional.ofNullable(jsonData.asJsonString());
            if (conversionListener.isPresent() && AppsFlyerImpl.this.conversionData.isPresent()) {
                conversionListener.get().onConversionDataSuccess(AppsFlyerImpl.this.conversionData.get());
            }
        }
    };

    /**
     * One Runnable type for both deferred actions, chosen by id. An unknown id throws.
     */
    private static final class AppsFlyerActionRunnable implements Runnable {
        private static final int ID_TCF_TIMER_END = 2;
        private static final int ID_RESEND_MISSED_EVENTS = 1;

        private final AppsFlyerImpl owner;
        private final int id;

        public AppsFlyerActionRunnable(AppsFlyerImpl owner, int id) {
            this.owner = owner;
            this.id = id;
        }

        @Override
        public void run() {
            if (id == ID_RESEND_MISSED_EVENTS) {
                AppsFlyerImpl.runResendMissedEvents(owner);
            } else if (id == ID_TCF_TIMER_END) {
                AppsFlyerImpl.runTcfTimerEnd(owner);
            } else {
                throw new RuntimeException("Unknown action ID:" + id);
            }
        }
    }

    /**
     * Only stores the result; a later result replaces an undelivered one. setDeepLinkListener
     * hands it over.
     */
    @Override
    public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
        this.ownDeepLinkResult = deepLinkResult;
        MRGSLog.vp("DeepLink set own result");
    }
}
