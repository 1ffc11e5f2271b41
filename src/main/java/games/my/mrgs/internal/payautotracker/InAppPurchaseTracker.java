/*
 * Keeps one process-wide tracker holding a billing wrapper that initializeBillingWrapper creates
 * once; until that call, trackPurchasesIfAvailable returns without doing anything. After it, each
 * call asks the wrapper for purchase history and passes every purchase it delivers to
 * MetricsCenter.
 */
package games.my.mrgs.internal.payautotracker;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.metrics.MetricsCenter;

import kotlin.Unit;

/**
 * Automatic payment tracking: when the app goes to background, purchases that appeared in the
 * store's purchase history since the last look are reported to the MRGS server.
 */
public final class InAppPurchaseTracker {

    private static volatile InAppPurchaseTracker instance;

    @Nullable
    private volatile InAppGoogleBillingClientWrapper billingWrapper;

    @NonNull
    public static InAppPurchaseTracker getInstance() {
        // Double-checked locking on a volatile field; the local keeps the common path to one
        // volatile read.
        InAppPurchaseTracker result = instance;
        if (result == null) {
            synchronized (InAppPurchaseTracker.class) {
                result = instance;
                if (result == null) {
                    instance = result = new InAppPurchaseTracker();
                }
            }
        }
        return result;
    }

    public synchronized void initializeBillingWrapper(@NonNull Context context) {
        if (billingWrapper == null) {
            // The wrapper is initialized before it is stored, so readers of the volatile field
            // only see one whose initialize call has returned; synchronized stops two concurrent
            // calls from creating two.
            InAppGoogleBillingClientWrapper wrapper = new InAppGoogleBillingClientWrapper();
            // Only the application context is passed on, so an activity given here is not held by
            // the long-lived wrapper.
            wrapper.initialize(context.getApplicationContext());
            billingWrapper = wrapper;
        }
    }

    /**
     * Does nothing unless automatic payment tracking was started.
     */
    public void trackPurchasesIfAvailable(@NonNull Activity activity) {
        final InAppGoogleBillingClientWrapper wrapper = billingWrapper;
        if (wrapper == null) {
            return;
        }
        wrapper.getPurchaseHistory(purchases -> {
            for (InAppHistoryPurchase purchase : purchases) {
                try {
                    // Each purchase is reported on its own; an IllegalStateException for one is
                    // logged and the loop goes on with the next.
                    MetricsCenter.getInstance().addHistoryPurchaseEvent(purchase);
                } catch (IllegalStateException e) {
                    MRGSLog.error("InAppPurchaseTracker couldn't report " + purchase.getOriginalJson() + ": " + e.getMessage());
                }
            }
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }
}
