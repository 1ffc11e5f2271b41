// Stand-in for an obfuscated Compose name: the unspecified text unit.
package O

import androidx.compose.ui.unit.TextUnit

object i_2 {
    val d: TextUnit get() = TextUnit.Unspecified
}
