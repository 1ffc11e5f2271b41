// Stand-in for an obfuscated Compose name: the Alignment constants the callers read, handed on to Alignment.
package androidx.compose.ui

object a_2 {
    val j: Alignment get() = Alignment.BottomEnd
}
