package com.braviria.internal

import android.content.res.AssetManager

internal class AdsRepository(private val defaultAdsDir: Provider, val eventTracker: EventTracker, private val assetManager: AssetManager, private val fileLoader: FileDownloader) : SyncElement {
    /**
     * The filter is fixed to IndexHtmlFileFilter, not passed in.
     */
    private val fileFilter = IndexHtmlFileFilter
}
