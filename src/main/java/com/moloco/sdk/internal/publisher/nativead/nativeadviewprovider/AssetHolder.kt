package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdAssetInfoHolder

/**
 * Reports the id of [assetInfo] to [onAssetClick] when invoked.
 */
class AssetHolder(
    val assetInfo: NativeAdAssetInfoHolder,
    val onAssetClick: (Int?) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // assetId is read on each click, not when the holder is created.
        onAssetClick.invoke(assetInfo.assetId)
    }
}
