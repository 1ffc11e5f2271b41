/*
 * Shrunk kotlinx.serialization internals (the serializer caches), as the merged code calls them
 */
package kotlinx.serialization.internal

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import java.util.concurrent.ConcurrentHashMap

/** A cache of serializers by class. */
interface i0_2<T> {
    fun b(key: KClass<Any>): KSerializer<T>?
}

/** One cached serializer. */
class j_2<T>(@JvmField val a: KSerializer<T>?)

/** A cache of serializers by class and type arguments. */
interface Y {
    fun o(key: KClass<*>, types: ArrayList<KType>): Result<KSerializer<*>?>
}

/** The serializers of one class, by type arguments. */
class X_2 {
    @JvmField val a = ConcurrentHashMap<Any?, Any?>()
}

/** A type argument as a cache key. */
data class K_2(val type: KType)
