/*
 * Collects integration diagnostics in one process-wide instance and turns them into a readable
 * report with a pass or fail status. Other code sets its boolean flags as initialization,
 * lifecycle callbacks, networking and user authorization happen, and modules register
 * DiagnosticInfo objects through getDiagnosticInfo. checkIntegration needs a debuggable build. It
 * then either reports at once when the server check already finished, or registers a transfer
 * delegate, queues a CheckIntegrationRequest and reports from the delegate. The report joins
 * getIntegrationCheck, getRecommendations, the service params and getModulesParams; its status is
 * PASSED only when no recommendation text was produced.
 */
package games.my.mrgs.internal.integration;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSIntegrationCheckResult;
import games.my.mrgs.MRGSIntegrationCheckResult.Status;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.MRGSModulesManager;
import games.my.mrgs.internal.MRGSReflection;
import games.my.mrgs.internal.MRGSTransferManager;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.optional.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MRGSIntegrationCheck
{
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile MRGSIntegrationCheck instance;

    @NonNull
    private final Map<Class<?>, DiagnosticInfo> diagnostics = new HashMap<Class<?>, DiagnosticInfo>();
    /**
     * Compared with the bundle_id returned by the server. While it stays empty, any non-empty
     * server value is reported as a mismatch.
     */
    private String applicationId = "";

    /**
     * Starts true and only goes false through setSomeSdkWasNotInitialized; nothing in this class
     * resets it.
     */
    private boolean allExternalSdkInitialized = true;
    /**
     * Null or empty means no recorded failure. uploadFailed stores the transfer's reason here, and
     * uploadFinished clears it back to empty.
     */
    @Nullable
    private String networkRequestFailReason = "";

    private boolean mrgsStartedInitialization;
    private boolean mrgsInitialized;
    private boolean initializationMethodCalledMoreThanOnce;
    private boolean onStartCalled;
    private boolean onStopCalled;

    private boolean atLeastOneNetworkRequestCompleted;
    /**
     * Set only by a successful check upload. While it is false, each checkIntegration call sends
     * the request again.
     */
    private boolean integrationCheckNetworkRequestCompleted;
    private boolean networkRequestCompletedSuccessfully;
    private boolean userAuthorizationSuccessful;

    /**
     * Parsed server answer to the check request. It stays null until an upload returns a response
     * map, and is then kept for later reports.
     */
    @Nullable
    private CheckIntegrationResult integrationResult;

    /**
     * Entries of the form moduleName: problem. They are printed under the SDK problems heading
     * only when allExternalSdkInitialized is false.
     */
    private final List<String> initialisationProblems = new ArrayList<String>();

    @NonNull
    private MRGSIntegrationCheckResult getCheckIntegrationResult(@NonNull MRGServiceParams params)
    {
        Pair<Status, String> recommendations = getRecommendations();
        String checkResult = getIntegrationCheck();
        String recommendationResult = recommendations.second;
        String params2 = String.valueOf(params);
        String externalSdks = getModulesParams();
        String results =
            "checkIntegration\n" +
                "---------------------------------------------------------------------------\n" +
                "---------------------- [MRGS INTEGRATION CHECK] ---------------------------\n" +
                "---------------------------------------------------------------------------\n" +
                "MRGS integration check results: \n" +
                checkResult +
                "\n\n" +

                "---------------------------------------------------------------------------\n" +
                "MRGS integration recommendations:\n" +
                recommendationResult +
                "---------------------------------------------------------------------------\n\n" +

                "MRGS settings: \n\t" +
                params2 + "\n\n" +

                "MRGS external SDK settings: [\n\t" +
                externalSdks +
                "\n]\n" +
                "---------------------------------------------------------------------------\n" +
                "---------------------- [MRGS INTEGRATION CHECK] ---------------------------\n" +
                "---------------------------------------------------------------------------\n";

        return IntegrationCheckResult.newInstance(recommendations.first, results);
    }

    @NonNull
    public static <T> T getDiagnosticInfo(@NonNull Class<T> clazz)
    {
        MRGSIntegrationCheck instance = getInstance();
        DiagnosticInfo diagnosticInfo = instance.diagnostics.get(clazz);
        if (diagnosticInfo == null) {
            synchronized (MRGSIntegrationCheck.class) {
                diagnosticInfo = instance.diagnostics.get(clazz);
                if (diagnosticInfo == null) {
                    diagnosticInfo = (DiagnosticInfo) MRGSReflection.createDeclaredInstance(clazz.getName()).getOriginalInstance();

                    instance.diagnostics.put(clazz, diagnosticInfo);
                }
            }
        }
        //noinspection unchecked
        return (T) diagnosticInfo;
    }

    @NonNull
    public static MRGSIntegrationCheck getInstance()
    {
        MRGSIntegrationCheck localInstance = instance;
        if (localInstance == null) {
            synchronized (MRGSIntegrationCheck.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new MRGSIntegrationCheck();
                }
            }
        }
        return localInstance;
    }

    private String getIntegrationCheck()
    {
        StringBuilder builder = new StringBuilder();
        builder
            .append("\nMRGService:\n")
            .append("\tversionName: ").append("6.17.3").append('\n')
            .append("\tversionCode: ").append(11408)
            .append("\nBaseSettings:\n")
            .append("\tappID: ").append(MRGSApplication.getInstance().getAppId()).append('\n')
            .append("\tappSecret: ").append(MRGSStringUtils.cutCredentials(MRGSApplication.getInstance().getAppSecret())).append('\n')
            .append("\tisTestDevice: ").append(DeviceUtils.isTestDevice());
        if (!MRGSStringUtils.isEmpty(MRGSDevice.getInstance().getAdvertisingId())) {
            builder.append('\n');
            builder.append("\tdeviceID: ").append(MRGSDevice.getInstance().getAdvertisingId());
        }
        builder.append('\n')
            .append("\tbundleId: ").append(applicationId)
            .append("\nInitialisationProcess:\n")
            .append("\tmrgsStartedInitialization: ").append(mrgsStartedInitialization).append('\n')
            .append("\tmrgsInitialized: ").append(mrgsInitialized).append('\n')
            .append("\tinitializationMethodCalledOnlyOnce: ").append(!initializationMethodCalledMoreThanOnce).append('\n')
            .append("\tonStartCalled: ").append(onStartCalled).append('\n')
            .append("\tonStopCalled: ").append(onStopCalled).append('\n')
            .append("\tadvertisingIdentifierCollected: ").append(DeviceUtils.hasAdvertisingId()).append('\n')
            .append("\tallExternalSDKStarted: ").append(allExternalSdkInitialized)
            .append("\nNetwork:");
        // A null or empty fail reason counts as no error. Example: the success flag is true but
        // uploadFailed left a non-empty reason, so the printed value is false.
        final boolean networkRequestCompletedWithoutErrors = networkRequestFailReason == null || networkRequestFailReason.length() <= 0;
        builder.append("\n\tnetworkRequestCompletedSuccessfully: ").append(networkRequestCompletedWithoutErrors && networkRequestCompletedSuccessfully).append('\n')
            .append("\tatLeastOneNetworkRequestCompleted: ").append(atLeastOneNetworkRequestCompleted).append('\n')
            .append("\tintegrationCheckNetworkRequestCompleted: ").append(integrationCheckNetworkRequestCompleted)
            .append("\nUsers:\n")
            .append("\tuserAuthorizationSuccessful: ").append(userAuthorizationSuccessful);

        // The server checks section appears only after a check upload returned a response map;
        // without one, these three lines are left out rather than printed as false.
        if (integrationResult != null) {
            builder
                .append("\nMRGSServerChecks:\n")
                .append("\tMRGSAppIdPlatformIsValid: ").append(integrationResult != null && !integrationResult.isInvalidPlatform()).append('\n')
                .append("\tPaymentsSecretAreUpToDate: ").append(integrationResult != null && !integrationResult.isEmptyPaymentsSecret()).append('\n')
                .append("\tPaymentsSettingOnWebIsCorrect: ").append(integrationResult != null && integrationResult.getInvalidPaymentsSettings().length() == 0);
        }

        // Inside this loop integrationResult is each diagnostic's text and shadows the server
        // result field. Empty strings, such as the one from CoreDiagnostic, add no line.
        for (DiagnosticInfo diagnostic : diagnostics.values()) {
            final String integrationResult = diagnostic.getIntegrationResult();
            if (MRGSStringUtils.isNotEmpty(integrationResult)) {
                builder.append('\n').append(integrationResult);
            }
        }
        return builder.toString();
    }

    private String getModulesParams()
    {
        final Collection<DiagnosticInfo> values = diagnostics.values();
        if (values.isEmpty()) {
            return "<empty>";
        }
        StringBuilder result = new StringBuilder();

        for (DiagnosticInfo diagnostic : values) {
            if (!diagnostic.hasSettings()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(",").append("\n\t");
            }
            result.append(diagnostic.getSettingsInfo());
        }
        return result.toString();
    }

    @NonNull
    private Pair<Status, String> getRecommendations()
    {
        StringBuilder recommendation = new StringBuilder();
        // The first two checks return early with only their own line, so the later checks run only
        // once initialization has both started and finished.
        if (!mrgsStartedInitialization) {
            recommendation.append("MRGS was not initialized at all. You should call method MRGService.service() to start MRGS.\n");
            return new Pair<Status, String>(Status.FAILED, recommendation.toString());
        }

        if (!mrgsInitialized) {
            recommendation.append("MRGS initialization was not finished. Please, look for some exceptions in log.\n");
            return new Pair<Status, String>(Status.FAILED, recommendation.toString());
        }

        if (DeviceUtils.isTestDevice()) {
            recommendation
                .append("Turn off testDevice setting in MRGService.xml or in mrgs initialization params.\n");
        }
        if (initializationMethodCalledMoreThanOnce) {
            recommendation
                .append("Initialization method called more than once - you should call init method only once\n");
        }
        // Three network cases: nothing completed at all, only other requests completed, or the
        // check request completed. In the last case a false success flag or a non-empty fail
        // reason adds a failure line, which names the reason when there is one.
        if (atLeastOneNetworkRequestCompleted) {
            if (!integrationCheckNetworkRequestCompleted) {
                recommendation
                    .append("No response-based network requests was completed to MRGS server. Just now we've added a special response-based request to server. Please, call this method later, to see, if networking is correct.\n");
            } else {
                if (!networkRequestCompletedSuccessfully || MRGSStringUtils.isNotEmpty(networkRequestFailReason)) {
                    recommendation.append("Failed to connect to MRGS server. ");
                    if (MRGSStringUtils.isNotEmpty(networkRequestFailReason)) {
                        recommendation.append(
                            "Network failure reason: " + networkRequestFailReason +
                                ". Maybe, did you initialize MRGService with wrong appId or secret?\n");
                    } else {
                        recommendation.append("Unknown reason. Please, contact us.\n");
                    }
                }
            }
        } else {
            recommendation
                .append("No network requests was completed to MRGS server, please, call this method later, to see, if networking is correct.\n");
        }
        if (!userAuthorizationSuccessful) {
            recommendation
                .append("User was not authorized! You MUST to authorize user by calling MRGSUsers#setUserId(<USER_ID>);.\n");
        }

        // Each module's text is appended as is; modules supply their own trailing newline, as
        // CoreDiagnostic does.
        for (DiagnosticInfo diagnostic : diagnostics.values()) {
            recommendation.append(diagnostic.getRecommendations());
        }

        // Server findings are used only when the check upload succeeded and its response parsed.
        // Otherwise the else line is always added, so the status cannot be PASSED in that case.
        if (integrationCheckNetworkRequestCompleted && integrationResult != null) {
            if (integrationResult.isInvalidPlatform()) {
                recommendation.append(
                    "MRGS appId is incorrect. Maybe you took it from IOS application. Please get valid appId from https://mrgs.my.games. Learn more: https://mrgs.my.games/Doc/ru/install/\n");
            }
            if (integrationResult.isEmptyPaymentsSecret()) {
                recommendation.append(
                    "Payments validation key was not added to https://mrgs.my.games. We can't track payments without it. Please add a valid payments validation key in app settings at https://mrgs.my.games. Learn more: https://mrgs.my.games/Doc/ru/payments/environment-setting/#android\n");
            }
            if (MRGSStringUtils.isNotEmpty(integrationResult.getInvalidPaymentsSettings())) {
                recommendation
                    .append("Payments settings of application at mrgs.my.games are incorrect: ")
                    .append(integrationResult.getInvalidPaymentsSettings())
                    .append("\n");
            }

            // The bundle check is skipped when the server sent no bundle_id. Example: the client
            // id is empty and the server has a value, so the two differ and a mismatch line is
            // added.
            if (MRGSStringUtils.isNotEmpty(integrationResult.getApplicationId())
                && !integrationResult.getApplicationId().equals(applicationId)) {
                recommendation
                    .append("BundleId doesn't match with MRGS console. Client has " + applicationId
                        + ", but MRGS console has "
                        + integrationResult.getApplicationId() + ".")
                    .append("\n");
            }
        } else {
            recommendation.append(
                "Check integration request failed. Please check initialization params: MRGS APP_ID and MRGS SIGNATURE\n");
        }
        if (!allExternalSdkInitialized) {
            recommendation
                .append(
                    "Failed to start all external SDKs. Check linking of all external SDKs, which are enabled in MRGS settings.\n");
            if (!initialisationProblems.isEmpty()) {
                recommendation.append("SDKs problems:\n");
                for (String problem : initialisationProblems) {
                    recommendation
                        .append("\t- ").append(problem).append("\n");
                }
            }
        }

        // The status is decided before the success line is added, so that text never turns the
        // result into FAILED. Example: every check is clean and no module adds text, which gives
        // PASSED with that single line.
        final Status integrationCheckStatus = recommendation.length() == 0 ? Status.PASSED : Status.FAILED;
        if (recommendation.length() == 0) {
            recommendation.append("All checks have passed correctly.\n");
        }
        return new Pair<Status, String>(integrationCheckStatus, recommendation.toString());
    }

    private void loadIntegrationData(@NonNull final MRGServiceParams serviceParams, @NonNull final MRGSModulesManager modulesManager, @Nullable final Consumer<MRGSIntegrationCheckResult> callback)
    {
        final MRGServiceImpl service = (MRGServiceImpl) MRGService.getInstance();
        final MRGSTransferManager.MRGSTransferManagerDelegate delegate = new MRGSTransferManager.MRGSTransferManagerDelegate()
        {
            @Override
             public void uploadFinished(String response, MRGSMap request)
            {
                // Marks the check as done and clears any earlier failure reason before parsing, so
                // the report shows this successful upload even if the body cannot be parsed.
                networkRequestCompletedSuccessfully = true;
                integrationCheckNetworkRequestCompleted = true;
                networkRequestFailReason = "";
                service.unregisterTransferManagerDelegate(CheckIntegrationRequest.ACTION_INTEGRATION, this);
                final MRGSMap map = MRGSJson.mapWithString(response);
                // A null map from the JSON parse is passed over without a log line; the report is
                // still built from whatever server result was stored before.
                if (map != null) {
                    final Object object = map.get("response");
                    if (object instanceof MRGSMap) {
                        // Stored for later reports and passed to the modules manager so modules
                        // can read the server findings.
                        integrationResult = CheckIntegrationResult.fromMap((MRGSMap) object);
                        modulesManager.onIntegrationResult(integrationResult);
                    } else {
                        MRGSLog.error("MRGSIntegrationCheck request failed, cause response invalid: " + response);
                    }
                }
                final MRGSIntegrationCheckResult result = getCheckIntegrationResult(serviceParams);
                MRGSLog.d(result.getCheckResult());
                if (callback != null) {
                    callback.accept(result);
                }
            }

            @Override
             public void uploadFailed(MRGSMap request, String reason, MRGSMap response)
            {
                // Only the reason is recorded and integrationCheckNetworkRequestCompleted stays
                // false, so the report shows a failed check request and the next checkIntegration
                // call sends it again.
                networkRequestFailReason = reason;
                service.unregisterTransferManagerDelegate(CheckIntegrationRequest.ACTION_INTEGRATION, this);
                final MRGSIntegrationCheckResult result = getCheckIntegrationResult(serviceParams);
                MRGSLog.d(result.getCheckResult());
                if (callback != null) {
                    callback.accept(result);
                }
            }
        };
        service.registerTransferManagerDelegate(CheckIntegrationRequest.ACTION_INTEGRATION, delegate);

        requestIntegrationData(serviceParams, modulesManager);
    }

    private void requestIntegrationData(@NonNull MRGServiceParams serviceParams, @NonNull MRGSModulesManager moduleManager)
    {
        final CheckIntegrationRequest request = CheckIntegrationRequest.createRequest(serviceParams.getPlatform().platformName);
        request.addPostParam("sdks", ExternalSDKVersionsInfo.getInstance().getExternalSdkVersions());
        moduleManager.onInterceptRequest(request);
        MRGSTransferManager.addToSendingBuffer(request);
    }

    public synchronized void addProblems(@NonNull String moduleName, @Nullable String problem)
    {
        initialisationProblems.add(moduleName + ": " + problem);
    }

    public void atLeastOneNetworkRequestCompleted()
    {
        atLeastOneNetworkRequestCompleted = true;
    }

    public void checkIntegration(@NonNull final MRGServiceParams serviceParams, @NonNull final MRGSModulesManager moduleManager, @Nullable final Consumer<MRGSIntegrationCheckResult> callback)
    {
        if (!serviceParams.isDebuggable()) {
            Log.d("MRGService", "checkIntegration failed. Please enable debug mode");

            if (callback != null) {
                callback.accept(IntegrationCheckResult.newInstance(Status.DISABLED,"checkIntegration failed. Please enable debug mode"));
            }
            return;
        }

        // After one successful check request no new request is sent; later reports reuse the
        // stored server result and the current flags.
        if (integrationCheckNetworkRequestCompleted) {
            MRGSIntegrationCheckResult result = getCheckIntegrationResult(serviceParams);
            MRGSLog.d(result.getCheckResult());
            if (callback != null) {
                callback.accept(result);
            }
            return;
        }

        loadIntegrationData(serviceParams, moduleManager, callback);
    }

    public void initializationMethodCalledMoreThanOnce()
    {
        initializationMethodCalledMoreThanOnce = true;
    }

    public void mrgsInitialized()
    {
        mrgsInitialized = true;
    }

    public void mrgsStartedInitialization()
    {
        mrgsStartedInitialization = true;
    }

    /**
     * This flag alone does not make the report show success, because a non-empty fail reason still
     * overrides it.
     */
    public void networkRequestCompletedSuccessfully()
    {
        networkRequestCompletedSuccessfully = true;
    }

    public void onStartCalled()
    {
        onStartCalled = true;
    }

    public void onStopCalled()
    {
        onStopCalled = true;
    }

    public void setApplicationId(@NonNull String applicationId)
    {
        this.applicationId = applicationId;
    }

    /**
     * Null is accepted and, like an empty string, reads as no failure in the integration check
     * section.
     */
    public void setNetworkRequestFailReason(@Nullable String networkRequestFailReason)
    {
        this.networkRequestFailReason = networkRequestFailReason;
    }

    /**
     * One-way: once it is called, the recommendations always include the external SDK failure
     * advice and list any problems from addProblems.
     */
    public void setSomeSdkWasNotInitialized()
    {
        allExternalSdkInitialized = false;
    }

    public void userAuthorizationSuccessful()
    {
        userAuthorizationSuccessful = true;
    }
}
