package androidx.appcompat.app

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap

/** Merged composables of the ad SDK, and the mediation SDK's interstitial wait. */
object a_2 {
    /** What is left (ms) of the interval between interstitials and of the trial ad-free time. */
    @JvmStatic
    fun getInterstitialDelay(): Int {
        val sinceLast = System.currentTimeMillis() - com.velvovik.internal.content.FullscreenShow.lastShowTime.get()
        // Negative once the interval has passed; e.g. interval 30 s, last show 10 s ago gives
        // 20000 ms.
        val interval = core.NetworkSettings.settings.interstitialInterval * 1000L - sinceLast
        // Clamped to 0..Int.MAX_VALUE first, then the larger of it and the banner delay wins.
        return maxOf(interval.coerceIn(0, Int.MAX_VALUE.toLong()).toInt(), com.velvovik.internal.services.Services.getBannerDelay())
    }

    /** A static image ad. */
    @Composable
    fun StaticImage(content: ImageBitmap, contentDescription: String?, colorFilter: ColorFilter?, modifier: Modifier) {
        Image(bitmap = content, contentDescription = contentDescription, modifier = modifier, colorFilter = colorFilter)
    }
}
