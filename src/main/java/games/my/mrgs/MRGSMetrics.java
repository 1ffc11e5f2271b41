/*
 * Records analytics metrics and purchases. Every addMetric overload fills in missing arguments and
 * ends in one of two four-argument methods. Those methods log the call, build a MetricEvent for
 * MetricsCenter and forward the same values to the mob-tracking and AppsFlyer dispatchers.
 * addPurchase routes a purchase event by its runtime type, then raises the purchase count in
 * CoreDiagnostic.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;

import games.my.mrgs.internal.MRGSAppsflyerMetricsDispatcher;
import games.my.mrgs.internal.MRGSMobTrackingDispatcher;
import games.my.mrgs.internal.MRGSTransferManager;
import games.my.mrgs.internal.integration.CoreDiagnostic;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.metrics.MetricEvent;
import games.my.mrgs.metrics.MetricsCenter;

import java.util.Locale;

public final class MRGSMetrics {

    private static final String LOG_TAG = "[METRICS] ";

    public static final int APP_RUN = -1;
    public static final int APP_RUN_REG_OBJECT = 1;
    public static final int APP_RUN_RESUME_OBJECT = 2;
    public static final int APP_RUN_CLEAN_START_OBJECT = 3;

    public static final int NOTIFICATION_SHOW = -6;
    public static final int NOTIFICATION_CLICK = -7;


    public static void addMetric(int id) {
        // A bare id counts as one occurrence: addMetric(5) becomes addMetric(5, 1, 0, 0), with
        // level and objectId zero.
        addMetric(id, 1, 0, 0);
    }

    public static void addMetric(String id) {
        addMetric(id, 1, 0, 0);
    }

    public static void addMetric(int id, int count) {
        addMetric(id, count, 0, 0);
    }

    public static void addMetric(String id, int count) {
        addMetric(id, count, 0, 0);
    }

    public static void addMetric(int id, int count, int level) {
        addMetric(id, count, level, 0);
    }

    public static void addMetric(String id, int count, int level) {
        addMetric(id, count, level, 0);
    }

    public static void addMetric(int id, int count, int level, int objectId) {
        // Locale.US keeps the formatted numbers in the log line in ASCII digits whatever the
        // device locale is.
        MRGSLog.v(LOG_TAG + String.format(Locale.US, "addMetric(%d, %d, %d, %d)", id, count, level, objectId));
        MetricEvent event = MetricEvent.newEvent(id).setValue(count).setLevel(level).setObjectId(objectId).build();
        // The event is stored in MetricsCenter before dispatch, so an exception from either
        // dispatcher leaves it already recorded.
        MetricsCenter.getInstance().addEvent(event);
        MRGSMobTrackingDispatcher.dispatchMetricEvent(id, count, level, objectId);
        MRGSAppsflyerMetricsDispatcher.dispatchMetricEvent(id, count, level, objectId);
    }

    public static void addMetric(String id, int count, int level, int objectId) {
        MRGSLog.v(LOG_TAG + String.format(Locale.US, "addMetric(%s, %d, %d, %d)", id, count, level, objectId));
        // Same steps as the int-id variant; string ids reach both dispatchers unchanged.
        MetricEvent event = MetricEvent.newEvent(id).setValue(count).setLevel(level).setObjectId(objectId).build();
        MetricsCenter.getInstance().addEvent(event);
        MRGSMobTrackingDispatcher.dispatchMetricEvent(id, count, level, objectId);
        MRGSAppsflyerMetricsDispatcher.dispatchMetricEvent(id, count, level, objectId);
    }

    /** Add purchase metric */
    public static void addPurchase(@NonNull MRGSPurchaseEvent purchaseEvent) {
        MRGSLog.function();

        try {
            // Only Google events are reported to mob tracking, using their SKU details, purchase
            // data and signature.
            if (purchaseEvent instanceof MRGSPurchaseEvent.GooglePurchaseEvent) {
                MRGSPurchaseEvent.GooglePurchaseEvent event = (MRGSPurchaseEvent.GooglePurchaseEvent) purchaseEvent;
                MRGSMobTrackingDispatcher.dispatchPurchase(event.skuDetails, event.purchaseData, event.dataSignature);
            }

            // Custom events contribute only their revenue to MetricsCenter; every other type,
            // Google events included, is turned into a request and queued for sending.
            if (purchaseEvent instanceof MRGSPurchaseEvent.CustomPurchaseEvent) {
                MRGSPurchaseEvent.CustomPurchaseEvent event = (MRGSPurchaseEvent.CustomPurchaseEvent) purchaseEvent;
                MetricsCenter.getInstance().addPurchaseEvent(event.getRevenue());
            } else {
                MRGSTransferManager.addToSendingBuffer(purchaseEvent.toRequest());
            }

            // The diagnostic purchase count is raised only if the routing above did not throw.
            final CoreDiagnostic diagnostic = MRGSIntegrationCheck.getDiagnosticInfo(CoreDiagnostic.class);
            diagnostic.addPurchase();

        } catch (Throwable e) {
            MRGSLog.error("MRGSMetrics.addPurchase(), exception: " + e);
        }
    }
}
