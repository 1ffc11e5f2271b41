package com.velvovik.internal.services

import api.AdCallback
import com.velvovik.internal.impl.ManagerImpl
import java.lang.ref.WeakReference

/** The 'Return to App' ad: an interstitial of [manager] shown when the user comes back to the app. */
class ReturnToAppAd(manager: ManagerImpl, @JvmField val callback: AdCallback) {
    /**
     * Held weakly, so this ad does not keep its manager alive. get() may return null.
     */
    @JvmField val manager = WeakReference(manager)
    /** Skips the next return. */
    @JvmField var discardNext = false
}
