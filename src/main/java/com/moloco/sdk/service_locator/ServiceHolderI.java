/*
 * Holds the preferences store service as a lazy instance. Its factory runs on the first getValue,
 * and later calls share the result.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.DataStoreService;
import kotlin.Lazy;
import kotlin.LazyKt;

/** The SDK's preferences store. */
public final class ServiceHolderI {
    public static final Lazy<DataStoreService> dataStoreService = LazyKt.lazy(PreferencesRepositoryFactory.INSTANCE);

    private ServiceHolderI() {}
}
