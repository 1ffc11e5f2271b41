package androidx.appcompat.app

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap

/** Merged composables of the ad SDK. */
object a_2 {
    /** A static image ad. */
    @Composable
    fun e(content: ImageBitmap, contentDescription: String?, colorFilter: ColorFilter?, modifier: Modifier) {
        Image(bitmap = content, contentDescription = contentDescription, modifier = modifier, colorFilter = colorFilter)
    }
}
