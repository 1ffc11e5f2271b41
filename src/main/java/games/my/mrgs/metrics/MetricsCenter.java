/*
 * Collects metric events and sends them in batches, and forwards purchase events straight to the
 * service API. addEvent queues work on a single background thread: the event is enriched, appended
 * to MetricEventStorage, and then flushIfNeed sends the stored batch once it holds at least five
 * events or five minutes have passed since the last send. The purchase methods capture user and
 * device identifiers on the calling thread and send through PurchaseEventCallback once the open
 * UDID arrives, without touching storage.
 */
package games.my.mrgs.metrics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSRevenue;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.TransferManager;
import games.my.mrgs.internal.api.MRGServiceApi;
import games.my.mrgs.internal.payautotracker.InAppHistoryPurchase;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.utils.optional.Consumer;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Accumulator of metrics.
 * Events are cached at local storage and sent once enough of them are stored or 5 minutes have passed since the last sending.
 */
public final class MetricsCenter {

    private static final int MAX_SIZE_TO_SENDING = 5;
    /**
     * Five minutes expressed in seconds, 300, added to lastSentTime and compared with
     * MRGS.timeUnix().
     */
    private static final int MAX_TIME_TO_SENDING = (int) TimeUnit.MINUTES.toSeconds(5);

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile MetricsCenter instance;

    /**
     * One worker thread starts the enrichment of queued events one at a time, in the order
     * addEvent was called.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Starts at 0, so with any current Unix time the first flushIfNeed passes the time condition
     * and sends whatever is stored.
     */
    private volatile long lastSentTime = 0;
    private final MetricEventStorage storage;

    /**
     * @return Singleton access to MetricsCenter
     */
    @NonNull
    public static MetricsCenter getInstance() {
        MetricsCenter result = instance;
        if (result == null) {
            synchronized (MetricsCenter.class) {
                result = instance;
                if (result == null) {
                    instance = result = new MetricsCenter(MRGService.getAppContext());
                }
            }
        }
        return result;
    }

    public MetricsCenter(@NonNull Context context) {
        storage = new MetricEventStorage(context);
    }

    /**
     * Enriches the event, stores it and sends stored events if needed
     */
    public void addEvent(@NonNull final MetricEvent event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MetricEventEnrichment.enrich(event, new Consumer<MetricEvent>() {
                    @Override
                    public void accept(MetricEvent metricEvent) {
                        storage.addEvent(metricEvent);
                        flushIfNeed();
                    }
                });
            }
        });
    }

    public void addHistoryPurchaseEvent(@NonNull InAppHistoryPurchase purchase) throws IllegalStateException {
        MRGServiceApi serviceApi = TransferManager.serviceApi();
        // Only the presence of the service API is checked here; the identifiers below are read
        // now, while the open UDID is supplied later to the callback.
        if (serviceApi == null) {
            IllegalStateException cause = new IllegalStateException("MRGService wasn't initialized");
            throw cause;
        }
        String userId = MRGSUsers.getInstance().getCurrentUserIdOptional().orElse("");
        String country = MRGSDevice.getInstance().getCountry();
        String advertisingId = DeviceUtils.getAdvertisingId();
        String vendorId = DeviceUtils.getVendorId();
        String appsFlyerId = ((games.my.mrgs.internal.MRGServiceImpl) MRGService.getInstance()).getAppsFlyerId();
        // Mode 0 tells PurchaseEventCallback to treat the purchase as an InAppHistoryPurchase.
        MRGSDevice.getInstance().getOpenUDID(new PurchaseEventCallback(serviceApi, purchase, userId, country, advertisingId, vendorId, appsFlyerId, 0));
    }

    public static void sendHistoryPurchaseEvent(@NonNull MRGServiceApi serviceApi,
                                                 @NonNull InAppHistoryPurchase purchase,
                                                 @NonNull String userId,
                                                 @NonNull String country,
                                                 @Nullable String advertisingId,
                                                 @NonNull String vendorId,
                                                 @NonNull String appsFlyerId,
                                                 @NonNull String openUDID) {
        // The open UDID moves from the last parameter here to the third argument of the API call.
        serviceApi.historyPurchaseEvent(purchase, userId, openUDID, country, advertisingId, vendorId, appsFlyerId);
    }

    /**
     * Adds the metrics for purchase
     *
     * @param revenue purchase data
     * @throws IllegalStateException MRGService wasn't initialized
     */
    public void addPurchaseEvent(@NonNull MRGSRevenue revenue) throws IllegalStateException {
        MRGServiceApi serviceApi = TransferManager.serviceApi();
        if (serviceApi == null) {
            throw new IllegalStateException("MRGService wasn't initialized");
        }
        String userId = MRGSUsers.getInstance().getCurrentUserIdOptional().orElse("");
        String country = MRGSDevice.getInstance().getCountry();
        String advertisingId = DeviceUtils.getAdvertisingId();
        String vendorId = DeviceUtils.getVendorId();
        String appsFlyerId = ((games.my.mrgs.internal.MRGServiceImpl) MRGService.getInstance()).getAppsFlyerId();
        // Mode 1 routes the callback to sendPurchaseEvent, which casts the stored object to
        // MRGSRevenue.
        MRGSDevice.getInstance().getOpenUDID(new PurchaseEventCallback(serviceApi, revenue, userId, country, advertisingId, vendorId, appsFlyerId, 1));
    }

    public static void sendPurchaseEvent(@NonNull MRGServiceApi serviceApi,
                                         @NonNull MRGSRevenue revenue,
                                         @NonNull String userId,
                                         @NonNull String country,
                                         @Nullable String advertisingId,
                                         @NonNull String vendorId,
                                         @NonNull String appsFlyerId,
                                         @NonNull String openUDID) {
        serviceApi.customPurchaseEvent(revenue, userId, openUDID, country, advertisingId, vendorId, appsFlyerId);
    }

    /**
     * Sends all stored events if MRGService is initialized
     */
    public void flush() {
        // When the service is not initialized, nothing is read or cleared and lastSentTime stays
        // unchanged, so events accumulate until a later check.
        if (MRGService.getInstance().isInitialized()) {
            // The send time is recorded before storage is read, even when nothing is stored, so an
            // empty flush still restarts the five-minute interval.
            lastSentTime = MRGS.timeUnix();
            // Storage is emptied before the API call, so events leave local storage whatever the
            // outcome of metrics().
            List<MetricEvent> events = storage.readAndClear();
            if (events.size() > 0) {
                MRGServiceApi serviceApi = TransferManager.serviceApi();
                serviceApi.metrics(events);
            }
        }
    }

    /**
     * Sends stored events when enough of them are stored or the sending interval has passed
     */
    public synchronized void flushIfNeed() {
        // For example, with lastSentTime 1000 and four events stored, a check at 1200 does
        // nothing, while a fifth stored event or a check at 1300 triggers flush.
        if (storage.getCount() >= MAX_SIZE_TO_SENDING || MRGS.timeUnix() >= (lastSentTime + MAX_TIME_TO_SENDING)) {
            flush();
        }
    }

}
