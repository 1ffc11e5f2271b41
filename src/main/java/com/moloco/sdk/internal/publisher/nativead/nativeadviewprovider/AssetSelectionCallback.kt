package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdAssetHolder

/**
 * Reports the id of [assetHolder] to [onAssetClick] when invoked.
 */
class AssetSelectionCallback(
    val onAssetClick: (Int?) -> Unit,
    val assetHolder: NativeAdAssetHolder,
) : Function0<Unit> {
    override fun invoke() {
        // assetId is read from assetHolder on each invocation, not when this callback is created.
        onAssetClick.invoke(assetHolder.assetId)
    }
}
