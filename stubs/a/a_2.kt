// Stand-in for an obfuscated Compose name: padding on all sides, in dp.
package a

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object a_2 {
    fun V(modifier: Modifier, all: Int): Modifier = modifier.padding(all.dp)
}
