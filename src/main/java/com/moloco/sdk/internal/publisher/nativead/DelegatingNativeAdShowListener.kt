/*
 * Forwards each show callback unchanged to a wrapped VastAdShowListener, giving native banners a
 * listener type of their own through which their show events pass.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.InternalShowError

/**
 * Adds no behavior: the delegate gets the same arguments, in the same call order.
 */
internal class DelegatingNativeAdShowListener(
    private val delegate: VastAdShowListener,
) : VastAdShowListener {
    override fun onClick() {
        delegate.onClick()
    }

    override fun onShowError(internalShowError: InternalShowError) {
        delegate.onShowError(internalShowError)
    }

    override fun onCompletionStatus(skipped: Boolean) {
        delegate.onCompletionStatus(skipped)
    }
}
