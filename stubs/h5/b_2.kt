// Stand-in for an obfuscated Compose name: a font size in sp.
package h5

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object b_2 {
    fun F(value: Int): TextUnit = value.sp
}
