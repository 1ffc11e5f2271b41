package com.moloco.sdk.service_locator;

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorkerClient;
import kotlin.Lazy;
import kotlin.LazyKt;

/** The one persistent transport the SDK's tracking requests share. */
public final class PersistentTransportHolder {
    /**
     * LazyKt.lazy is synchronized, so concurrent first reads still make one client.
     */
    public static final Lazy<TransportWorkerClient> persistentTransport = LazyKt.lazy(TransportWorkerProviderFactory.INSTANCE);

    private PersistentTransportHolder() {}
}
