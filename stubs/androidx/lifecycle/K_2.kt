// Stand-in for an obfuscated Lifecycle name: the process lifecycle owner (j) and its lifecycle (h).
package androidx.lifecycle

object K_2 {
    val j: K_2 get() = this
    val h: Lifecycle get() = ProcessLifecycleOwner.get().lifecycle
}
