// Stand-in for Compose runtime's shrunk names as app.tasks.AdAgentRegistry (a merged class) uses them:
// the composer and state hand on to the real types; the lazy default and the provided value are
// plain holders, as the real ones are internal to the library.
package androidx.compose.runtime

typealias l_2 = Composer
typealias m0_2 = State<*>

/** A composition local's default, made on first use. */
class L_2(factory: kotlin.jvm.functions.Function0<*>) {
    val value by lazy { factory() }
}

/** A value provided for a composition local. */
class Y(@JvmField val compositionLocal: Any, @JvmField val value: Any?, @JvmField val canOverride: Boolean)
