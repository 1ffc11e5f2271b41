package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.MolocoInternalAdError
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/** What the mediation bridge tells a show listener wrapper. */
interface InternalAdShowListener {
    /**
     * The wrapper passes on only the publisher-facing error inside this one.
     */
    fun onAdShowFailed(internalError: MolocoInternalAdError)
    fun onAdClicked(molocoAd: MolocoAd)
    fun onAdHidden(molocoAd: MolocoAd)
    fun onAdShowSuccess(molocoAd: MolocoAd)
}

/** Show listener wrapper: hands each show callback to [listener], and an internal error as a show failure. */
class AdShowListenerWrapper(private val listener: AdShowListener?) : AdShowListener, InternalAdShowListener {
    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        // A null listener drops every callback silently.
        listener?.onAdShowSuccess(molocoAd)
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        listener?.onAdShowFailed(molocoAdError)
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        listener?.onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        listener?.onAdHidden(molocoAd)
    }

    /**
     * This resolves to the MolocoAdError overload, so internal failures reach the listener like
     * any other show failure.
     */
    override fun onAdShowFailed(internalError: MolocoInternalAdError) = onAdShowFailed(internalError.molocoAdError)
}
