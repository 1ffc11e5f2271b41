package com.velvovik.internal.impl

import api.AdError
import com.velvovik.internal.content.BannerRefresher
import org.slf4j.helpers.c_2

/**
 * A banner view's load ended, on the main thread: kind 7 puts [content] on screen, any other kind
 * lets [old] go and tells the app of [error], then loads again when [resumed].
 */
class BannerReadyTask(
    private val view: CASBannerInternal,
    private val old: BannerRefresher?,
    private val error: AdError?,
    private val resumed: Boolean,
    private val content: BannerRefresher?,
    private val kind: Int
) : Runnable {
    override fun run() {
        // Both load flags clear first, so the listener calls and requestLoad below see no load
        // running.
        view.loading = false
        view.loadInProgress.set(false)
        if (kind == 7) {
            // The shown content is cancelled and its agent disposed before the new content takes
            // its place.
            view.content?.let { it.cancel(); c_2.disposeAd(it.adAgent) }
            view.content = content
            view.getAdListener()?.onAdViewLoaded(view)
            view.updateShownAd()
            return
        }
        old?.let { it.onContainerHidden(view); c_2.disposeAd(it.adAgent) }
        error?.let { view.getAdListener()?.onAdViewFailed(view, it) }
        // Loads again only when resumed. The kind 7 path never reloads here.
        if (resumed) view.requestLoad()
    }
}
