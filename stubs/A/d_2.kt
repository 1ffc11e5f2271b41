// Stand-in for an obfuscated Compose name: x and y of an Offset packed in a Long (x high, y low).
package A

object d_2 {
    fun b(packed: Long): Float = Float.fromBits((packed shr 32).toInt())
    fun c(packed: Long): Float = Float.fromBits(packed.toInt())
}
