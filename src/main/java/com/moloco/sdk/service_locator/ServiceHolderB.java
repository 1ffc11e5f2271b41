/*
 * Holds the remote config service as one lazily built instance, made by its factory on the first
 * getValue and reused after that.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.config.RemoteConfigService;
import kotlin.Lazy;
import kotlin.LazyKt;

/** Remote config. */
public final class ServiceHolderB {
    public static final Lazy<RemoteConfigService> remoteConfigService = LazyKt.lazy(ConfigServiceFactory.INSTANCE);

    private ServiceHolderB() {}
}
