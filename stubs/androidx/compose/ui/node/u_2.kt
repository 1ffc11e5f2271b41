// Stand-in for an obfuscated Compose name: the measured size of a layout node, packed as Compose packs an IntSize.
package androidx.compose.ui.node

import androidx.compose.ui.layout.LayoutCoordinates

object u_2 {
    fun d(coordinates: LayoutCoordinates): Long =
        (coordinates.size.width.toLong() shl 32) or (coordinates.size.height.toLong() and 0xffffffffL)
}
