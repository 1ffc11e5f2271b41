/*
 * Connects analytics to the service lifecycle and forwards service calls to the AnalyticsImpl
 * singleton and its AppsFlyer object. init must run first. It builds the AppsFlyer parameters and
 * initialises analytics. Only on success does it register transfer delegates: receipt and payment
 * checks when payment forwarding is on, plus session tracking on online uploads. Metric events are
 * gated by the forward-metrics flag and reshaped into AppsFlyer events. Ad revenue is gated by the
 * latest remote config. The analytics calls cast MRGSAnalytics.getInstance() to AnalyticsImpl, so
 * they rely on that instance type.
 */
package games.my.mrgs.analytics.internal;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.analytics.MRGSAnalytics;
import games.my.mrgs.analytics.MRGSAppsFlyerParams;
import games.my.mrgs.internal.MRGSLifecycleModule;
import games.my.mrgs.internal.MRGSModules;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.internal.appsflyer.AppsFlyerProvider;
import games.my.mrgs.internal.config.MRGSConfig;
import games.my.mrgs.internal.config.MRGSRemoteConfig;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class MRGSAnalyticsModule extends MRGSLifecycleModule implements AppsFlyerProvider {

    /**
     * Drops the event with a debug log when metric forwarding is off; otherwise packs the four
     * numbers into a map for processMetricAction.
     */
    @Override
    public void dispatchMetricEvent(int metricId, int value, int level, int objectId) {
        if (!isForwardMetricsEnabled()) {
            MRGSLog.d("Forward Metrics is disabled couldn't send metric with id: " + metricId);

            return;
        }
        MRGSMap params = new MRGSMap();
        params.put("metricId", metricId);
        params.put("value", value);
        params.put("level", level);
        params.put("objectId", objectId);
        processMetricAction(params);
    }

    /**
     * Same as the numeric overload, but keyed by metricCode, which processMetricAction uses only
     * when no metricId is present.
     */
    @Override
    public void dispatchMetricEvent(String metricCode, int value, int level, int objectId) {
        if (!isForwardMetricsEnabled()) {
            MRGSLog.d("Forward Metrics is disabled couldn't send metric with metric code: " + metricCode);

            return;
        }
        MRGSMap params = new MRGSMap();
        params.put("metricCode", metricCode);
        params.put("value", value);
        params.put("level", level);
        params.put("objectId", objectId);
        processMetricAction(params);
    }

    public MRGSAnalyticsModule() {
    }

    private boolean isForwardMetricsEnabled() {
        final AnalyticsImpl analytics = (AnalyticsImpl) MRGSAnalytics.getInstance();
        return ((AppsFlyerImpl) analytics.getAppsFlyer()).isForwardMetricsEnabled();
    }

    /**
     * Turns a metric map into an AppsFlyer event. Example: metricId 7, value 3, level 2, objectId
     * 9 becomes event "7" with value "3", level "2", af_level "2" and objectId "9". A negative id
     * drops the event, and a map with neither an id nor a code is logged and skipped.
     */
    private void processMetricAction(@NonNull MRGSMap params) {
        MRGSAnalytics analytics = MRGSAnalytics.getInstance();

        String metricId = null;
        String metricCode = null;
        Integer metricIdValue = (Integer) params.get("metricId");
        if (metricIdValue != null) {
            if (metricIdValue < 0) {
                // metric ids may not be negative
                return;
            }
            metricId = String.valueOf(metricIdValue);
        }
        if (metricId == null) {
            metricCode = (String) params.get("metricCode");
        }
        String eventName = metricId != null ? metricId : metricCode;
        if (eventName == null) {
            MRGSLog.vp("MRGSAnalytics cannot send addMetric, cause eventName is null");
            return;
        }
        // All values are sent as strings; the level appears both as level and as af_level.
        Map<String, Object> afParams = new HashMap<>(4);
        afParams.put("value", String.valueOf(params.get("value")));
        afParams.put("level", String.valueOf(params.get("level")));
        afParams.put("af_level", String.valueOf(params.get("level")));
        afParams.put("objectId", String.valueOf(params.get("objectId")));

        analytics.getAppsFlyer().sendEvent(eventName, afParams);
    }

    @NonNull
    @Override
    public String getAppsFlyerId() {
        final AnalyticsImpl analytics = (AnalyticsImpl) MRGSAnalytics.getInstance();
        return ((AppsFlyerImpl) analytics.getAppsFlyer()).getAppsFlyerId();
    }

    /**
     * getVersionString joins this build number to the version as version:build.
     */
    @Override
    public String getBuild() {
        return String.valueOf(11408);
    }

    @Override
    public String getName() {
        return MRGSModules.ANALYTICS.moduleName;
    }

    @Override
    public String getVersion() {
        return "6.17.3";
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public boolean init(@NonNull MRGService service, @NonNull MRGServiceParams serviceParams,
                        @NonNull Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> params,
                        @NonNull Map<String, JSONObject> rawParams) {
        final AnalyticsDiagnostic diagnostic = MRGSIntegrationCheck.getDiagnosticInfo(AnalyticsDiagnostic.class);

        final MRGSAppsFlyerParams appsFlyerParams = AppsFlyerUtils.findParams(params, rawParams);
        diagnostic.setParams(appsFlyerParams);

        MRGServiceImpl serviceImpl = (MRGServiceImpl) service;
        Context context = serviceImpl.getContext();

        final AnalyticsImpl analytics = (AnalyticsImpl) MRGSAnalytics.getInstance();
        // The initialisation result gates every registration below; on false nothing is registered
        // and false is returned to the service.
        final boolean result = analytics.init(context, serviceParams, appsFlyerParams);

        diagnostic.setEnabled(result);

        final AppsFlyerImpl appsFlyer = (AppsFlyerImpl) analytics.getAppsFlyer();

        // Payment forwarding hooks receipt checks and payment additions, so verified purchases
        // reach AppsFlyer.
        if (result && appsFlyer.isForwardPaymentsEnabled()) {
            diagnostic.forwardPaymentsEnabled();

            serviceImpl.registerTransferManagerDelegate("BankCheckReceipt", new BillingCheckHandler());
            serviceImpl.registerTransferManagerDelegate("payments_android_add", new PaymentCheckHandler());
        }

        if (result && isForwardMetricsEnabled()) {
            diagnostic.forwardMetricsEnabled();
        }

        if (result) {
            // Any completed or failed upload on the online channel counts as activity and triggers
            // session tracking.
            serviceImpl.registerTransferManagerDelegate("online", new OnlineActionListener() {
                @Override
                public void onOnline() {
                    ((AnalyticsImpl) MRGSAnalytics.getInstance()).trackTotalSession();
                }
            });
        }

        return result;
    }

    @Override
    public void logAdRevenue(@NonNull String monetizationNetwork,
                             @NonNull String currencyIso4217Code,
                             @NonNull String eventRevenue,
                             double revenue,
                             @Nullable Map<String,String> additionalParameters) {
        // Ad revenue is logged only when a remote config has been loaded and enables it; a null
        // config drops the call.
        final MRGSConfig latestConfig = MRGSRemoteConfig.getInstance().getLatestConfig();
        if (latestConfig != null && latestConfig.isAfAdRevenueReportingEnabled()) {
            AppsFlyerAdRevenue.INSTANCE
                    .logAdRevenue(monetizationNetwork, currencyIso4217Code, eventRevenue, revenue, additionalParameters);
        }
    }

    @Override
    public void onAppStart(@NonNull Activity activity) {
        // analytics.start receives the activity when the app starts, while onStart below only
        // tracks the session.
        final AnalyticsImpl analytics = (AnalyticsImpl) MRGSAnalytics.getInstance();
        analytics.start(activity);
    }

    @Override
    public void onStart(@NonNull Activity activity) {
        final AnalyticsImpl analytics = (AnalyticsImpl) MRGSAnalytics.getInstance();
        analytics.trackTotalSession();
    }

    @Override
    public void setCustomerUserId(@NonNull String customerUserId) {
        final AnalyticsImpl analytics = (AnalyticsImpl) MRGSAnalytics.getInstance();
        ((AppsFlyerImpl) analytics.getAppsFlyer()).setCustomerUserId(customerUserId);
    }
}
