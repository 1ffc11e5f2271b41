// Stand-in for an obfuscated Compose name: position in root, packed as Compose packs an Offset (x high, y low).
package androidx.compose.ui.layout

object k_2 {
    fun g(coordinates: LayoutCoordinates): Long {
        val p = coordinates.positionInRoot()
        return (p.x.toRawBits().toLong() shl 32) or (p.y.toRawBits().toLong() and 0xffffffffL)
    }
}
