// Stand-in for an obfuscated Compose name: the FontWeight constants the callers read.
package androidx.compose.ui.text.font

object s_2 {
    val d: FontWeight get() = FontWeight.Normal
    val g: FontWeight get() = FontWeight.SemiBold
    val h: FontWeight get() = FontWeight.Bold
}
