// Stand-in for an obfuscated Compose name: the ContentScale the callers read.
package androidx.compose.ui.layout

object d_2 {
    val a: ContentScale get() = ContentScale.Crop
}
