/*
 * Wraps a load callback and its ad controller as a no-argument function that reports the loaded ad
 * when called.
 */
package com.braviria.internal

import com.braviria.ads.AdLoadCallback

/**
 * Ad loaded notifier.
 */
internal class AdLoadedNotifier(
    private val callback: AdLoadCallback,
    private val advert: AdController
) : () -> Unit {

    override operator fun invoke() {
        callback.onAdLoaded(advert)
    }
}
