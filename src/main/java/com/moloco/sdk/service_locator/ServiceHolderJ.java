/*
 * Holds three lazily built services for events and user tracking, each made by its factory on the
 * first getValue. It also hands out the persistent transport, which is kept in a holder of its
 * own.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.events.EventConfig;
import com.moloco.sdk.internal.services.usertracker.MrefRepository;
import com.moloco.sdk.internal.services.usertracker.UserTrackerServiceImpl;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorkerClient;
import kotlin.Lazy;
import kotlin.LazyKt;

/** Events and the user tracker. */
public final class ServiceHolderJ {
    public static final Lazy<EventConfig> eventConfig = LazyKt.lazy(EventRecorderFactory.INSTANCE);
    public static final Lazy<MrefRepository> mrefRepository = LazyKt.lazy(UserTrackerFactory.INSTANCE);
    public static final Lazy<UserTrackerServiceImpl> userTrackerServiceImpl = LazyKt.lazy(UserTrackerWithSchedulerFactory.INSTANCE);

    /** Where the analytics events are sent: the persistent transport. */
    public static TransportWorkerClient eventsService() {
        // The lazy is read on each call rather than cached here, so whichever caller comes first
        // triggers its creation.
        return PersistentTransportHolder.persistentTransport.getValue();
    }

    private ServiceHolderJ() {}
}
