/*
 * Static entry points that forward metric events, purchases, purchase updates, broadcast results
 * and user ids to the MobTrackingBridge held by MRGServiceImpl. Each method looks up the bridge on
 * every call and drops the event without any signal when the lookup returns null. Callers
 * therefore need no null checks, but an event sent while no bridge is available is lost rather
 * than queued.
 */
package games.my.mrgs.internal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGService;

import java.util.List;

public class MRGSMobTrackingDispatcher {

    // Metric event
    public static void dispatchMetricEvent(int eventId, int param1, int param2, int param3) {
        // The bridge is fetched for each event rather than cached, so a bridge that becomes
        // available later is used from then on.
        MobTrackingBridge mobTrackingInterface = getMobTrackingBridge();
        if (mobTrackingInterface != null) {
            mobTrackingInterface.onNewMetricEvent(eventId, param1, param2, param3);
        }
    }

    public static void dispatchMetricEvent(String eventName, int param1, int param2, int param3) {
        MobTrackingBridge mobTrackingInterface = getMobTrackingBridge();
        if (mobTrackingInterface != null) {
            mobTrackingInterface.onNewMetricEvent(eventName, param1, param2, param3);
        }
    }

    public static void dispatchBroadcastReceiverResult(Context context, Intent intent) {
        MobTrackingBridge mobTrackingInterface = getMobTrackingBridge();
        if (mobTrackingInterface != null) {
            mobTrackingInterface.onBroadcastReceiverResult(context, intent);
        }
    }

    // Purchase
    public static void dispatchPurchase(@NonNull String transactionId, @NonNull String productId, @NonNull String currency) {
        MobTrackingBridge mobTrackingInterface = getMobTrackingBridge();
        if (mobTrackingInterface != null) {
            mobTrackingInterface.onNewMetricPurchase(transactionId, productId, currency);
        }
    }

    /**
     * The billing result code and the untyped purchase list are passed through unchanged; this
     * class does not inspect them.
     */
    public static void dispatchPurchaseUpdated(int billingResult, List<Object> purchases) {
        MobTrackingBridge mobTrackingInterface = getMobTrackingBridge();
        if (mobTrackingInterface != null) {
            mobTrackingInterface.onPurchaseUpdated(billingResult, purchases);
        }
    }

    // User
    public static void dispatchUserId(@Nullable String userId) {
        MobTrackingBridge mobTrackingInterface = getMobTrackingBridge();
        if (mobTrackingInterface != null) {
            mobTrackingInterface.onNewUserId(userId);
        }
    }


    @Nullable
    public static MobTrackingBridge getMobTrackingBridge() {
        // The cast assumes MRGService.getInstance returns an MRGServiceImpl; any other
        // implementation would throw ClassCastException here.
        return  ((MRGServiceImpl)MRGService.getInstance()).getMobTrackingBridge();
    }

}
