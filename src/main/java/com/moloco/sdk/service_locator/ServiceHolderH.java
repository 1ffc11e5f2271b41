/*
 * Holds the transport worker, built lazily on the first getValue. It also holds one event builder,
 * created eagerly when the class initializes.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.events.CustomUserEventBuilderServiceImpl;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorker;
import kotlin.Lazy;
import kotlin.LazyKt;

/** Event building and the transport worker. */
public final class ServiceHolderH {
    public static final Lazy<TransportWorker> transportWorker = LazyKt.lazy(TransportWorkerFactory.INSTANCE);
    /**
     * Built along with the class, so every eventBuilderService call returns this same instance.
     */
    private static final CustomUserEventBuilderServiceImpl eventBuilder = new CustomUserEventBuilderServiceImpl();

    public static CustomUserEventBuilderServiceImpl eventBuilderService() {
        return eventBuilder;
    }

    private ServiceHolderH() {}
}
