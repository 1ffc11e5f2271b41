/*
 * Converts between IronSource SDK types and the mediation layer. It maps banner sizes, turns
 * impression data into revenue reports, normalizes network names and translates load error codes.
 * IronSourceMapper holds one shared banner agent reference.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.ISContainerParams
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import java.util.Locale

/** The LevelPlay banner that owns the SDK's one banner. */
internal object IronSourceMapper {
    /**
     * A single mutable slot, so only one banner agent is held at a time.
     */
    var bannerAdapter: LevelPlayBannerAgent? = null
}

internal fun BannerAdapter.toIronSourceBannerSize(): ISBannerSize {
    val result = when (sizeId) {
        2 -> ISBannerSize.RECTANGLE
        1 -> ISBannerSize.LARGE
        else -> ISBannerSize.BANNER
    }
    // An adaptive size takes its container from the adapter's width and height. A fixed size uses
    // the preset's own dimensions.
    if (size.isAdaptive()) {
        result.setAdaptive(true)
        result.setContainerParams(ISContainerParams(size.width, size.height))
    } else {
        result.setAdaptive(false)
        result.setContainerParams(ISContainerParams(result.width, result.height))
    }
    return result
}

internal fun MediationAgent.reportImpression(impression: ImpressionData) {
    // Impressions with no ad unit are dropped. The unit must contain the lowercase ad type name,
    // for example "banner", which keeps a global listener from crediting other formats.
    val unit = impression.adUnit ?: return
    if (!unit.contains(getAdType().name.lowercase())) return

    // The receiver must implement AdInfoHolder, or the cast throws ClassCastException.
    val holder = this as AdInfoHolder
    holder.setNetworkName(mapNetworkName(impression.adNetwork ?: ""))
    holder.setIdentifier(impression.instanceId)
    setCreativeIdentifier(impression.creativeId)
    // A null revenue is reported as 0.0. Precision "BID" gives 1 and any other value gives 0.
    onAdRevenuePaid(impression.revenue ?: .0, if (impression.precision == "BID") 1 else 0)
}

internal fun mapNetworkName(nameInLP: String): String {
    // Matching ignores case and uses Locale.ENGLISH so the result does not depend on the device
    // locale. For example, "AdMob" becomes "admob" and maps to "AdMob", while an unknown name maps
    // to "IronSource".
    return when (nameInLP.lowercase(Locale.ENGLISH)) {
        "unityads" -> "Unity"
        "ironsource" -> "IronSource"
        "facebook" -> "Facebook"
        "vungle" -> "Vungle"
        "admob" -> "AdMob"
        "hyprmx" -> "HyprMX"
        "fyber" -> "DTExchange"
        "smaato" -> "Smaato"
        else -> "IronSource"
    }
}

// Translates IronSource error codes into the mediation load error codes.
internal fun MediationAgent.reportLoadError(error: IronSourceError?) {
    // A null error is still reported, as "Null error" with code 0.
    if (error == null) {
        onAdFailedToLoad("Null error", 0)
        return
    }
    // Listed codes map to fixed mediation codes, some with a message and a third argument. Any
    // other code, such as 999, reports "<message> Code: 999" with code 0.
    when (error.errorCode) {
        509, 1024, 1035, 606, 1058, 1158, 621, 3306 -> onAdFailedToLoad(3)
        510 -> onAdFailedToLoad(error.errorMessage, 3)
        520 -> onAdFailedToLoad(2)
        526 -> onAdFailedToLoad(1004)
        604 -> onAdFailedToLoad("Frequency capped", 0, 10000)
        1057 -> onAdFailedToLoad("Expired ads", 1001, 0)
        508, 600, 601, 602, 603, 607, 1010 -> onAdFailedToLoad("Not initialized", 0, 10000)
        501, 502, 505, 506, 615, 616, 1020, 1021, 1029, 1031 -> onAdFailedToLoad(error.errorMessage, 6)
        else -> onAdFailedToLoad("${error.errorMessage} Code: ${error.errorCode}", 0)
    }
}
