/*
 * Finds Throwable's public addSuppressed method that takes exactly one Throwable parameter and
 * exposes it as a static field. The scan runs once, when this object is first accessed, and the
 * field is null when no public method matches.
 */
package suppression

import java.lang.reflect.Method

object SuppressionLookup {
    @JvmField
    val addSuppressedMethod: Method? = run {
        val methods = Throwable::class.java.methods

        var found: Method? = null
        for (method in methods) {
            if (method.name == "addSuppressed") {
                val params = method.parameterTypes
                if (params.size == 1 && params[0] == Throwable::class.java) {
                    found = method
                    break
                }
            }
        }

        // getSuppressed is looked up as well, but the result is not kept.
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }

        found
    }
}
