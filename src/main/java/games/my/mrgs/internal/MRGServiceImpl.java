/*
 * Runs the SDK core as a singleton. The static service methods check their inputs and hand off to
 * serviceInternal, which runs once. It stores settings, sets up device identifiers and modules,
 * starts both transfer managers, queues install-source tracking, subscribes to activity lifecycle
 * and requests remote config. Lifecycle callbacks then drive sessions, module start and stop, and
 * transfer pause and resume. Every network result comes back through uploadFinished or
 * uploadFailed, which fan out by the request's "action" to delegates registered per action.
 * Server-data and promo-banner payloads are posted to the main thread through a Handler.
 */
package games.my.mrgs.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSBroadcastReceiver;
import games.my.mrgs.MRGSCrashReports;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSIntegrationCheckResult;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSMetrics;
import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGSServerData;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.appsflyer.AppsFlyerProvider;
import games.my.mrgs.internal.config.MRGSConfig;
import games.my.mrgs.internal.config.MRGSRemoteConfig;
import games.my.mrgs.internal.config.RemoteConfigImpl;
import games.my.mrgs.internal.diagnostics.CoreDiagnostic;
import games.my.mrgs.internal.diagnostics.SelfDiagnostics;
import games.my.mrgs.internal.identifier.AdvertisingIdClientWrapper;
import games.my.mrgs.internal.identifier.OpenUDID;
import games.my.mrgs.internal.identifier.VendorIdClientWrapper;
import games.my.mrgs.internal.integration.IntegrationCheckResult;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.internal.lifecycle.LifecycleWatcher;
import games.my.mrgs.internal.logger.MRGSFileLogger;
import games.my.mrgs.internal.logger.MRGSLogger;
import games.my.mrgs.internal.payautotracker.InAppPurchaseTracker;
import games.my.mrgs.internal.settings.MRGSSettings;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.internal.utils.Preconditions;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with MRGSTransferManager.run and TransferManager.run, so it receives upload
 * results and routes them onward. It also listens for remote config updates and forwards each new
 * config to the module manager.
 */
public final class MRGServiceImpl extends MRGService implements MRGSTransferManager.MRGSTransferManagerDelegate,
        MRGSRemoteConfig.OnUpdateConfigListener {

    /**
     * These values go in Message.arg1 so the handler built in initHandler can tell which delegate
     * method a posted client map belongs to.
     */
    private static final int HANDLER_TYPE_SERVER_DATA = 1000;
    private static final int HANDLER_TYPE_SERVER_PROMOBANNER = 1001;

    /**
     * trackSource opens this package, if it is installed, and looks up a string resource named
     * after the host app's own package name.
     */
    private static final String SOURCE_APP_PACKAGE_NAME = "com.my.games.vendorapp";

    private final MRGSHostImpl mHost = new MRGSHostImpl();

    private final MRGSModulesManager moduleManager = new MRGSModulesManager();

    private Context context;
    private Handler handler = null;

    /**
     * initCalled becomes true at the very start of serviceInternal, before any step that can
     * throw. isInitialized becomes true only after remote config has been requested. If a step
     * throws in between, such as the dependency check, later service calls still return early and
     * isInitialized stays false.
     */
    private boolean initCalled = false;
    private boolean isInitialized = false;
    private boolean isDebuggable = false;
    private boolean isTestDevice = false;
    private boolean isCrashReportEnabled = false;

    private String utmSource = null;

    /**
     * Only the first non-update registration in this process wins the compareAndSet. See
     * applicationStartTask for the metric codes this picks.
     */
    private final AtomicBoolean isCleanStart = new AtomicBoolean(true);

    @Nullable
    private MRGSLogger logger;
    private ServerTimeManager serverTimeManager;

    /**
     * Guarded by its own monitor rather than by this object, so listener calls never contend with
     * the synchronized service and delegate methods.
     */
    @NonNull
    private final List<OnActivityResultListener> _resultListeners = new ArrayList<>();
    /**
     * Keyed by the action string found under params, GET, action in a request.
     * registerTransferManagerDelegate and unregisterTransferManagerDelegate change it while
     * synchronized on this instance.
     */
    private final Map<String, List<MRGSTransferManager.MRGSTransferManagerDelegate>> _transferManagerDelegates = new HashMap<>();

    @Nullable
    private MRGSServerData.MRGSServerDataDelegate serverDataDelegate = null;

    /**
     * Reads settings from the XML config in assets. If that read fails it throws
     * IllegalArgumentException, whose message points to the code-based overload. On success it
     * calls that overload with the parsed options and an empty module list. Validation happens
     * here without a lock; only the overload it calls is synchronized.
     */
    public static void service(@NonNull final Context context, @NonNull final String appId, @NonNull final String appSecret, @Nullable final MRGSServerData.MRGSServerDataDelegate delegate) throws JSONException {
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkStringNotEmpty(appId, "MRGS appId cannot be null or empty");
        Preconditions.checkStringNotEmpty(appSecret, "MRGS appSecret cannot be null or empty");

        final MRGSSettings settings = MRGSSettings.getDefault();
        final boolean isLoaded = settings.readXmlConfig(context, appId, appSecret);
        if (!isLoaded) {
            throw new IllegalArgumentException("Couldn't read MRGService.xml config! \n" +
                    "Make sure you put your xml config in root assets folder or use " +
                    "MRGService.service(Context, MRGServiceParams, List<MRGSModuleParams>, MRGSServerDataDelegate); to initialise MRGService through code. \n" +
                    "Learn more: https://docs.example/Doc/ru/install/android/#2-");
        }

        final MRGServiceParams param = settings.getOptions();
        service(context, param, Collections.emptyList(), delegate);
    }

    @Override
    public void checkIntegration() {
        checkIntegration(null);
    }

    @Override
    public void checkIntegration(@Nullable final Consumer<MRGSIntegrationCheckResult> callback) {
        // Before initialization the callback is still answered, synchronously, with a FAILED
        // result. The check itself is never started.
        if (!isInitialized) {
            MRGSLog.error("MRGService#checkIntegration failed: MRGService wasn't initialised");
            if (callback != null) {
                final String message = "MRGService wasn't initialised";
                callback.accept(IntegrationCheckResult.newInstance(MRGSIntegrationCheckResult.Status.FAILED, message));
            }
            return;
        }

        final MRGServiceParams params = MRGSSettings.getDefault().getOptions();
        MRGSIntegrationCheck.getInstance().checkIntegration(params, moduleManager, callback);
    }

    /**
     * Synchronized on the class, and serviceInternal is also synchronized on the instance, so
     * concurrent first calls run one at a time. Only the first one initializes.
     */
    public static synchronized void service(@NonNull final Context context, @NonNull MRGServiceParams params, @Nullable final List<MRGSModuleParams> modulesParams, @Nullable final MRGSServerData.MRGSServerDataDelegate delegate) throws JSONException {
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkNotNull(params, "MRGServiceParams cannot be null");

        final MRGService instance = getInstance();
        ((MRGServiceImpl) instance).serviceInternal(context, params, modulesParams, delegate);
    }

    /**
     * Static bridge that lets the application object trigger registration and start metrics.
     * GeoIpOrServiceRunnable is also given this service and the application in
     * onApplicationStarted.
     */
    public static void runApplicationStartTask(final MRGServiceImpl service, final MRGSApplicationImpl application) {
        service.applicationStartTask(application);
    }

    private void callUploadFailedOnDelegates(
        final MRGSMap request, final String error,
        final MRGSMap response, final String action
    ) {
        // An action with no registered delegates is ignored.
        final List<MRGSTransferManager.MRGSTransferManagerDelegate> delegates = _transferManagerDelegates.get(action);
        if (delegates != null) {
            // Iterates over a copy so a delegate can unregister itself inside its callback without
            // a ConcurrentModificationException on the live list.
            for (MRGSTransferManager.MRGSTransferManagerDelegate delegate : new ArrayList<>(delegates)) {
                delegate.uploadFailed(request, error, response);
            }
        }
    }

    private void callUploadFinishedOnDelegates(
        final String responseString, final MRGSMap response, final String action
    ) {
        final List<MRGSTransferManager.MRGSTransferManagerDelegate> delegates = _transferManagerDelegates.get(action);
        if (delegates != null) {
            for (MRGSTransferManager.MRGSTransferManagerDelegate delegate : new ArrayList<>(delegates)) {
                delegate.uploadFinished(responseString, response);
            }
        }
    }

    /**
     * A mismatch throws a RuntimeException out of serviceInternal. By then initCalled is already
     * set, so initialization cannot be retried.
     */
    private void checkMRGServiceDependencies() {
        if (!MRGSDependenciesChecker.hasSameVersion("6.17.3")) {
            throw new RuntimeException("MRGService and MRGServiceDependencies have different version!!!");
        }
    }

    /**
     * The handler runs on the main looper, so the server-data delegate is always called on the
     * main thread, whichever thread delivered the upload result. uploadFinished posts only when
     * serverDataDelegate is non-null, which is why the callback uses it without a check. An
     * unknown arg1 or a non-map obj makes the callback return false.
     */
    private void initHandler() {
        final Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.arg1 == HANDLER_TYPE_SERVER_DATA) {
                    final Object data = message.obj;
                    if (data instanceof MRGSMap) {
                        final MRGSMap map = (MRGSMap) data;
                        serverDataDelegate.loadServerDataDidFinished(map);

                        return true;
                    }
                } else if (message.arg1 == HANDLER_TYPE_SERVER_PROMOBANNER) {
                    final Object data = message.obj;
                    if (data instanceof MRGSMap) {
                        final MRGSMap map = (MRGSMap) data;
                        serverDataDelegate.loadPromoBannersDidFinished(map);

                        return true;
                    }
                }

                return false;
            }
        };
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Picks the last metric argument. It is 1 when registerApplication reports an update.
     * Otherwise the first start in the process gives 3 and later starts give 2. For example, two
     * starts with no update give 3 and then 2.
     */
    private void applicationStartTask(MRGSApplicationImpl application) {
        final boolean updateFlag = application.registerApplication();
        if (updateFlag) {
            MRGSMetrics.addMetric(-1, 1, 0, 1);
        } else {
            if (isCleanStart.compareAndSet(true, false)) {
                MRGSMetrics.addMetric(-1, 1, 0, 3);
            } else {
                MRGSMetrics.addMetric(-1, 1, 0, 2);
            }
        }
    }

    private void onActivityPaused(@NonNull Activity activity) {
        MRGSLog.d("MRGService#onActivityPaused called: " + activity.getClass().getName());

        long startupTimeMillis = System.currentTimeMillis();
        // Purchases are tracked before modules receive onStop, while the activity is still passed
        // through.
        InAppPurchaseTracker.getInstance().trackPurchasesIfAvailable(activity);
        moduleManager.onStop(activity);
        MRGSLog.d("[TIMING] MRGService#onActivityPaused took " + (System.currentTimeMillis() - startupTimeMillis) + "ms");
    }

    private void onActivityResumed(@NonNull Activity activity) {
        SelfDiagnostics.core.onActivityResumeCalled();

        MRGSLog.d("MRGService#onActivityResumed called: " + activity.getClass().getName());
        long startupTimeMillis = System.currentTimeMillis();
        moduleManager.onStart(activity);
        MRGSLog.d("[TIMING] MRGService#onActivityResumed took " + (System.currentTimeMillis() - startupTimeMillis) + "ms");
    }

    private void onApplicationStarted(@NonNull Activity activity) {
        MRGSLog.d("App is starting");

        SelfDiagnostics.core.onAppStartCalled();

        MRGSLog.d("MRGService#onApplicationStarted called: " + activity.getClass().getName());

        MRGSIntegrationCheck.getInstance().onStartCalled();

        long startupTimeMillis = System.currentTimeMillis();
        // Transfer managers resume before the session starts and modules are notified, so anything
        // they queue can be sent.
        MRGSTransferManager.onResume();
        TransferManager.onResume();

        MRGSApplicationImpl application = (MRGSApplicationImpl) MRGSApplication.getInstance();
        application.startSession();
        moduleManager.onAppStart(activity);
        // registration and start metrics run off the caller's thread
        MRGSThreadUtil.invokeInBackground(new GeoIpOrServiceRunnable(1, this, application));
        MRGSLog.d("[TIMING] MRGService#onApplicationStarted took " + (System.currentTimeMillis() - startupTimeMillis) + "ms");
    }

    private void onApplicationStopped(@NonNull Activity activity) {
        MRGSLog.d("App is closing");
        MRGSLog.d("MRGService#onApplicationStopped called: " + activity.getClass().getName());

        MRGSIntegrationCheck.getInstance().onStopCalled();

        long startupTimeMillis = System.currentTimeMillis();

        ((DeviceImpl) MRGSDevice.getInstance()).updateHwMemoryUse();
        MRGSApplicationImpl application = (MRGSApplicationImpl) MRGSApplication.getInstance();
        application.endSession();
        moduleManager.onAppStop(activity);
        MRGSTransferManager.onPause();
        TransferManager.onPause();
        MRGSLog.d("[TIMING] MRGService#onApplicationStopped took " + (System.currentTimeMillis() - startupTimeMillis) + "ms");
    }

    private synchronized void serviceInternal(@NonNull final Context context, @NonNull final MRGServiceParams params, @Nullable final List<MRGSModuleParams> extModules, @Nullable final MRGSServerData.MRGSServerDataDelegate serverDataDelegate) throws JSONException {
        // A repeat call is only logged and reported to the integration check. The params and
        // delegate it passes are discarded.
        if (initCalled) {
            MRGSLog.warning("MRGService initialization method was called more than once!");
            MRGSIntegrationCheck.getInstance().initializationMethodCalledMoreThanOnce();

            return;
        }

        initCalled = true;
        final CoreDiagnostic core = SelfDiagnostics.core;
        core.onCoreInitializationCalled();
        long startupTimeMillis = System.currentTimeMillis();
        MRGSLog.function();

        MRGSIntegrationCheck.getInstance().setApplicationId(context.getPackageName());
        MRGSIntegrationCheck.getInstance().mrgsStartedInitialization();

        MRGSLog.d("MRGS Initialization (6.17.3:11408)");

        // Only the application context is kept, so the stored Context does not hold on to an
        // activity passed in by the caller.
        this.context = context.getApplicationContext();
        this.serverDataDelegate = serverDataDelegate;

        // The file logger is created first and set on MRGSLogImpl. The same instance is later
        // passed to MRGSTransferManager.run and used in uploadFinished to toggle sending.
        logger = MRGSFileLogger.newInstance(context);
        serverTimeManager = ServerTimeManager.getInstance(context);
        MRGSLogImpl.getInstance().setLogger(logger);

        MRGSApplicationImpl application = (MRGSApplicationImpl) MRGSApplication.getInstance();
        application.setAppId(params.getAppId());
        application.setAppSecret(params.getAppSecret());
        MRGSSettings settings = MRGSSettings.getDefault();
        // The settings are saved to storage before modules are initialized. Modules then read the
        // options back from settings rather than from the caller's params object.
        settings.setOptions(params.copy());
        settings.setExtSdkOptions(extModules);
        settings.saveSettings(this.context);

        // Debug, crash-report and test flags, plus utmSource, are set here, before trackSource
        // reads utmSource later in this method.
        updateOptions(params);

        final MRGSPlatform platform = params.getPlatform();
        boolean anonymize = params.isUserAnonymizationEnabled();
        // The anonymization flag is applied globally, and to every identifier source, before
        // modules initialize and might read identifiers.
        DeviceUtils.isAnonymizationEnabled = anonymize;

        AdvertisingIdClientWrapper.init(platform, anonymize);
        VendorIdClientWrapper.init(platform, anonymize);

        OpenUDID openUDID = OpenUDID.getInstance();
        openUDID.setPlatform(platform);
        openUDID.setAnonymizationEnabled(anonymize);

        final Map allModules = settings.getExtSdkOptions();
        final Map<String, JSONObject> xmlParams = settings.getXmlParams();
        // Modules get the stored options, the external module map from settings, and the
        // per-module JSON parameters taken from the XML config.
        moduleManager.initModules(this, settings.getOptions(), allModules, xmlParams);

        // The handler must exist before the transfer managers start. Once they run, uploadFinished
        // may post server-data messages to it.
        initHandler();
        MRGSCrashReports.subscribe(Thread.currentThread());
        MRGSLog.d("initialization MRGService!");

        checkMRGServiceDependencies();
        MRGSTransferManager.run(logger, this);
        TransferManager.run(this);

        // Runs after the transfer managers start, because it may queue a tracking request through
        // addToSendingBuffer.
        trackSource(context);

        // Server data is enabled only when a delegate was supplied, which is the same condition
        // the ServerData and PromoBanners branches check.
        if (serverDataDelegate != null) {
            MRGSServerData.getInstance().enable();
        }

        subscribeOnLifecycle();

        RemoteConfigImpl remoteConfig = (RemoteConfigImpl) MRGSRemoteConfig.getInstance();
        remoteConfig.setMobTrackingEnabled(getMobTrackingBridge() != null);
        remoteConfig.addOnUpdateConfigListener(this);

        // The remote config is registered for the "config" action before updateConfig is called,
        // so the response to that first request reaches it.
        registerTransferManagerDelegate("config", remoteConfig);
        remoteConfig.updateConfig();

        isInitialized = true;
        MRGSIntegrationCheck.getInstance().mrgsInitialized();
        core.onCoreInitializationFinished();

        // Automatic purchase tracking is set up here only if it is enabled and no billing module
        // was initialized.
        if (settings.getOptions().isAutomaticPaymentTracking()
                && !moduleManager.doesModuleExists(MRGSModules.BILLING.moduleName)) {
            final InAppPurchaseTracker tracker = InAppPurchaseTracker.getInstance();
            tracker.initializeBillingWrapper(context);
        }

        MRGSLog.d("[TIMING] MRGS.service() took " + (System.currentTimeMillis() - startupTimeMillis) + " ms");
    }

    /**
     * An Application is stored as it is, any other Context is replaced by its application context,
     * and null is only logged. This can run before service, since getInstance is called directly.
     */
    public static void setAppContext(Context appContext) {
        if (appContext == null) {
            MRGSLog.error("setAppContext value is null!!!");
            return;
        }

        MRGServiceImpl service = (MRGServiceImpl) MRGServiceImpl.getInstance();
        if (appContext instanceof Application) {
            service.context = appContext;
        } else {
            service.context = appContext.getApplicationContext();
        }
    }

    private void subscribeOnLifecycle() {
        SelfDiagnostics.core.onSubscribeOnLifecycleCalled();

        // Replaces any listener already set on the watcher. Each callback forwards to the matching
        // private method on this instance.
        LifecycleWatcher.getInstance().setOnLifecycleListener(new LifecycleWatcher.OnLifecycleListener() {
            @Override
            public void onApplicationStarted(@NonNull Activity activity) {
                MRGServiceImpl.this.onApplicationStarted(activity);
            }

            @Override
            public void onApplicationStopped(@NonNull Activity activity) {
                MRGServiceImpl.this.onApplicationStopped(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                MRGServiceImpl.this.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                MRGServiceImpl.this.onActivityPaused(activity);
            }
        });
    }

    /**
     * Sends the install source at most until the flag MRGSIsSourceSent is set. uploadFinished sets
     * that flag when a Tracking response is OK and the request carried VENDOR. A non-empty
     * utmSource param wins. Otherwise the vendor app is asked for a string resource named after
     * this app's package. For example, package "com.example.game" looks up the string resource
     * "com.example.game". getIdentifier returns 0 when there is none, so no vendor is sent.
     */
    private void trackSource(Context context) {
        if (MRGS.getUserDefaults("MRGSIsSourceSent", false)) {
            return;
        }

        String vendor = null;
        if (MRGSStringUtils.isNotEmpty(utmSource)) {
            vendor = utmSource;
        } else {
            try {
                Context vendorContext = context.createPackageContext(SOURCE_APP_PACKAGE_NAME, Context.CONTEXT_RESTRICTED);
                String packageName = context.getPackageName();
                int resId = vendorContext.getResources().getIdentifier(packageName, "string", vendorContext.getPackageName());
                if (resId > 0) {
                    vendor = vendorContext.getResources().getString(resId);
                }
            } catch (PackageManager.NameNotFoundException e) {
                MRGSLog.d("Could not find source app " + SOURCE_APP_PACKAGE_NAME);
            }
        }

        if (vendor != null && vendor.length() > 0) {
            MRGSMap data = new MRGSMap();
            data.put("GET", new MRGSMap("action", "Tracking"));
            data.put("POST", new MRGSMap("tracking", new MRGSMap("utm_source", vendor)));
            // SEND_NOW asks for immediate sending. The VENDOR flag is read back from the request
            // map in uploadFinished to mark the source as sent.
            data.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true).addObject("VENDOR", true));

            MRGSTransferManager.addToSendingBuffer(data);
            MRGS.setUserDefaults("MRGSUtmSource", vendor);
            MRGSBroadcastReceiver.onVendorReceive(context, vendor);
        }
    }

    private void updateOptions(@NonNull MRGServiceParams params) {
        MRGSLog.function();

        isDebuggable = params.isDebuggable();
        isCrashReportEnabled = params.isCrashReportEnabled();
        isTestDevice = params.isTestDevice();
        utmSource = params.getUtmSource();
        // Reflection helpers throw exceptions only in debuggable builds, following the same
        // option.
        MRGSReflection.THROW_EXCEPTIONS = isDebuggable;
    }

    /**
     * Returns true only when referral params exist and were queued for tracking. A null context or
     * an empty referral map returns false. An "_mrgs_removed" key also returns false without
     * sending anything.
     */
    public boolean checkReferrer() {
        if (context != null) {
            Map<String, String> referralParams = MRGSBroadcastReceiver.retrieveReferralParams();
            MRGSMap reqData = new MRGSMap();
            reqData.putAll(referralParams);
            if (reqData.size() > 0) {
                if (reqData.containsKey("_mrgs_removed")) {
                    return false;
                }

                MRGSMap sendData = new MRGSMap();
                sendData.put("GET", new MRGSMap("action", "Tracking"));
                sendData.put("POST", new MRGSMap("tracking", reqData));
                sendData.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true));
                MRGSTransferManager.addToSendingBuffer(sendData);

                return true;
            }
        }

        return false;
    }

    @Nullable
    public String getAppsFlyerId() {
        return moduleManager.getAppsFlyerId(context);
    }

    @Nullable
    public AppsFlyerProvider getAppsFlyerProvider() {
        return moduleManager.getAppsFlyerProvider();
    }

    public Context getContext() {
        return context;
    }

    @Override
    @Nullable
    public Activity getCurrentActivity() {
        return LifecycleWatcher.getInstance().getCurrentActivity();
    }

    @NonNull
    public MRGSHost getHost() {
        return mHost;
    }

    @Nullable
    public MobTrackingBridge getMobTrackingBridge() {
        return moduleManager.getMobTrackingBridge();
    }

    @Override
    public int getServerTime() {
        // Returns 0 until serverTimeManager is set during initialization. After that the long
        // server time is cast to int.
        return serverTimeManager != null ? (int) serverTimeManager.getServerTime() : 0;
    }

    @Override
    public boolean isAppActive() {
        return LifecycleWatcher.getInstance().isApplicationActive();
    }

    @Override
    public boolean isCrashReportEnabled() {
        return isCrashReportEnabled;
    }

    @Override
    public boolean isDebuggable() {
        return isDebuggable;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean isTestDevice() {
        return isTestDevice;
    }

    public void mmCookieSendInertanl(String[] cookies) {
        MRGSMap cookieMap = new MRGSMap();
        // Each cookie is keyed by its index as a string. For example, ["a", "b"] becomes {"0":
        // "a", "1": "b"}.
        for (int i = 0; i < cookies.length; ++i) {
            cookieMap.addObject(String.valueOf(i), cookies[i]);
        }

        MRGSMap sendData = new MRGSMap();
        sendData.put("GET", new MRGSMap("action", "mmCookieSend"));
        sendData.put("POST", new MRGSMap("cookie", cookieMap));
        // Besides SEND_NOW, this request carries SECURE, unlike the tracking requests.
        sendData.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true).addObject("SECURE", true));
        MRGSTransferManager.addToSendingBuffer(sendData);
    }

    public void onActivityResultInternal(Activity activity, int requestCode, int resultCode, Intent data) {
        MRGSLog.d(String.format("MRGService.onActivityResult(%s, %d, %d, %s)",
                activity.getComponentName().flattenToShortString(),
                requestCode,
                resultCode,
                String.valueOf(data)));

        // Listeners are called on a copy of the list while its lock is still held. A listener can
        // therefore register or unregister on the same thread without disturbing this loop.
        synchronized (_resultListeners) {
            for (OnActivityResultListener listener : new ArrayList<>(_resultListeners)) {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onAdLoaded(
        final double revenue, @NonNull final String networkName, @NonNull final String adFormat
    ) {
        moduleManager.onAdLoaded(revenue, networkName, adFormat);
    }

    public void onAdOpen(@NonNull final String format) {
        moduleManager.onAdOpen(format);
    }

    @Override
    public void onConfigUpdated(@NonNull final MRGSConfig config) {
        moduleManager.onConfigUpdated(config);
    }

    public void onNotificationClicked(@NonNull final MRGSMap information) {
        moduleManager.onNotificationClick(information);
    }

    public void registerResultListener(final OnActivityResultListener listener) {
        synchronized (_resultListeners) {
            // Null listeners and duplicates are ignored, so each listener is called at most once
            // per result.
            if (listener != null && !_resultListeners.contains(listener)) {
                _resultListeners.add(listener);
            }
        }
    }

    public synchronized void registerTransferManagerDelegate(
        final String action, final MRGSTransferManager.MRGSTransferManagerDelegate delegate
    ) {
        // The list for an action is created on first registration. A LinkedList is used, and the
        // same delegate is added only once per action.
        List<MRGSTransferManager.MRGSTransferManagerDelegate> delegates = _transferManagerDelegates.get(action);
        if (delegates == null) {
            delegates = new LinkedList<>();
        }

        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }

        _transferManagerDelegates.put(action, delegates);
    }

    public void setCustomerUserId(@NonNull final String userId) {
        moduleManager.onSetCustomerUserId(userId);
    }

    @Override
    public void setHost(@Nullable final String host) {
        mHost.setHost(host);
    }

    public void unregisterResultListener(final OnActivityResultListener listener) {
        synchronized (_resultListeners) {
            _resultListeners.remove(listener);
        }
    }

    public synchronized void unregisterTransferManagerDelegate(
        final String action, final MRGSTransferManager.MRGSTransferManagerDelegate delegate
    ) {
        // Emptied lists stay in the map. An action that was never registered is a no-op.
        List<MRGSTransferManager.MRGSTransferManagerDelegate> delegates = _transferManagerDelegates.get(action);
        if (delegates == null) {
            return;
        }

        delegates.remove(delegate);
    }

    @Override
    public void uploadFailed(MRGSMap request, String error, MRGSMap response) {
        MRGSLog.error("uploadFailed error = " + error);

        // The action is taken from params, GET, action in the request map. If any level is
        // missing, the error is only logged and no delegate is told.
        if (request != null) {
            MRGSMap params = (MRGSMap) request.valueForKey("params");
            if (params != null) {
                MRGSMap get = (MRGSMap) params.valueForKey("GET");
                if (get != null) {
                    String action = (String) get.valueForKey("action");

                    MRGSLog.error("action = " + action + " uploadFailed error = " + error);

                    callUploadFailedOnDelegates(request, error, response, action);
                }
            }
        }
    }

    @Override
    public void uploadFinished(String responseString, MRGSMap response) {
        MRGSLog.function();
        MRGSLog.d("loadData = " + responseString);

        MRGSMap responseMap = MRGSJson.mapWithString(responseString);
        // Responses that are not JSON, or that lack an "action" field, are dropped before any
        // state changes or delegate calls.
        if (responseMap == null || responseMap.valueForKey("action") == null) {
            return;
        }

        if (responseMap.containsKey("isTest")) {
            final String isTestValue = (String) responseMap.get("isTest");
            // A test response of "1" turns isDebuggable on and nothing here turns it off again.
            // Logger sending follows whatever the latest isTest value was.
            isDebuggable = isDebuggable || "1".equals(isTestValue);

            if (logger != null) {
                logger.setSendingEnabled("1".equals(isTestValue));
            }
        }

        String action = responseMap.valueForKey("action").toString();

        // Delegates for the action are called before the errorText check, so they also receive
        // responses that report an error.
        callUploadFinishedOnDelegates(responseString, response, action);

        if (responseMap.containsKey("currentTime")) {
            long currentTime = Long.parseLong(responseMap.valueForKey("currentTime").toString());
            // When "currentTime" is present it is parsed as a long and becomes the server time
            // that getServerTime returns.
            serverTimeManager.setServerTime(currentTime);
        }

        // A successful Tracking response clears the stored referral params. VENDOR is read from
        // the request map passed in as response, not from the parsed reply. Only the request
        // queued by trackSource carries VENDOR, so only it sets MRGSIsSourceSent.
        if (action.equals("Tracking") && responseMap.containsKey("response") && responseMap.get("response").equals("OK")) {
            MRGSBroadcastReceiver.removeReferralParams();
            MRGS.setUserDefaults("MRGSIsRefferChecked", true);

            Object isSendingTrue = response.getFromPath("SENDING_PARAMS", "VENDOR");
            boolean sendingFlag = isSendingTrue != null ? (boolean) isSendingTrue : false;
            if (sendingFlag) {
                MRGS.setUserDefaults("MRGSIsSourceSent", true);
            }
        }

        Object errorText = responseMap.valueForKey("errorText");
        // Any errorText stops handling here, so ServerData and PromoBanners payloads are not
        // delivered for error responses.
        if (errorText != null) {
            String errorTextString = errorText.toString();
            MRGSLog.d("action = " + action);
            MRGSLog.d("errorText = " + errorTextString);
            return;
        }

        // The "client" map inside the response goes to the main-thread handler. Without a
        // delegate, or without a client map, nothing is posted.
        if (action.equals("ServerData")) {
            MRGSMap responseMapInternal = (MRGSMap) responseMap.valueForKey("response");
            if (responseMapInternal == null) {
                return;
            }

            MRGSMap clientResponse = (MRGSMap) responseMapInternal.valueForKey("client");

            if (serverDataDelegate != null) {
                if (clientResponse != null) {
                    Message message = new Message();
                    message.arg1 = HANDLER_TYPE_SERVER_DATA;
                    message.obj = clientResponse;
                    handler.sendMessage(message);
                }
            } else {
                MRGSLog.error("_loadDelegate is null");
            }
        } else if (action.equals("PromoBanners")) {
            // Posts the client map with the promo-banner tag. initHandler then calls
            // loadPromoBannersDidFinished instead of loadServerDataDidFinished.
            if (serverDataDelegate != null) {
                // As in the ServerData branch, a missing "response" entry ends handling here.
                MRGSMap responseMapInternal = (MRGSMap) responseMap.valueForKey("response");
                if (responseMapInternal == null) {
                    return;
                }
                MRGSMap clientResponse = (MRGSMap) responseMapInternal.valueForKey("client");

                if (clientResponse != null) {
                    Message message = new Message();
                    message.arg1 = HANDLER_TYPE_SERVER_PROMOBANNER;
                    message.obj = clientResponse;
                    handler.sendMessage(message);
                }
            } else {
                MRGSLog.error("_loadDelegate is null");
            }
        }
    }

}
