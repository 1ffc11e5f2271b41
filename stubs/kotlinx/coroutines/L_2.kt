// Stand-in for an obfuscated coroutines name: the IO dispatcher.
package kotlinx.coroutines

object L_2 {
    @JvmField
    val c: x_2 = x_2(Dispatchers.IO)
}
