// Stand-in for an obfuscated Compose name: the layout coordinates type.
package androidx.compose.ui.layout

typealias j_2 = LayoutCoordinates
