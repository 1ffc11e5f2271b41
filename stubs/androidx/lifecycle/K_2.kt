// Stand-in for an obfuscated Lifecycle name: the process lifecycle owner (j) and its lifecycle
// registry (h), with the counters of started (b) and resumed (c) activities and whether ON_PAUSE (d)
// and ON_STOP (f) were sent (MainThreadTask kind 9 reads them).
package androidx.lifecycle

object K_2 {
    val j: K_2 get() = this
    val h: LifecycleRegistry get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
    @JvmField var b = 0
    @JvmField var c = 0
    @JvmField var d = false
    @JvmField var f = false
}

/** The registry's handleLifecycleEvent under its shrunk name. */
fun LifecycleRegistry.f(event: Lifecycle.Event) = handleLifecycleEvent(event)
