// Stand-in for an obfuscated Compose name: the size modifiers the callers use.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object I_2 {
    fun c(modifier: Modifier, height: Dp): Modifier = modifier.height(height)
}
