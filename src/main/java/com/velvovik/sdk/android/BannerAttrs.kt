package com.velvovik.sdk.android

import com.prilarex.battleprime.R

/** The layout attributes of a banner view; index 0 is its size. */
object BannerAttrs {
    /**
     * Read from the app's generated resources, so its indexes follow the declared attributes.
     */
    @JvmField val styleable: IntArray = R.styleable.CASBannerView
}
