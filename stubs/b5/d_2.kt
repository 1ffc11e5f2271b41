// Stand-in for an obfuscated Compose name: resource painters and fonts, handed on to Compose.
package b5

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font

object d_2 {
    @Composable
    fun S(id: Int): Painter = painterResource(id)

    fun a(id: Int): Font = Font(id)
}
