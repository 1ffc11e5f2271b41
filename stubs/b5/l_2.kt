// Stand-in for an obfuscated Compose name: string resources, handed on to Compose.
package b5

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object l_2 {
    @Composable
    fun J(id: Int): String = stringResource(id)
}
