/*
 * Wraps a Play Billing client so callers can submit requests without checking the connection
 * first. Each request is moved onto the activity's UI thread, where it runs at once if the
 * client's c() returns true, or else is queued while a connection is started. When setup reports a
 * code of 0, the queue is run in order and cleared. Purchase updates from the client go to one
 * replaceable listener. Queue reads and writes happen only inside runOnUiThread actions.
 */
package com.prilarex.payments;

import android.util.Log;

import androidx.compose.ui.text.font.r_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.prilarex.core.BlitzActivity;

import java.util.ArrayList;
import java.util.List;

public class BZBillingClient implements PurchasesUpdatedListener {

    private static final String TAG = "payment_system_android";

    private BillingClient billingClient;
    /**
     * Filled by executeRequest and emptied only by runRequests after a successful setup. If setup
     * fails, requests stay here until a later connect succeeds.
     */
    private ArrayList<Runnable> requestQueue;

    private BlitzActivity blitzActivity;
    private PurchasesUpdatedListener listener;

    /**
     * The argument must be a BlitzActivity, or the cast throws ClassCastException. Null throws
     * IllegalArgumentException before the client is built. This instance is passed to the client
     * as its purchases listener.
     */
    public BZBillingClient(Object unityActivity) {
        blitzActivity = (BlitzActivity) unityActivity;

        requestQueue = new ArrayList<Runnable>();
        r_2 clientParams = new r_2(16, (byte) 0);
        if (blitzActivity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new BillingClientImpl(clientParams, blitzActivity, this);
    }

    /**
     * Every call made while c() is false both queues the request and calls connect, so several
     * queued requests can each start a connection attempt.
     */
    public void executeRequest(Runnable request) {
        blitzActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (billingClient.c()) {
                    request.run();
                } else {
                    requestQueue.add(request);
                    connect();
                }
            }
        });
    }

    public void connect() {
        blitzActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "BZBillingClient connecting");
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        Log.d(TAG, "onBillingSetupFinished with code: " + billingResult.a + " (" + billingResult.b + ")");
                        // Only a code of 0 runs the queue. Any other code is just logged, and the
                        // requests keep waiting.
                        if (billingResult.a == 0) {
                            runRequests();
                        }
                    }

                    // Nothing reconnects here. The next executeRequest made while c() is false
                    // starts a new connection.
                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d(TAG, "onBillingServiceDisconnected");
                    }
                });
            }
        });
    }

    public void runRequests() {
        blitzActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Queued requests run in insertion order, and the list is cleared only after all
                // of them have run.
                for (Runnable request : requestQueue) {
                    request.run();
                }
                requestQueue.clear();
            }
        });
    }

    public void shutdown() {
        blitzActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                billingClient.a();
            }
        });
    }

    public BillingClient getClient() {
        return billingClient;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // The field is read once into a local, so a setListener(null) between the check and the
        // call can't cause a null dereference.
        PurchasesUpdatedListener listener = this.listener;
        if (listener != null) {
            listener.onPurchasesUpdated(billingResult, list);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops forwarding.
     */
    public void setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }
}
