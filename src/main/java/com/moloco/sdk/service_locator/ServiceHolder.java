package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.Utility;
import com.moloco.sdk.internal.services.AnalyticsListener;
import com.moloco.sdk.internal.services.init.InitConfig;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The SDK's service locator: each service is made by its factory on first use and then shared.
 * The lettered holders group the services by what they serve.
 */
public final class ServiceHolder {
    /**
     * Made eagerly when the class loads, unlike the lazy services below.
     */
    public static final Utility utility = UtilityFactory.INSTANCE.invoke();
    /** Made at the SDK's start: puts the app lifecycle analytics on the process lifecycle. */
    public static final Lazy<AnalyticsListener> analyticsListener = LazyKt.lazy(AnalyticsListenerFactory.INSTANCE);
    /**
     * The factory runs on the first get() and then once per process, unless it throws.
     */
    public static final Lazy<InitConfig> initConfig = LazyKt.lazy(InitConfigFactory.INSTANCE);

    private ServiceHolder() {}
}
