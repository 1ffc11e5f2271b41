/*
 * Packs many small deferred operations into one Runnable: run switches on the type code and casts
 * the three untyped slots to the arguments that branch needs. Branches cover MRAID display-state
 * updates, VAST load and show failure reporting, work completion and start, constraint-proxy
 * toggling from a broadcast, result delivery through a Handler, service connection, and wrapping
 * this action in a further task on one of three queues.
 */
package app.tasks;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import app.actions.ActionQueue;
import app.concurrent.ResultCallable;
import app.concurrent.ResultConsumer;
import app.events.EventQueue;
import app.iab.errors.AdError;
import app.jobs.JobQueue;
import app.service.ServiceConnectionHandler;
import app.vast.VastLoader;
import app.work.model.WorkId;
import app.work.runner.ExecutionListener;
import app.work.runner.WorkScheduler;
import app.work.runner.WorkToken;
import app.work.state.WorkExtras;
import app.work.utils.ComponentSwitcher;

import com.prilarex.payments.BoundCallback;
import com.explorestack.iab.CacheControl;
import com.explorestack.iab.measurer.AdMeasurer;
import com.yandex.div2.a4_2;

import java.util.concurrent.ExecutionException;

/**
 * Runnable whose action is selected by {@code type}.
 */
public final class DeferredAction implements Runnable {

    /**
     * Chooses the branch in run; codes 0 to 14 have their own branch and every other value,
     * negative ones included, falls to the default.
     */
    public final int type;
    /**
     * Argument slots whose classes depend on type; each branch casts them, so a mismatch surfaces
     * as a ClassCastException only when run executes.
     */
    public Object receiver;
    public Object payload;
    public Object extra;

    public DeferredAction(int type) {
        this.type = type;
    }

    public DeferredAction(Object receiver, int type, Object payload, Object extra) {
        this.type = type;
        this.receiver = receiver;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Fills the same slots as the four-argument constructor but takes them in a different
     * parameter order; the boolean parameter is not kept.
     */
    public DeferredAction(Object payload, Object extra, boolean fetchBoolean, Object receiver, int type) {
        this.type = type;
        this.payload = payload;
        this.extra = extra;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Pushes the display state to the ad view, then runs the optional follow-up held in
            // extra, skipping it when null.
            case 0:
                ((MraidAdView) this.receiver).updateDisplayState((MraidDisplayState) this.payload);
                AdvertisingIdFetcher followUp = (AdvertisingIdFetcher) this.extra;
                if (followUp != null) {
                    followUp.run();
                    return;
                }
                return;
            // Reports a VAST load failure; the measurer, if present, gets the original error
            // before any substitution.
            case 1:
                VastLoader loader = (VastLoader) this.receiver;
                AdMeasurer measurer = loader.adMeasurer;
                AdError error = (AdError) this.payload;
                if (measurer != null) {
                    measurer.onError(error);
                }
                io.bidmachine.ads.networks.vast.c_2 loadListener = (io.bidmachine.ads.networks.vast.c_2) this.extra;
                if (loadListener != null) {
                    // With partial-load caching, a failure after display has started but before
                    // loading completed is rewritten as code 6, so the listener sees "PartialLoad
                    // load failed after display - " followed by the original error.
                    if (loader.cacheControl == CacheControl.PartialLoad && loader.displayStarted.get() && !loader.fullyLoaded.get()) {
                        error = new AdError(6, loader.cacheControl + " load failed after display - " + error);
                    }
                    loadListener.onVastLoadFailed(loader, error);
                    return;
                }
                return;
            // Forwards a show failure to the listener in payload when it is present; the error
            // comes from extra.
            case 2:
                io.bidmachine.ads.networks.vast.e_2 showListener = (io.bidmachine.ads.networks.vast.e_2) this.payload;
                if (showListener != null) {
                    showListener.onVastShowFailed((VastLoader) this.receiver, (AdError) this.extra);
                }
                return;
            case 3:
                // Defaults to true, so the listener is told to reschedule when waiting on the
                // future is interrupted or fails.
                boolean needsReschedule = true;
                try {
                    // Blocks the running thread until the future in receiver completes.
                    needsReschedule = (Boolean) ((androidx.work.impl.utils.futures.b_2) this.receiver).get();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                ((ExecutionListener) this.payload).onExecuted((WorkId) this.extra, needsReschedule);
                return;
            // Applies constraint-proxy settings from a broadcast: each of four boolean extras,
            // false when absent, is logged and then enables or disables the matching proxy
            // component.
            case 4:
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.receiver;
                Context context = (Context) this.extra;
                Intent intent = (Intent) this.payload;
                try {
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    androidx.work.o_2.d().a(ConstraintProxyUpdateReceiver.class.getSimpleName(),
                            "Updating proxies: (BatteryNotLowProxy ("
                                    + booleanExtra
                                    + "), BatteryChargingProxy ("
                                    + booleanExtra2
                                    + "), StorageNotLowProxy ("
                                    + booleanExtra3
                                    + "), NetworkStateProxy ("
                                    + booleanExtra4
                                    + "), ");
                    ComponentSwitcher.setComponentEnabled(
                            context,
                            "androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy",
                            booleanExtra);
                    ComponentSwitcher.setComponentEnabled(
                            context,
                            "androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy",
                            booleanExtra2);
                    ComponentSwitcher.setComponentEnabled(
                            context,
                            "androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy",
                            booleanExtra3);
                    ComponentSwitcher.setComponentEnabled(
                            context,
                            "androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy",
                            booleanExtra4);
                    return;
                } finally {
                    // The finally block releases the broadcast's pending result whether or not
                    // reading extras or switching components throws.
                    pendingResult.finish();
                }
            // Reads the string field of the object in extra and passes it, together with the view
            // in receiver, to the object in payload.
            case 5:
                final String str = ((a4_2) this.extra).e;
                com.yandex.div.core.view2.j_2 divView = (com.yandex.div.core.view2.j_2) this.receiver;
                ((com.yandex.div.core.tooltip.a_2) this.payload).c(divView, str);
                return;
            // Starts the work identified by the token through the scheduler's starter, passing the
            // extras held in receiver.
            case 6:
                WorkScheduler scheduler = (WorkScheduler) this.payload;
                WorkToken token = (WorkToken) this.extra;
                WorkExtras workExtras = (WorkExtras) this.receiver;
                scheduler.starter.startWork(token, workExtras);
                return;
            // Runs the callable on the current thread, using null if it throws, then posts a
            // message carrying that result and the consumer to the Handler, so delivery happens on
            // the Handler's thread.
            case 7:
                final ResultCallable callable = (ResultCallable) this.payload;
                Object obj;
                try {
                    obj = callable.call();
                } catch (Exception unused) {
                    obj = null;
                }
                final ExceptionLogMessage message = new ExceptionLogMessage((ResultConsumer) this.extra, 12, obj, false);
                final Handler handler = (Handler) this.receiver;
                handler.post(message);
                return;
            // Reports a fixed result to the client in payload, then hands the same result and the
            // receiver's string field to the callback.
            case 8:
                com.android.billingclient.api.b_2 billingClient = (com.android.billingclient.api.b_2) this.payload;
                com.android.billingclient.api.e_2 result = com.android.billingclient.api.v_2.k;
                billingClient.k(com.android.billingclient.api.t_2.a(24, 4, result));
                String str2 = ((com.android.billingclient.api.f_2) this.receiver).a;
                BoundCallback callback = (BoundCallback) this.extra;
                callback.notifyResult(result, str2);
                return;
            // Delivers a service connection to the handler, with the component name from payload
            // and the binder from extra.
            case 9:
                ServiceConnectionHandler connectionHandler = (ServiceConnectionHandler) this.receiver;
                ComponentName componentName = (ComponentName) this.payload;
                connectionHandler.onConnected(componentName, (IBinder) this.extra);
                return;
            // Codes 10 to 14 and the default each wrap this action in a new task with its own code
            // and enqueue it on the queue in payload: EventQueue for 10 and 11, ActionQueue for 12
            // and 13, JobQueue for 14 and the default.
            case 10:
                com.android.billingclient.api.w_2 firstBillingTask = new com.android.billingclient.api.w_2(this, 17);
                ((EventQueue) this.payload).enqueue(firstBillingTask);
                return;
            case 11:
                com.yandex.div.core.view2.z_2 firstViewTask = new com.yandex.div.core.view2.z_2(this, 13);
                ((EventQueue) this.payload).enqueue(firstViewTask);
                return;
            case 12:
                com.android.billingclient.api.w_2 secondBillingTask = new com.android.billingclient.api.w_2(this, 19);
                ((ActionQueue) this.payload).enqueue(secondBillingTask);
                return;
            case 13:
                com.yandex.div.core.view2.z_2 secondViewTask = new com.yandex.div.core.view2.z_2(this, 15);
                ((ActionQueue) this.payload).enqueue(secondViewTask);
                return;
            case 14:
                com.android.billingclient.api.w_2 thirdBillingTask = new com.android.billingclient.api.w_2(this, 21);
                ((JobQueue) this.payload).enqueue(thirdBillingTask);
                return;
            default:
                com.yandex.div.core.view2.z_2 thirdViewTask = new com.yandex.div.core.view2.z_2(this, 18);
                ((JobQueue) this.payload).enqueue(thirdViewTask);
                return;
        }
    }
}
