// Stand-in for an obfuscated Compose name: the Color constants the callers read, handed on to Color.
package androidx.compose.ui.graphics

object o_2 {
    val c: Color get() = Color.Black
    val e: Color get() = Color.White
    val i: Color get() = Color.Unspecified
}
