/*
 * Subclasses IronSourceBannerLayout so the layout takes its activity from ContextService. The
 * container can copy itself with the same size and placement, and a flag can make it report itself
 * as not visible.
 */
package com.velvovik.adapters.ironsource

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import com.velvovik.mediation.ContextService
import com.ironsource.mediationsdk.IronSourceBannerLayout

internal class IronSourceBannerContainer(context: Context, private val contextService: ContextService)
    : IronSourceBannerLayout(context) {

    var flagToDisableAutoRefreshByISMediation = false

    /**
     * Builds a new container that shares contextService, the banner size and placementName.
     */
    override fun b() = IronSourceBannerContainer(context, contextService).also {
        it.setBannerSize(size)
        it.placementName = placementName
    }

    override fun getActivity() = contextService.activity

    override fun getGlobalVisibleRect(r: Rect?, globalOffset: Point?): Boolean {
        // While the flag is set, the container reports no visible rect, whatever its real position
        // on screen.
        if (flagToDisableAutoRefreshByISMediation) return false
        return super.getGlobalVisibleRect(r, globalOffset)
    }
}
