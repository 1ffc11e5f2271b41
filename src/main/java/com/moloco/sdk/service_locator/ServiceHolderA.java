/*
 * Holds two process-wide services behind Kotlin lazies. Each factory runs on the first getValue,
 * and later calls share the result.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.SingleObserverBackgroundThenForegroundAnalyticsListener;
import com.moloco.sdk.internal.services.analytics.AnalyticsServiceImpl;
import kotlin.Lazy;
import kotlin.LazyKt;

/** Analytics services. */
public final class ServiceHolderA {
    /**
     * The default lazy is synchronized, so two threads asking at once still get one listener.
     */
    public static final Lazy<SingleObserverBackgroundThenForegroundAnalyticsListener> singleObserverListener =
            LazyKt.lazy(BackgroundForegroundListenerFactory.INSTANCE);
    public static final Lazy<AnalyticsServiceImpl> analyticsService = LazyKt.lazy(AnalyticsServiceFactory.INSTANCE);

    private ServiceHolderA() {}
}
